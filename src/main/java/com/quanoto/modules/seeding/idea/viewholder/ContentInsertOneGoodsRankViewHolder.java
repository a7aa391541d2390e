/*
 * Adds ranking decoration to the single-goods insert. After the parent binds, bindItem draws the
 * rank badge from the goods cell's position and total. It then writes a rate line from the goods
 * cell's rate list at index position-1 and sets the group-buy container's bottom margin: 15 dp
 * when no rate applies, 8 dp when one does. Both bindItem and updateView show the rate container
 * only while loadingStateView is in type 5, so those two rules must stay in step.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;

import java.util.List;

public class ContentInsertOneGoodsRankViewHolder extends ContentInsertOneGoodsViewHolder {
    /**
     * A second layout id, kept alongside the inherited layoutId, for the ranked layout.
     */
    public static final int layoutId2 = -R.layout.seedingshow_novel_content_insert_one_goods_rank_view;
    public ImageView rankIcon;
    public TextView topLabel;
    public TextView rankNumber;
    public View rankDivider;
    public View ratesContainer;
    public TextView ratesText;

    public ContentInsertOneGoodsRankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        super.bindItem(position);
        // The rank lookup dereferences the goods cell, so it runs only when the item is a
        // NovelCell with a goods cell.
        if (!isHostDestroyed()) {
            updateRankView(getNovelCell().getGoodsCell().getGoodsPosition(), getNovelCell().getGoodsCell().getGoodsNum());
        }

        // Hidden first so a recycled view never keeps an earlier item's rate on the early-return
        // paths below.
        ratesContainer.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // The margin is changed only when the container's params support margins; otherwise both
        // margin steps below are skipped.
        if (groupBuyContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams)groupBuyContainer.getLayoutParams();
        }

        // Without a goods cell there is no rate list, so the rate line stays hidden and the margin
        // is left unchanged.
        if (getNovelCell().getGoodsCell() == null) {
            return;
        }
        List<String> rates = getNovelCell().getGoodsCell().getGoodsRates();
        // Positions are 1-based: position 3 needs at least 3 rates and reads rates.get(2). A null
        // or shorter list gets the 15 dp margin and no text.
        if (rates == null || rates.size() < getNovelCell().getGoodsCell().getGoodsPosition()) {
            if (marginLayoutParams != null) {
                marginLayoutParams.bottomMargin = DensityUtils.dpToPx(15.0F);
            }
            return;
        }

        // The text below is set in every state, but the container becomes visible only in state 5;
        // updateView can reveal it later.
        if (loadingStateView.getType() == 5) {
            ratesContainer.setVisibility(View.VISIBLE);
        }
        String rateName = getNovelCell().getGoodsCell().getRatesName();
        // The label is the rates name, a full-width colon, then the rate for this position.
        ratesText.setText(rateName + "：" + rates.get(getNovelCell().getGoodsCell().getGoodsPosition() - 1));

        if (marginLayoutParams != null) {
            marginLayoutParams.bottomMargin = DensityUtils.dpToPx(8.0F);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        this.rankIcon = itemView.findViewById(R.id.rank_icon);
        this.topLabel = itemView.findViewById(R.id.rank_top_label);
        this.rankNumber = itemView.findViewById(R.id.rank_top_number);
        this.rankDivider = itemView.findViewById(R.id.rank_divider);
        this.ratesContainer = itemView.findViewById(R.id.cl_goods_rates_container);
        this.ratesText = itemView.findViewById(R.id.tv_goods_rates);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Any state other than 5 hides the rate line. State 5 shows it only when a rate exists for
        // the position, using the same length test as bindItem.
        if (loadingStateView.getType() != 5) {
            ratesContainer.setVisibility(View.GONE);
            return;
        }

        if (getNovelCell() == null || getNovelCell().getGoodsCell() == null) {
            return;
        }
        List<String> rates = getNovelCell().getGoodsCell().getGoodsRates();
        if (rates == null || rates.size() < getNovelCell().getGoodsCell().getGoodsPosition()) {
            return;
        }
        ratesContainer.setVisibility(View.VISIBLE);
    }

    public final void updateRankView(int position, int total) {
        // The divider is made INVISIBLE, keeping its space, only for the last position, e.g.
        // position 5 of 5.
        if (position == total) {
            rankDivider.setVisibility(View.INVISIBLE);
        } else {
            rankDivider.setVisibility(View.VISIBLE);
        }
        // Positions up to 3 use an image badge and hide the text views. Values below 1 also take
        // this branch but leave the icon's image unchanged.
        if (position <= 3) {
            rankIcon.setVisibility(View.VISIBLE);
            topLabel.setVisibility(View.GONE);
            rankNumber.setVisibility(View.GONE);

            if (position == 1){
                rankIcon.setImageResource(R.drawable.seedingidea_novel_rank_img_01);
            } else if (position == 2) {
                rankIcon.setImageResource(R.drawable.seedingidea_novel_rank_img_02);
            } else if (position == 3) {
                rankIcon.setImageResource(R.drawable.seedingidea_novel_rank_img_03);
            }
        } else {
            rankIcon.setVisibility(View.GONE);
            topLabel.setVisibility(View.VISIBLE);
            rankNumber.setVisibility(View.VISIBLE);

            topLabel.setText("TOP");
            // Single digits get a leading zero: 7 becomes "07", while 12 stays "12".
            if (position <= 9) {
                rankNumber.setText("0" + position);
            } else {
                rankNumber.setText(position + "");
            }
        }
    }
}
