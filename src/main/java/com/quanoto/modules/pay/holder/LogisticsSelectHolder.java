/*
 * View holder for one selectable logistics option. The constructor caches its six views once.
 * bindVM fills the name, arrival time, price, timeliness label, optional extra-fee tip and checked
 * state from a LogisticsSelectModel. Tapping the row calls sendAction with action 0 only when the
 * box is not already checked, so tapping the current option again sends nothing.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pay.model.LogisticsSelectModel;

import app.util.StringHelper;
import app.util.ObjectUtils;
import app.util.ViewUtils3;

import app.dialog2.MessageDialog;

@ItemBinding(model = LogisticsSelectModel.class)
public class LogisticsSelectHolder extends CommViewHolder<LogisticsSelectModel> {
    private TextView mNameTv;
    private TextView mTimeTv;
    private CheckBox mSelectCb;
    private TextView mPriceTv;
    private TextView mExtraExplainTv;
    private TextView mLogisticslabel;

    @SuppressWarnings("unused")
    public LogisticsSelectHolder(View itemView) {
        super(itemView);
        // The views are looked up once here and reused on every bind, so bindVM depends on
        // initView having run in the constructor.
        initView();
    }

    private void initView() {
        mNameTv = getView(R.id.logistics_name);
        mTimeTv = getView(R.id.express_arrive);
        mSelectCb = getView(R.id.select_express);
        mPriceTv = getView(R.id.tv_logistics_price);
        mExtraExplainTv = getView(R.id.tv_fee_explain);
        mLogisticslabel =  getView(R.id.tv_logistics_label);
    }

    @Override
    @SuppressWarnings("all")
    public void bindVM(LogisticsSelectModel model, int position, CommAdapterHost host) {
        // A null model returns early and leaves the views with whatever the previous bind set.
        if (model == null) {
            return;
        }

        final String extraTaxTips = model.extraTaxTips;

        mNameTv.setText(model.logisticsCompanyName);
        mTimeTv.setText(model.expectedArrivalTimeStr);

        // A preformatted amount string from the model takes priority. Otherwise the numeric amount
        // is formatted with formatTwoDecimalUs. In both cases the currency text resource comes
        // first.
        if (ObjectUtils.notEmpty(model.logisticsAmountStr)) {
            mPriceTv.setText(getContext().getString(R.string.money_sb_text) + model.logisticsAmountStr);
        } else {
            mPriceTv.setText(
                    getContext().getString(R.string.money_sb_text) +
                    StringHelper.formatTwoDecimalUs(model.logisticsAmount)
            );
        }

        ViewUtils3.setHtmlText(model.logisticsTimelinessTypeStr, mLogisticslabel);

        boolean hasExtraTips = ObjectUtils.notEmpty(extraTaxTips);
        if (hasExtraTips) {
            // Appends a space and a marker character to the tip, and passes that same marker with
            // a drawable to spanImagesScaled. The returned text is what the explain view shows.
            final CharSequence spannableString = ViewUtils3.spanImagesScaled(
                    getContext(),
                    extraTaxTips + " \u25cf",
                    "\u25cf",
                    R.drawable.logistics_select_holder_img_1,
                    1,
                    0
            );
            mExtraExplainTv.setText(spannableString);
            mExtraExplainTv.setVisibility(View.VISIBLE);

            mExtraExplainTv.setOnClickListener(view ->
                {
                    // The click opens a message dialog only when the model has a tips view, using
                    // that view's title, upper content and lower content.
                    if (ObjectUtils.notEmpty(model.extraTaxTipsView)) {
                        new MessageDialog(getContext(), R.style.pay_bridger_style_1)
                                .setTitleText(model.extraTaxTipsView.title)
                                .setMessageText(model.extraTaxTipsView.upContent)
                                .setFooterText(model.extraTaxTipsView.downContent)
                                .show();
                    }
                }
            );
        } else {
            mExtraExplainTv.setVisibility(View.GONE);
            // Clearing the listener stops a recycled view from opening a previous item's dialog.
            mExtraExplainTv.setOnClickListener(null);
        }

        // The selected flag is an int, and only the value 1 checks the box.
        mSelectCb.setChecked(model.selected == 1);

        // The listener reads the checkbox at tap time rather than model.selected. A new listener
        // is set on each bind, so the position and host it uses are the current ones.
        mItemView.setOnClickListener(view -> {
            if (!mSelectCb.isChecked()) {
                this.sendAction(host, position, 0);
            }
        }
        );
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_17;
        }
    }
}
