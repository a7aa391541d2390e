/*
 * Title row shown above invalid cart goods, bound to CartInvalidTitleItem. The constructor caches
 * the title switch layout. Each bind passes that layout the item and the cart operation listener
 * from CartBaseViewHolder.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartInvalidTitleItem;
import com.quanoto.modules.cart.widget.invalidtitle.CartInvalidTitleSwitchLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;

/**
 *  失效标题展示
 */
@ItemBinding(model = CartInvalidTitleItem.class)
public class CartInvalidTitleHolder extends CartBaseViewHolder<CartInvalidTitleItem> {

    public CartInvalidTitleSwitchLayout mCartInvalidTitleSwitchLayout;

    static {
        ReportUtil.addClassCallTime(-2035744936);
    }

    public CartInvalidTitleHolder(View itemView) {
        super(itemView);
        mCartInvalidTitleSwitchLayout = getView(R.id.cart_invalid_layout);
    }

    @Override
    public void bindVM(CartInvalidTitleItem item, int position, AdapterContext bindContext) {
        super.bindVM(item, position, bindContext);
        // The base binding runs even for a null item; after that, nothing is updated, so the
        // layout keeps whatever it showed before.
        if (item == null) {
            return;
        }
        // Passing the operation listener lets actions in the title row reach the cart.
        mCartInvalidTitleSwitchLayout.setData(item, getCartOperatedListener());
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(667395537);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_invalid_title_layout;
        }
    }
}
