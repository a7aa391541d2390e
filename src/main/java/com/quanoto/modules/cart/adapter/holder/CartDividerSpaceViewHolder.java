/*
 * Spacing row between cart sections, bound to CartSpaceItem. It shows no item data, so its look
 * comes entirely from the divider layout that LayoutId supplies.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartSpaceItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;

/**
 * 分割间距
 */
@ItemBinding(model = CartSpaceItem.class)
public class CartDividerSpaceViewHolder extends CartBaseViewHolder<CartSpaceItem> {
    static {
        ReportUtil.addClassCallTime(512173097);
    }

    public CartDividerSpaceViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the base binding runs; nothing from the item is written to the view.
     */
    @Override
    public void bindVM(CartSpaceItem item, int position, AdapterContext bindContext) {
        super.bindVM(item, position, bindContext);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1300716576);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_divider_space_layout;
        }
    }
}
