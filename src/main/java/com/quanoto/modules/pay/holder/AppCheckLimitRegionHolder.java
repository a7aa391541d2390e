/*
 * View holder bound by @ItemBinding to AppCheckLimitRegion items. It shows each region's error
 * message in one text view and sets that view's top margin from the row position. The nested
 * LayoutId class supplies the layout resource id for this holder.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pay.model.AppCheckLimitRegion;

import app.util.DensityUtils;

@ItemBinding(model = AppCheckLimitRegion.class)
public class AppCheckLimitRegionHolder extends CommViewHolder<AppCheckLimitRegion> {

    @SuppressWarnings("unused")
    public AppCheckLimitRegionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(AppCheckLimitRegion appCheckLimitRegion, int position, CommAdapterHost host) {
        TextView regionText = getView(R.id.tv_region_text);
        regionText.setText(appCheckLimitRegion.getErrMsg());

        ViewGroup.LayoutParams layoutParams = regionText.getLayoutParams();
        // Margins change only when the view's layout params carry margins; for any other params
        // type the spacing is left as it was.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            // The first row gets a smaller top gap than later rows: 10 scaled units at position 0
            // and 20 at every position after it.
            if (position == 0) {
                params.setMargins(0, DensityUtils.scaleInt(10), 0, 0);
            } else {
                params.setMargins(0, DensityUtils.scaleInt(20), 0, 0);
            }
        }
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_15;
        }
    }
}
