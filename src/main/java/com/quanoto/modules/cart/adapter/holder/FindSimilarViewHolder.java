/*
 * Cart row for the find-similar entry, bound to CartFindSimilarItem. It inflates the combo-footer
 * layout and, on each bind, looks up the footer switch layout and hands it the item after the base
 * binding has run.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartFindSimilarItem;
import com.quanoto.modules.cart.widget.combofoot.CartComboFooterSwitchLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;

/**
 * Description: 找相似UI
 */
@ItemBinding(model = CartFindSimilarItem.class)
public class FindSimilarViewHolder extends CartBaseViewHolder<CartFindSimilarItem> {
    static {
        ReportUtil.addClassCallTime(-1638050184);
    }

    public FindSimilarViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CartFindSimilarItem item, int position, AdapterContext bindContext) {
        super.bindVM(item, position, bindContext);
        // The footer view is looked up on every bind rather than cached in the constructor.
        CartComboFooterSwitchLayout cartComboFooterSwitchLayout = getView(R.id.cart_combo_foot_view);
        cartComboFooterSwitchLayout.setData(item);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-114077007);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_goods_combo_foot_layout;
        }
    }
}
