/*
 * Binds the article header row: an optional process description, the title, a highlighted comment
 * line, a divider, and paddings that depend on the item's flags. The two text colours are read
 * once in the constructor and reused on every bind.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.ContentTitleItem;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.seeding3.SpannableTextHelper;

import res.ResourceUtils;

public class ContentTitleViewHolder extends BaseViewHolder {
    public static final int itemType = -2131493597;
    public TextView processText;
    public TextView titleText;
    public TextView comText;
    public View divider;
    public int primaryColor;
    public int secondaryColor;

    public ContentTitleViewHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.anc);
        processText = itemView.findViewById(R.id.anb);
        titleText = itemView.findViewById(R.id.a_h);
        comText = itemView.findViewById(R.id.a_d);
        primaryColor = ResourceUtils.getColor(itemView.getContext(), R.color.ch);
        secondaryColor = ResourceUtils.getColor(itemView.getContext(), R.color.ee);
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != itemType) {
            return;
        }
        ContentTitleItem titleItem = (ContentTitleItem) item;

        // The process description is shown only when the process state is 2; every other state
        // hides it.
        if (titleItem.getProcessState() == 2) {
            processText.setVisibility(View.VISIBLE);
            processText.setText(titleItem.getProcessDesc());
        } else {
            processText.setVisibility(View.GONE);
        }

        // A title that is not empty is shown and the row has no padding. With no title, the title
        // view is hidden and the row gets 15 scaled units of bottom padding instead.
        if (!StringHelper.isEmptyChars(titleItem.getTitle())) {
            titleText.setText(titleItem.getTitle());
            titleText.setVisibility(View.VISIBLE);
            itemView.setPadding(0, 0, 0, 0);
        } else {
            titleText.setVisibility(View.GONE);
            itemView.setPadding(0, 0, 0, DensityUtils.scaleInt(15));
        }

        if (StringHelper.isNotEmpty(titleItem.getExCellentComText())) {
            comText.setVisibility(View.VISIBLE);
            // With isShowSku, a fixed prefix and the comment text are combined into a two-colour
            // span using both colours. Otherwise the plain comment text is drawn in the primary
            // colour.
            if (titleItem.isShowSku()) {
                SpannableStringBuilder buyCountSSb = SpannableTextHelper.buildTwoColorText("已购买", titleItem.getExCellentComText(), primaryColor, secondaryColor);
                comText.setText(buyCountSSb);
            } else {
                comText.setTextColor(primaryColor);
                comText.setText(titleItem.getExCellentComText());
            }
        } else {
            comText.setVisibility(View.GONE);
        }
        if (titleItem.isHideLine()) {
            // INVISIBLE rather than GONE, so the divider keeps its space in the layout.
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // The title gets 11dp top padding in both cases; the bottom padding is 23dp normally and
        // 10dp when isAutoBill is true.
        if (!titleItem.isAutoBill()) {
            titleText.setPadding(0, DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(23.0F));
        } else {
            titleText.setPadding(0, DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(10.0F));
        }
    }
}
