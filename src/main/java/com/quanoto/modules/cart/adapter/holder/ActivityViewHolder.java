/*
 * Cart row for a CartActivityItem, matched to its model through @ItemBinding and inflated from the
 * layout that LayoutId returns. The constructor looks up the switch layout once, and each bind
 * runs the base binding first and then hands the whole item to that layout.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartActivityItem;
import com.quanoto.modules.cart.widget.activity.CartActivitySwitchLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;

/**
 * Description: 购物车活动项
 */
@ItemBinding(model = CartActivityItem.class)
public class ActivityViewHolder extends CartBaseViewHolder<CartActivityItem> {

    /**
     * Looked up once per holder in the constructor and reused on every bind.
     */
    public CartActivitySwitchLayout mCartActivitySwitchLayout;

    static {
        ReportUtil.addClassCallTime(-846460149);
    }

    public ActivityViewHolder(View itemView) {
        super(itemView);
        mCartActivitySwitchLayout = getView(R.id.cart_activity_layout);
    }

    @Override
    public void bindVM(CartActivityItem item, int position, AdapterContext bindContext) {
        super.bindVM(item, position, bindContext);
        mCartActivitySwitchLayout.setData(item);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-411364482);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_activity_layout;
        }
    }
}
