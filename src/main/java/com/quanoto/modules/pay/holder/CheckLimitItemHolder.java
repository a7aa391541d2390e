/*
 * View holder for CheckLimitItem rows in a limit check list. It loads the item's square image and
 * shows either the item's tips text or a price-times-amount line. The error and label views are
 * shown only when they have text. Each hide branch also clears the text, and the description is
 * set on every bind, so a recycled view does not keep an earlier item's content in these views.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.pay.model.CheckLimitItem;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ObjectUtils;
import app.util.ViewUtils3;

import app.image2.ImageLoaderManager;

@ItemBinding(model = CheckLimitItem.class)
public class CheckLimitItemHolder extends CommViewHolder<CheckLimitItem> {
    @SuppressWarnings("unused")
    public CheckLimitItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    @SuppressWarnings("all")
    public void bindVM(CheckLimitItem item, int position, CommAdapterHost host) {
        QuanotoImageView item_image = getView(R.id.item_image);
        TextView item_error = getView(R.id.tv_error_msg);
        TextView item_desc = getView(R.id.item_desc);
        TextView txtLabel = getView(R.id.item_tag);

        // Forces a 1:1 aspect ratio so the view matches the square 80 by 80 size requested from
        // the loader below.
        item_image.setAspectRatio(1.0F);

        ViewUtils3.setItemMargins(item.getRowPos(),
                item_image,
                3,
                DensityUtils.scaleInt(10),
                DensityUtils.scaleInt(80));
        ImageLoaderManager.displayImage(new ImageOptions2()
                .setUrl(item.getImageUrl())
                .setSize(80, 80)
                .setDraweeView(item_image));

        if (ObjectUtils.notEmpty((item).tipsText)) {
            item_desc.setText(item.tipsText);
        } else {
            // Without tips text, the line is built from the currency text resource, then the price
            // formatted by formatTwoDecimal, then X and the temporary buy amount, so an amount of
            // 2 ends the line with X2.
            item_desc.setText(getContext().getString(R.string.money_sb_text)
                    + StringHelper.formatTwoDecimal(item.getCurrentPrice())
                    + "X" + item.getTempBuyAmount());
        }
        String errorMsg = item.getErrMsg();
        if (ObjectUtils.notEmpty(errorMsg)) {
            item_error.setText(errorMsg);
            item_error.setVisibility(View.VISIBLE);
        } else {
            item_error.setText("");
            item_error.setVisibility(View.GONE);
        }

        String label = item.getLabel();
        // The label follows the same rule as the error line: it is shown when it has text, and
        // otherwise it is hidden and cleared.
        if (ObjectUtils.notEmpty(label)) {
            txtLabel.setText(label);
            txtLabel.setVisibility(View.VISIBLE);
        } else {
            txtLabel.setVisibility(View.GONE);
            txtLabel.setText("");
        }
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_14;
        }
    }
}
