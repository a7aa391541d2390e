/*
 * Binds a browsing-history product into a row: a 65 dp image with 4 dp rounded corners and a
 * placeholder, the title, the formatted price, and a divider that is hidden under the last item. A
 * tap reports the row's position to the adapter context through sendAction with code 0, instead of
 * sending the model. Its layout provider returns the same resource as the bot goods row.
 */
package com.quanoto.modules.qiyu.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.qiyu.model.CustomerFootprintModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.common.business.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.common.business.ui.image.ImageRequest;

@ItemBinding(model = CustomerFootprintModel.class)
public class CustomerFootprintHolder extends BaseViewHolder<CustomerFootprintModel> {

    static {
        ReportUtil.addClassCallTime(-884401810);
    }

    public CustomerFootprintHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(final CustomerFootprintModel model, final int position, final AdapterContext callback) {
        QuanotoImageView goodsKiv = (QuanotoImageView) getView(2131298122);
        TextView titleTv = (TextView) getView(2131298120);
        TextView priceTv = (TextView) getView(2131298123);
        View divider = getView(2131298121);
        ImageRequest imageRequest = new ImageRequest(goodsKiv, model.getImageUrl());
        imageRequest.setRadius(DensityUtils.dpToPx(4));
        imageRequest.setPlaceholder(2131232388);
        ImageLoader.load(imageRequest, DensityUtils.dpToPx(65), DensityUtils.dpToPx(65));
        titleTv.setText(model.getTitle());
        // getActualCurrentPrice already adds the currency sign, so nothing is prefixed here.
        priceTv.setText(model.getActualCurrentPrice());
        // With a null context the divider keeps whatever visibility its previous binding left.
        // Example: getSize() of 5 and position 4 give 5 == 5, so the last row hides its divider;
        // every other row sets it visible again, which matters because holders are reused.
        if (callback != null) {
            if (callback.getSize() == position + 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        // The lambda captures the position from this bind, and each new bind replaces the
        // listener, so a reused holder reports its current position.
        itemView.setOnClickListener((v) -> {
            onItemClick(callback,position,v);
        });
    }

    private void onItemClick(AdapterContext callback, int position,View v) {
        sendAction(callback, position, 0);
    }


    public static class CustomerFootprintLayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(1387914736);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493430;
        }
    }
}
