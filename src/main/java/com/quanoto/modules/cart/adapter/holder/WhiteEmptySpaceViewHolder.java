/*
 * Fills a blank spacer row in the cart list, binding nothing beyond the base holder, so the layout
 * alone decides how the row looks.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.cart.model.CartEmptySpaceItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.R;

@ItemBinding(model = CartEmptySpaceItem.class)
public class WhiteEmptySpaceViewHolder extends CartBaseViewHolder<CartEmptySpaceItem> {
    static {
        ReportUtil.addClassCallTime(-533416248);
    }

    public WhiteEmptySpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CartEmptySpaceItem model, int position, AdapterContext context) {
        // Only the base bind runs, and no field of the model is shown.
        super.bindVM(model, position, context);

    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1164227487);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_2;
        }
    }

}
