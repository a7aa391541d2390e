package app.common.modules.qiyu.widget.bottom;

import android.view.View;

import com.quanoto.modules.qiyu.model.CustomerGoodsModel;

/**
 * The order panel of the chat's picker, for one merchant. The tree never gives the request of the
 * user's orders, so the panel stays empty and no goods line is handed on.
 */
public class OrderHelper {
    /** Hears the goods line that the user picked. */
    public interface OnGoodsClickCallback {
        void onGoodsClick(CustomerGoodsModel goodsModel);
    }

    public final View rootView;
    public final long merchantId;
    private OnGoodsClickCallback callback;

    private OrderHelper(View rootView, long merchantId) {
        this.rootView = rootView;
        this.merchantId = merchantId;
    }

    public static OrderHelper create(View rootView, long merchantId) {
        return new OrderHelper(rootView, merchantId);
    }

    public void setOnGoodsClickCallback(OnGoodsClickCallback callback) {
        this.callback = callback;
    }

    /** The panel was hidden: it drops its listener. */
    public void release() {
        callback = null;
    }
}
