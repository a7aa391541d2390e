/*
 * Binds the header row of a package (combo). A combo whose disabled flag is 1 gets grey colours, a
 * disabled label in place of the checkbox, no save-amount text and no click handling. Otherwise
 * the checkbox and the whole title container toggle the combo's selected flag on the model and
 * send the clicked view's id to the adapter. Title, optional save-amount text and total amount are
 * filled in both cases.
 */
package com.quanoto.modules.packages.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.packages.model.ComboModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(resId = R.layout.a8r, model = ComboModel.class)
public class PackageListTitleHolder extends BaseViewHolder<ComboModel> {

    static {
        ReportUtil.addClassCallTime(-1798497736);
    }

    public PackageListTitleHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(final ComboModel combo, int position, final AdapterContext adapter) {
        final CheckBox checkbox = (CheckBox) getView(R.id.cl4);
        View titleContainer = getView(R.id.cl5);
        View disableLabel = getView(R.id.cl6);
        TextView titleView = (TextView) getView(R.id.cl7);
        TextView saveAmountDescView = (TextView) getView(R.id.cl8);
        TextView totalAmountView = (TextView) getView(R.id.cl9);
        // The params are changed in place. Each branch calls addRule with RIGHT_OF, which replaces
        // the previous anchor, so the title follows whichever of the label or checkbox is visible.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        //商品禁用
        if (combo.getDisabled() == 1) {

            titleContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wk));
            // Clearing both listeners matters for reused holders: a listener left from an earlier
            // enabled bind would still change that earlier combo and message its adapter.
            titleContainer.setOnClickListener(null);

            checkbox.setVisibility(View.GONE);
            disableLabel.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.cl6);
            titleView.setTextColor(getContext().getResources().getColor(R.color.te));

            saveAmountDescView.setVisibility(View.GONE);
            totalAmountView.setTextColor(getContext().getResources().getColor(R.color.te));
            // The checked state is still synced to the model even though the checkbox is hidden.
            checkbox.setChecked(combo.getSelected() == 1);
            checkbox.setOnClickListener(null);
        } else {
            titleContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wc));
            // A tap on the container does not toggle the checkbox by itself, so the toggle is done
            // by hand. It updates the view and the model together (checked becomes 1, unchecked 0)
            // before notifying with the container's id.
            titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkbox.isChecked()) {
                        checkbox.setChecked(false);
                        combo.setSelected(0);
                    } else {
                        checkbox.setChecked(true);
                        combo.setSelected(1);
                    }
                    sendMessage(adapter, v.getId());
                }
            });

            checkbox.setVisibility(View.VISIBLE);
            disableLabel.setVisibility(View.GONE);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.cl4);
            titleView.setTextColor(getContext().getResources().getColor(R.color.t_));

            // Shown first so the empty-description check below decides the final visibility.
            saveAmountDescView.setVisibility(View.VISIBLE);
            totalAmountView.setTextColor(getContext().getResources().getColor(R.color.t_));
            checkbox.setChecked(combo.getSelected() == 1);
            // By the time onClick runs, the CheckBox has already flipped its own state, so the new
            // state is copied into the model as 1 or 0.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    combo.setSelected(checkbox.isChecked() ? 1 : 0);
                    sendMessage(adapter, v.getId());
                }
            });
        }

        titleView.setText(combo.getName());
        //如果节省金额描述信息为空，则不显示
        if (!TextUtils.isEmpty(combo.getSaveAmountDesc())) {
            saveAmountDescView.setText(getContext().getString(R.string.a0q, combo.getSaveAmountDesc()));
        } else {
            // In the disabled branch the view was already hidden, so text set there stays
            // invisible. Here it hides the view again for the enabled branch.
            saveAmountDescView.setVisibility(View.GONE);
        }

        // The suffix is appended after formatting, so it is not part of the resource's format
        // string.
        totalAmountView.setText(getContext().getString(R.string.vz, combo.getStringTotalAmount()) + combo.getTotalAmountSuffix());
    }
}
