package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.widget.comboheader.CartComboHeaderSwitchLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.business.base.adapter.holder.BaseViewHolder;
import lib.app.business.base.adapter.holder.BindContext;
import lib.app.business.base.adapter.holder.BindModel;
import lib.app.business.cart.holder.CartBaseViewHolder;

/**
 * 组合购活动头视图，可编辑选择
 */

@BindModel(model = CartComboItem.class)
public class CartComboHeaderViewHolder extends CartBaseViewHolder<CartComboItem> {
    public CartComboHeaderSwitchLayout cartComboHeaderSwitchLayout;

    static {
        ReportUtil.addClassCallTime(-1742754495);
    }

    public CartComboHeaderViewHolder(View itemView) {
        super(itemView);
        cartComboHeaderSwitchLayout = getView(R.id.cart_combo_view);

    }

    @Override
    public void bindVM(CartComboItem item, int position, BindContext bindContext) {
        super.bindVM(item, position, bindContext);
        cartComboHeaderSwitchLayout.setData(item, getEditMode(), getCartOperatedListener(), bindContext);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1398509064);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_combo_layout;
        }
    }

}
