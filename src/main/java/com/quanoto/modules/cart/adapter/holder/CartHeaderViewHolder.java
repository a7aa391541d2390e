/*
 * Guide header at the top of the cart list, bound to CartHeaderItem. Each bind looks up the header
 * view, gives it the cart operation listener, and fills it from the item's guide point and button
 * title plus the valid and invalid goods counts that CartBaseViewHolder provides.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartHeaderItem;
import com.quanoto.modules.cart.widget.CartHeaderView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;

/**
 * 购物车列表头部引导视图
 */
@ItemBinding(model = CartHeaderItem.class)
public class CartHeaderViewHolder extends CartBaseViewHolder<CartHeaderItem> {
    static {
        ReportUtil.addClassCallTime(-348199543);
    }

    public CartHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CartHeaderItem item, int position, AdapterContext bindContext) {
        super.bindVM(item, position, bindContext);
        // The header view is looked up on every bind rather than cached in the constructor.
        CartHeaderView cartHeaderView = getView(R.id.cart_header);
        // The click listener is set before updateView, so a button shown during the update already
        // has its listener.
        cartHeaderView.setOnButtonClickListener(getCartOperatedListener());
        cartHeaderView.updateView(item.getGuidePoint(), item.getButtonTitle(), getValidGoodsNum(), getInvalidGoodsNum());
        // updateTopView receives the whole item, separate from the fields passed to updateView.
        cartHeaderView.updateTopView(item);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-662493504);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_guyde_header_layout;
        }
    }
}
