/*
 * Binds one combo row with a selection checkbox, name, saved amount and total price. A disabled
 * combo is greyed, shows a placeholder in place of the checkbox and takes no taps. For an enabled
 * combo, tapping either the whole row or the checkbox flips the model's selected flag between 0
 * and 1, then notifies the adapter with the tapped view's id.
 */
package app.packages.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.packages.model.ComboModel;

@ItemBinding(model = ComboModel.class, resId = R.layout.combo_view_holder)
public class ComboViewHolder extends CommViewHolder<ComboModel> {

    public ComboViewHolder(View item) {
        super(item);
    }

    @Override
    public void bindVM(final ComboModel model, final int position, final CommAdapterHost adapter) {
        final CheckBox checkBox = (CheckBox) getView(R.id.combo_check_box);
        View disabledBackground = getView(R.id.disabled_background);
        View checkBoxBackground = getView(R.id.check_box_background);
        TextView comboTitle = (TextView) getView(R.id.combo_title);
        TextView comboSaveAmount = (TextView) getView(R.id.combo_save_amount);
        TextView comboTotalAmount = (TextView) getView(R.id.combo_total_amount);

        // The title's anchor is switched below between the checkbox and its placeholder; addRule
        // with RIGHT_OF replaces the previous anchor.
        RelativeLayout.LayoutParams comboTitleLayoutParams = (RelativeLayout.LayoutParams) comboTitle.getLayoutParams();

        //套餐商品不可用，需要置灰
        if (model.getDisabled() == 1) {
            disabledBackground.setBackgroundColor(getContext().getResources().getColor(R.color.u0));
            disabledBackground.setOnClickListener(null);
            checkBox.setVisibility(View.GONE);
            checkBoxBackground.setVisibility(View.VISIBLE);
            comboTitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.check_box_background);
            comboTitle.setTextColor(getContext().getResources().getColor(R.color.rb));
            comboSaveAmount.setVisibility(View.GONE);
            comboTotalAmount.setTextColor(getContext().getResources().getColor(R.color.rb));
            // The checkbox state is still synced from the model even though it is hidden.
            checkBox.setChecked(model.getSelected() == 1);
            checkBox.setOnClickListener(null);
        } else {
            disabledBackground.setBackgroundColor(getContext().getResources().getColor(R.color.tv));
            // A tap on the row toggles the checkbox and the model together, so both agree when the
            // adapter is told. For example, selected 1 becomes unchecked and 0.
            disabledBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        model.setSelected(0);
                    } else {
                        checkBox.setChecked(true);
                        model.setSelected(1);
                    }
                    sendMessage(adapter, v.getId());
                }
            });
            checkBox.setVisibility(View.VISIBLE);
            checkBoxBackground.setVisibility(View.GONE);
            comboTitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.combo_check_box);
            comboTitle.setTextColor(getContext().getResources().getColor(R.color.r7));
            comboSaveAmount.setVisibility(View.VISIBLE);
            comboTotalAmount.setTextColor(getContext().getResources().getColor(R.color.r7));
            checkBox.setChecked(model.getSelected() == 1);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time this listener runs the checkbox has already toggled itself, so
                    // its new state is copied into the model.
                    model.setSelected(checkBox.isChecked() ? 1 : 0);
                    sendMessage(adapter, v.getId());
                }
            });
        }

        //优惠组合名称
        comboTitle.setText(model.getName());

        //节省金额
        if (!TextUtils.isEmpty(model.getSaveAmountDesc())) {
            comboSaveAmount.setText(getContext().getString(R.string.combo_view_holder_text_1, model.getSaveAmountDesc()));
        } else {
            comboSaveAmount.setVisibility(View.GONE);
        }

        //套餐总价
        comboTotalAmount.setText(getContext().getString(R.string.combo_goods_view_holder_text_2, model.getStringTotalAmount()) + model.getTotalAmountSuffix());
    }
}
