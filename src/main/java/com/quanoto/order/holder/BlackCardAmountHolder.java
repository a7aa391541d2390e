/*
 * Shows a two-column amount row with a left and a right title, each of which may contain HTML and
 * has its own colour. An optional label container sits on the right. The label container is shown
 * only when the label text is non-empty. It gets a special background when the label type is 1.
 */
package com.quanoto.order.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.order.model.BlackCardAmountModel;

import app.util.ColorDrawables;
import app.util.ObjectUtils;

@ItemBinding(model = BlackCardAmountModel.class)
public class BlackCardAmountHolder extends CommViewHolder<BlackCardAmountModel> {
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.item_black_card_amount;
        }
    }

    private TextView blackCardLeft;
    private TextView blackCardRight;
    private LinearLayout blackCardRightLabel;
    private TextView blackCardRightLabelTv;

    /**
     * The views are looked up once here and reused on every bind.
     */
    public BlackCardAmountHolder(View itemView) {
        super(itemView);
        blackCardLeft = getView(R.id.bps);
        blackCardRight = getView(R.id.bpt);
        blackCardRightLabel = getView(R.id.bpu);
        blackCardRightLabelTv = getView(R.id.bpv);

    }

    @Override
    public void bindVM(BlackCardAmountModel model, int position, CommAdapterHost host) {
        if (model == null) {
            return;
        }
        // An empty or null title is shown as an empty string; otherwise the title is parsed as
        // HTML, so markup in it is rendered.
        blackCardLeft.setText(TextUtils.isEmpty(model.getLeftTitle()) ? "" : (Html.fromHtml(model.getLeftTitle())));
        // The colour string comes from the model, and R.color.r7 is passed as the default colour
        // resource.
        blackCardLeft.setTextColor(ColorDrawables.parseColorResOrDefault(model.getLeftColor(), R.color.r7));
        blackCardRight.setText(TextUtils.isEmpty(model.getRightTitle()) ? "" : (Html.fromHtml(model.getRightTitle())));
        blackCardRight.setTextColor(ColorDrawables.parseColorResOrDefault(model.getRightColor(), R.color.r7));

        // The text is set even when it is empty; only the container's visibility depends on
        // whether the label is empty.
        blackCardRightLabelTv.setText(model.rightLabel);
        blackCardRightLabel.setVisibility(ObjectUtils.notEmpty(model.rightLabel) ? View.VISIBLE : View.GONE);
        // The background changes only for type 1. For any other type it is not touched, so it
        // keeps the layout's background or one set by an earlier bind.
        if(model.rightLabelType == 1) {
            blackCardRightLabel.setBackgroundResource(R.drawable.black_card_vip_price_bg);
        }
    }

}
