/*
 * Billboard detail screen built on BaseSeedingArticleActivity, supplying its layout, presenter,
 * adapter, request path, share settings and statistics page name. It also drives history
 * switching. A RankMessage with what 1 opens a HistoryGoodsPopup of history entries. One with what
 * 2 stores the chosen history number, closes the popup and reloads. mRequestHistoryNo is the state
 * shared between that handler and getBaseDataUrlPath.
 */
package com.quanoto.modules.seeding.ranking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.SeedingIdeaAdapter;
import com.quanoto.modules.seeding.idea.model.HistoryGood;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.ranking.model.RankMessage;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import garsaza.HistoryGoodsPopup;
import garsaza.IdeaPresenter;
import garsaza.GarsaZaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单详情页
 */

public class BillBoardDetailActivity extends BaseSeedingArticleActivity {

    /**
     * Null or empty until an event 2 arrives, then kept for every later request path.
     */
    private String mRequestHistoryNo;
    /**
     * Kept so that event 2 can dismiss the popup opened by event 1; null before any event 1.
     */
    private HistoryGoodsPopup mPopWindow;

    @Override
    public int getContentId() {
        return R.layout.bill_board_detail_activity;
    }

    @Override
    public SeedingArticleManager getManager() {
        // When there is no mManager, a new IdeaPresenter is returned without being stored in
        // mManager.
        if (mManager == null) {
            return new IdeaPresenter();
        }
        return mManager;
    }

    @Override
    public SeedingIdeaAdapter getAdapter(Context context, List<BaseItem> itemList) {
        SeedingIdeaAdapter adapter = mAdapter;
        if (adapter == null) {
            return new GarsaZaAdapter(context, itemList);
        } else {
            return adapter;
        }
    }

    @Override
    public String getBaseDataUrlPath(String id) {
        // Example: id 12 gives /api/billboard/12, or /api/billboard/12?history=3 once history
        // number 3 was chosen.
        if (TextUtils.isEmpty(mRequestHistoryNo)) {
            return "/api/billboard/" + id;
        } else {
            return "/api/billboard/" + id + "?history=" + mRequestHistoryNo;
        }
    }

    @Override
    public String getShareLink(String id) {
        // Defaults to SeedingShareHelper's detail URL. Auto billboards instead get a fixed page
        // URL built from mId, with ?history= of the first selected history entry appended, or no
        // query when none is selected.
        String shareUrl = SeedingShareHelper.buildDetailUrl(getArticleType(), id);
        if (mIdeaData != null) {
            if (mIdeaData.isAutoBillboard()){
                shareUrl = "https://community.example/billboard/" + mId + ".html";
                if (mIdeaData.getHistoryGoods() != null){
                    for (HistoryGood historyGood : mIdeaData.getHistoryGoods()){
                        if (historyGood != null && historyGood.isSelected()){
                            shareUrl = shareUrl + "?history=" + historyGood.getHistory();
                            break;
                        }
                    }
                }
            }
        }
        return shareUrl;
    }

    @Override
    public List<ShareMeta.ShareOption> getShareSeedOptions() {
        List<ShareMeta.ShareOption> shareOptionList = new ArrayList<>();
        shareOptionList.add(SharePlatformOptions.createWechatOption());
        return shareOptionList;
    }

    @Override
    public String getDeleteStr() {
        return getString(R.string.bill_board_detail_activity_text_1);
    }

    @Override
    public String getStatisticPageType() {
        return "communityRankDetailPage";
    }

    @Override
    public int getArticleType() {
        return 7;
    }

    @Override
    public String getShareImage(IdeaData ideaData) {
        if (ideaData == null) {
            return "";
        }
        return ideaData.getCoverImg();
    }

    /**
     * EventBus delivers this on the main thread, as the onEventMainThread name requires. what 1
     * comes from GarsaZaTypeViewHolder.onMoreClick and what 2 from
     * GarsaZaOldPopViewHolder.onItemClick.
     */
    public void onEventMainThread(RankMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        switch (eventMessage.getWhat()) {
            case 1:
                // A new popup is made on each event 1, filled from the presenter's current history
                // goods and shown at the bottom of the window.
                mPopWindow = new HistoryGoodsPopup(this);
                mPopWindow.setHistoryGoods(getManager().ideaData.getHistoryGoods());
                mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case 2:
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                mRequestHistoryNo = eventMessage.getHistoryNo();
                // Scrolls to the top and shows the loading view before getBaseData reloads;
                // getBaseDataUrlPath now returns a path with the new history number.
                mPtrRecyclerView.getRefreshableView().smoothScrollToPosition(0);
                mLoadingView.setLoadingTransLate();
                mLoadingView.loadingShow();
                getBaseData();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
