/*
 * Binds a RankingDesc header row in one of two layouts. The more variant shows only the history
 * update tip. The other variant shows the auto billboard tips title, with either a plain goods
 * count or a history line that has its own count. Every path sets the visibility of all seven
 * toggled views and adjusts historyLayout's margins. Tapping historyLayout posts a RankMessage
 * with what 1, which BillBoardDetailActivity answers by opening the history popup.
 */
package com.quanoto.modules.seeding.ranking.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.ranking.model.RankMessage;
import com.quanoto.modules.seeding.ranking.model.RankingDesc;

import app.util.DensityUtils;

import de.greenrobot.event.EventBus;

/**
 * 更多排行榜入口itemView
 */

public class GarsaZaTypeViewHolder extends BaseViewHolder {
    public static final int LAYOUT_ID = -2131494125;
    public TextView titleView;
    public TextView goodsCountText;
    public TextView updateTipText;
    public TextView historyText;
    public View topDivider;
    public TextView historyGoodsCountText;
    public View historyLayout;
    public View goodsLabelView;

    public GarsaZaTypeViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.agk);
        goodsCountText = (TextView) v.findViewById(R.id.ad7);
        historyText = (TextView) v.findViewById(R.id.agn);
        historyGoodsCountText = (TextView) v.findViewById(R.id.ad9);
        updateTipText = (TextView) v.findViewById(R.id.agm);
        topDivider = v.findViewById(R.id.agl);
        historyLayout = v.findViewById(R.id.ago);
        goodsLabelView = v.findViewById(R.id.ad8);
    }

    @Override
    public void bindItem(int position) {
        if (item == null) {
            return;
        }
        final RankingDesc rankingDesc = (RankingDesc) item;
        // Margins change only when the views' layout params are MarginLayoutParams; otherwise
        // these stay null and the margin steps are skipped. The params are the views' own objects,
        // edited in place.
        ViewGroup.MarginLayoutParams historyParams=null;
        ViewGroup.MarginLayoutParams topParams = null;

        if (historyLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            historyParams = (ViewGroup.MarginLayoutParams) historyLayout.getLayoutParams();
        }
        if (topDivider.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            topParams = (ViewGroup.MarginLayoutParams) topDivider.getLayoutParams();
        }
        if (rankingDesc.isMore()) {
            // More variant: the title, both count texts and the label are hidden. The tip, divider
            // and history line appear only when a history description exists, e.g. description "X"
            // shows "X 更新".
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.tv));
            titleView.setVisibility(View.GONE);
            goodsCountText.setVisibility(View.GONE);
            historyGoodsCountText.setVisibility(View.GONE);
            goodsLabelView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(rankingDesc.getHistoryDesc())){
                updateTipText.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.VISIBLE);
                historyText.setText(rankingDesc.getHistoryDesc() + " 更新");
            }else {
                updateTipText.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
            }
            // historyLayout gets DensityUtils.dpToPx(8.0f) above and no bottom margin; topParams
            // is left untouched in this branch.
            if (historyParams!=null){
                historyParams.topMargin = DensityUtils.dpToPx(8.0f);
                historyParams.bottomMargin=0;
            }
        } else {
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.f2));
            titleView.setText(rankingDesc.getAutoBillboardTips());
            topDivider.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            updateTipText.setVisibility(View.GONE);

            // With a history description, the history line and its own count replace
            // goodsCountText and the label. The count shows "共5个商品" for 5 goods and is hidden at 0
            // or below, overriding the VISIBLE set just above.
            if (!TextUtils.isEmpty(rankingDesc.getHistoryDesc())){
                goodsCountText.setVisibility(View.GONE);
                historyGoodsCountText.setVisibility(View.VISIBLE);
                goodsLabelView.setVisibility(View.GONE);

                historyLayout.setVisibility(View.VISIBLE);
                historyText.setText(rankingDesc.getHistoryDesc() + " 更新");
                if (rankingDesc.getGoodsCount() > 0){
                    historyGoodsCountText.setVisibility(View.VISIBLE);
                    historyGoodsCountText.setText("共" + rankingDesc.getGoodsCount() + "个商品");
                }else {
                    historyGoodsCountText.setVisibility(View.GONE);
                }

                // topDivider's bottom margin is 0 here, but DensityUtils.dpToPx(19.0f) in the
                // no-history case.
                if (topParams!=null){
                    topParams.bottomMargin = 0;
                }
            }else {
                // Without a history description the plain count shows even at 0, e.g. 5 goods
                // gives "5商品".
                goodsCountText.setVisibility(View.VISIBLE);
                goodsLabelView.setVisibility(View.VISIBLE);
                historyGoodsCountText.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);

                goodsCountText.setText(rankingDesc.getGoodsCount() + "商品");
                if (topParams!=null){
                    topParams.bottomMargin = DensityUtils.dpToPx(19.0f);
                }
            }
            // In both sub-cases historyLayout gets DensityUtils.dpToPx(21.0f) above and
            // dpToPx(20.0f) below.
            if (historyParams!=null){
                historyParams.topMargin=DensityUtils.dpToPx(21.0f);
                historyParams.bottomMargin=DensityUtils.dpToPx(20.0f);
            }
        }
        // Replaced on each bind, so the tap uses the current rankingDesc.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(rankingDesc,v);
            }
        });
    }
    public static void onMoreClick(RankingDesc rankingDesc,View view){
        // Posts event 1 on the default EventBus; neither rankingDesc nor view changes what is
        // posted.
        RankMessage rankMessage = new RankMessage(1);
        EventBus.getDefault().post(rankMessage);
        rankingDesc.isMore();
    }
}
