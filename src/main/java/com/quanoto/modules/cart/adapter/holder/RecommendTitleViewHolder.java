/*
 * Shows a section title row in the cart list, taking its text from the bound title item.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.cart.guide.CartTitleItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.R;

@ItemBinding(model = CartTitleItem.class)
public class RecommendTitleViewHolder extends CartBaseViewHolder<CartTitleItem> {
    static {
        ReportUtil.addClassCallTime(-906711432);
    }

    public RecommendTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CartTitleItem model, int position, AdapterContext context) {
        super.bindVM(model, position, context);
        // The title view is looked up on every bind rather than being cached in a field.
        TextView titleName = (TextView)getView(R.id.title_name);
        // A null or empty title leaves the view's current text in place, and on a recycled holder
        // that is the title from the previous bind.
        if (!TextUtils.isEmpty(model.getTitle())) {
            titleName.setText(model.getTitle());
        }
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(643758769);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_3;
        }
    }
}
