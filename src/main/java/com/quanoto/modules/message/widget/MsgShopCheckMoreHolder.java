/*
 * A list row for a shop feed that, when tapped, opens the community shop feed page with a tab
 * query through the router and attaches a skip-action tracking extra. The constructor does all the
 * work: it finds the clickable view once and wires the click. bindVM ignores the model, so every
 * row looks and behaves the same. The nested LayoutId supplies the layout the row is built from.
 */
package com.quanoto.modules.message.widget;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import common.core.modules.message.model.shop.ShopCheckMoreModel;
import com.quanoto.R;

@ItemBinding(model = ShopCheckMoreModel.class)
public final class MsgShopCheckMoreHolder extends BaseViewHolder<ShopCheckMoreModel> {
    static {
        ReportUtil.addClassCallTime(-620626850);
    }

    // Supplies the layout resource used for this holder.
    @Keep
    public static final class LayoutId implements LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-2064388213);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.msg_shop_check_more_holder;
        }
    }

    public MsgShopCheckMoreHolder(View view) {
        super(view);
        // If no view with this id is found, the null check leaves the row without any click
        // handling instead of failing.
        View view2 = getView(R.id.msg_shop_check_more);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view3) {
                    RouterBuilder build = RouterBuilder.from(MsgShopCheckMoreHolder.this.getContext()).withUrl("https://community.shop.example/wap/shopFeed/page?_noheader=true&tab=2");
                    // The extra records a zone label, a position label and the action type "page".
                    // It is built and committed into one value before start is called.
                    build.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("关注精选底部").buildPosition("查看更多").buildActionType("page").commit());
                    build.start();
                }
            });
        }
    }

    @Override
    public void bindVM(ShopCheckMoreModel shopCheckMoreModel, int i2, AdapterContext bindContext) {
    }
}
