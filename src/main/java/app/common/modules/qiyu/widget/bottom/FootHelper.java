package app.common.modules.qiyu.widget.bottom;

import android.view.View;

import app.common.biz.customer.widget.select.OnGoodsClickListener;

/**
 * The recently-viewed panel of the chat's picker. The tree never gives the request of the user's
 * recently viewed goods, so the panel stays empty and no goods is handed on.
 */
public class FootHelper {
    public final View rootView;
    public OnGoodsClickListener onGoodsClickListener;

    private FootHelper(View rootView) {
        this.rootView = rootView;
    }

    public static FootHelper create(View rootView) {
        return new FootHelper(rootView);
    }
}
