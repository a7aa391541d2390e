/*
 * Shows a paged list of entries for one label, whose id and name come from the launching intent.
 * Each fetch goes through getDate, which sends the request with a LabelDetailParser and a
 * LabelDetailResponseListener that share one LabelDetailManager (page number, tag name, header and
 * share URLs) and pass the outcome to a LabelDetailCallback. That callback writes straight into
 * this activity's package-visible fields, and it clears mIsLoading to allow the next request.
 * Event-bus handlers edit the loaded list in place, and the activity is registered on the bus from
 * initData until onDestroy.
 */
package com.quanoto.modules.albums.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.IntentExtras;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;
import com.quanoto.modules.albums.label.model.LabelListAlbumItem;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;
import com.quanoto.modules.albums.label.model.LabelListRecyclerItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerBaseItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerLabelItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import share.ShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.bradelor.title.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityRoute
public class LabelDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the label id, which is also sent as the request's tagId; a missing
     * extra gives 0.
     */
    public static final String LABEL_ID = "tagId";
    public static final String LABEL_NAME = "label_name";

    /**
     * Fields are package-private because LabelDetailCallback, in the same package, reads and
     * assigns them after each response.
     */
    LoadingView mLoadingView;
    LabelDetailAdapter mAdapter;
    LoadFootView mFootView;
    PullToRefreshListView mPtrListView;
    int mLabelId;
    String mLabelName;
    LabelDetailManager mManager;
    /**
     * Set true by the callback after a page-beyond-the-first success and reset by a reload; while
     * true, the end-of-list listener stops fetching.
     */
    boolean mIsShowAll;
    /**
     * True from the moment a request is sent until a callback method clears it; getDate ignores
     * calls while it is set.
     */
    boolean mIsLoading;
    List<LabelListBaseItem> mList;
    View mShareImg;

    /**
     * labelName may be empty; the callback then retitles the page from the tag name the server
     * returns.
     */
    public static void launchActivity(Context context, int labelId, String labelName) {
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra(LABEL_ID, labelId);
        intent.putExtra(LABEL_NAME, labelName);
        context.startActivity(intent);
    }

    private void initView() {
        Intent intent = getIntent();
        mLabelId = IntentExtras.getIntExtra(intent, LABEL_ID, 0);
        mLabelName = intent.getStringExtra(LABEL_NAME);
        mTitleLayout = (TitleLayout) findViewById(R.id.cia);
        // The name is prefixed with a space and formatted into the title string resource.
        mTitleLayout.setTitleText(getString(R.string.a5u, " " + mLabelName));
        // Looked up by tag 4096, the same key onTitleAction treats as share; the callback makes it
        // visible once the first page loads and hides it on any failure.
        mShareImg = mTitleLayout.findViewWithTag(4096);
        mLoadingView = (LoadingView) findViewById(R.id.cic);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Retrying from the network-error state reloads from page 1.
                getDate(true);
            }
        });
        mPtrListView = (PullToRefreshListView) findViewById(R.id.cib);
        mFootView = new LoadFootView(this);
        mFootView.loadMore();
        mPtrListView.getRefreshableView().addFooterView(mFootView);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh() {
                getDate(true);
            }
        });
        mPtrListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Because a non-reload success sets mIsShowAll, only one further page is fetched
                // after each reload or refresh; a failed load-more leaves it false, so reaching
                // the end again retries.
                if (!mIsShowAll) {
                    getDate(false);
                }
            }
        });
    }

    private void initData() {
        HTApplication.getEventBus().register(this);
        mManager = new LabelDetailManager();
        getDate(true);
    }

    private void getDate(boolean isReload) {
        // Drops overlapping requests, e.g. a pull-to-refresh started while a load-more is pending
        // is ignored rather than queued.
        if (!mIsLoading) {
            mIsLoading = true;
            LabelDetailCallback callback = new LabelDetailCallback(this);
            Map<String, String> params = new HashMap<>();
            params.put("tagId", String.valueOf(mLabelId));
            // a reload starts again from the first page
            params.put("pageNo", isReload ? "1" : String.valueOf(mManager.mPage));
            params.put("pageSize", "10");
            // The parser is told whether this is a reload and the listener routes the result to a
            // fresh callback bound to this activity.
            new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/album/tag/detail", params, null,
                    "/api/album/tag/detail", new LabelDetailParser(mManager, isReload),
                    new LabelDetailResponseListener(mManager, callback));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData because the first request's callback touches those views.
        setContentView(R.layout.a5a);
        ActivityUtils.setStatusBarTransparent(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData so the bus stops delivering events to a destroyed
        // activity.
        HTApplication.getEventBus().unregister(this);
    }

    @Override
    public String getStatisticPageType() {
        return "albumLabelPage";
    }

    @Override
    public boolean buildCommDotMap() {
        // Statistics attribute joins id and name, e.g. label 12 named Travel gives 12-Travel.
        baseDotBuilder.commAttributeMap.put("ID", mLabelId + "-" + mLabelName);
        return super.buildCommDotMap();
    }

    @Override
    public void onTitleAction(int key) {
        super.onTitleAction(key);
        switch (key) {
            case 4096:
                shareH5();
                break;
        }
    }

    private void shareH5() {
        new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData shareData) {
                // Text is the label name, the share URL built from the manager's shareUrl, and an
                // @ mention read from preferences with a fallback name.
                shareData.desc = mLabelName + ShareHelper.buildShareUrl(5, mManager.shareUrl) + " @"
                        + PreferenceUtils.getString("com.quanoto.boot.CONFIG_APP_SHARE_SINA_OFFICIAL_NAME", "示例商城官方微博");
                return shareData;
            }

            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData shareData) {
                shareData.title = mLabelName + "-示例商城";
                shareData.desc = "在传说中最靠谱的示例商城发现了超多相关商品哦！";
                shareData.linkUrl = mManager.shareUrl;
                shareData.style = 0;
                return shareData;
            }
        }).show(this, mPtrListView);
    }

    /**
     * Removes the label with the event's id from the first recycler row that contains it; the
     * callback posts this event for its own label when the server rejects it.
     */
    public void onEventMainThread(LabelEvent labelEvent) {
        if (labelEvent == null) {
            return;
        }
        if (CollectionUtils.isEmpty(mList)) {
            return;
        }
        outer:
        for (LabelListBaseItem baseItem : mList) {
            // Only rows of type 1 hold nested label items, and only those whose first child is
            // type 0 are searched; every child is then cast as a label item.
            if (baseItem.getType() != 1) {
                continue;
            }
            LabelListRecyclerItem item = (LabelListRecyclerItem) baseItem;
            List<? extends LabelRecyclerBaseItem> list = item.getLabelRecyclerBaseList();
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            if (list.get(0).getType() != 0) {
                continue;
            }
            for (LabelRecyclerBaseItem it : list) {
                LabelRecyclerLabelItem recyclerLabelItem = (LabelRecyclerLabelItem) it;
                if (recyclerLabelItem.getTagId() == labelEvent.getLabelId()) {
                    // the last label goes together with the first three list entries
                    if (list.size() <= 1 && mList.size() > 2) {
                        // Indexes are removed from highest to lowest so each removal does not
                        // shift the positions still to be removed; e.g. with five entries, entries
                        // 0, 1 and 2 go and two remain.
                        mList.remove(2);
                        mList.remove(1);
                        mList.remove(0);
                    } else {
                        list.remove(recyclerLabelItem);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Stops both loops after the first match, so a duplicate id elsewhere is left
                    // in place.
                    break outer;
                }
            }
        }
    }

    public void onEventMainThread(AlbumEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.mAlbumID)) {
            return;
        }
        // Message type 3 is ignored; type 1 adds one favour, type 2 removes one, any other type
        // leaves the count but still refreshes the list.
        if (3 == event.mMsgType) {
            return;
        }
        if (mList == null || mList.size() <= 0) {
            return;
        }
        for (LabelListBaseItem baseItem : mList) {
            if (baseItem == null || baseItem.getType() != 0) {
                continue;
            }
            LabelListAlbumItem selectedItem = (LabelListAlbumItem) baseItem;
            if (event.mAlbumID.equals(selectedItem.getAlbumId())) {
                int favorNum = selectedItem.getFavorNum();
                if (1 == event.mMsgType) {
                    favorNum++;
                } else if (2 == event.mMsgType) {
                    favorNum--;
                }
                // Clamped at zero, so a decrement on a count of 0 stays 0 instead of becoming -1.
                selectedItem.setFavorNum(favorNum < 0 ? 0 : favorNum);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
