/*
 * Shows the albums under one label as a paged pull-to-refresh list, filled by requests to the
 * label-detail API. loadData builds each request, and its callback swaps in the returned items and
 * updates the adapter, footer and loading views, or shows a dialog that closes the page. The
 * requesting and loadingMore flags gate refresh, retry and end-of-list loads so that one request
 * runs at a time. While the activity is alive it listens on the application event bus for album
 * favor changes and label removals, and edits the shared items list in place.
 */
package com.quanoto.spring.ui.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.CommonDialog;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.dialog.DialogStyle;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.modules.albums.label.LabelDetailAdapter;
import com.quanoto.modules.albums.label.LabelDetailManager;
import com.quanoto.modules.albums.label.LabelDetailParser;
import com.quanoto.modules.albums.label.LabelDetailResponseListener;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;
import com.quanoto.modules.albums.label.model.LabelListAlbumItem;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;
import com.quanoto.modules.albums.label.model.LabelListRecyclerItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerBaseItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerLabelItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Puts the id and name under the keys onCreate reads; no new-task flag is added, so the
     * context should be an activity.
     */
    public static void start(Context context, int labelId, String labelName) {
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra("label_id", labelId);
        intent.putExtra("label_name", labelName);
        context.startActivity(intent);
    }

    TextView titleView;
    View shareView;
    LoadingView loadingView;
    PullToRefreshListView listView;
    LoadFootView footerView;
    LabelDetailAdapter adapter;
    int labelId;
    String labelName;
    LabelDetailManager labelModel;
    /**
     * requesting is true while a request is in flight; loadingMore set to true stops the
     * end-of-list listener from asking for another page.
     */
    boolean requesting, loadingMore;
    /**
     * Latest list handed to onSuccess; both event handlers search and edit this list.
     */
    List<LabelListBaseItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_details_layout);
        ActivityUtils.initActivity(this);
        Intent intent = getIntent();
        // A missing id reads as 0 and is still sent as tagId.
        labelId = intent.getIntExtra("label_id", 0);
        labelName = intent.getStringExtra("label_name");

        titleView = (TextView) findViewById(R.id.label_details_title_tv);
        // The name gets a leading space before it is formatted into the title; a null name becomes
        // the text " null" here.
        titleView.setText(getString(R.string.label_format, " " + labelName));
        findViewById(R.id.label_details_back).setOnClickListener(this);
        shareView = findViewById(R.id.label_details_share);
        shareView.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.label_details_loading);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                // Retrying after a network error reloads from page 1.
                loadData(true);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.label_details_ptr);
        footerView = new LoadFootView(this);
        // The footer starts in its load-more state and is added to the inner ListView before any
        // adapter is set on it.
        footerView.loadMore();
        listView.getRefreshableView().addFooterView(footerView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        listView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Skipped while loadingMore is true; a request already running is also blocked
                // inside loadData by requesting.
                if (!loadingMore) {
                    loadData(false);
                }
            }
        });

        // Registered here and unregistered in onDestroy, so the event handlers below run only
        // during the activity's life.
        HTApplication.getEventBus().register(this);
        labelModel = new LabelDetailManager();
        loadData(true);
    }

    /**
     * clear true asks for page 1 and is passed to the parser; false asks for labelModel.mPage.
     * Calls made while requesting is true are dropped, not queued.
     */
    final void loadData(boolean clear) {
        if (!requesting) {
            requesting = true;
            RequestCallbacks.Callback<Object> callback = new RequestCallbacks.Callback<Object>() {
                @Override
                public void onSuccess(Object result, boolean pageEnd) {
                    // The result is cast unchecked to the parsed item list.
                    List<LabelListBaseItem> items = (List<LabelListBaseItem>) result;
                    // The title falls back to the tag name held by labelModel only when no name
                    // came in the intent.
                    if (StringUtils.isEmpty(labelName)) {
                        LabelDetailActivity.this.titleView.setText(getString(R.string.label_format, " " + labelModel.mTagName));
                    }
                    LabelDetailActivity.this.items = items;
                    // A response counts as valid only when it is non-empty and its last item has
                    // type 0, the type the AlbumEvent handler treats as an album; anything else
                    // shows the error dialog.
                    if (!CollectionUtils.isEmpty(LabelDetailActivity.this.items)
                            && (LabelDetailActivity.this.items.size() <= 0 ||
                            LabelDetailActivity.this.items.get(LabelDetailActivity.this.items.size() - 1).getType() == 0)) {
                        // The adapter is created once, with labelModel.headerUrl from the first
                        // valid response; later responses only notify it.
                        if (adapter == null) {
                            adapter = new LabelDetailAdapter(LabelDetailActivity.this, LabelDetailActivity.this.items, labelId, labelName, labelModel.headerUrl, null);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // Only the first successful load hides the loading view and reveals the
                        // share button.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                            shareView.setVisibility(View.VISIBLE);
                        }

                        listView.onRefreshComplete();
                        requesting = false;

                        // loadingMore turns true here, so the end-of-list listener makes no more
                        // requests until a later response with pageEnd true sets it back to false.
                        if (!pageEnd) {
                            loadingMore = true;
                            // When pageEnd is false the footer is hidden if labelModel.mPage is 2
                            // or less, and shows no more otherwise.
                            if (labelModel.mPage <= 2) {
                                footerView.hide();
                            } else {
                                footerView.loadAll();
                            }
                        } else {
                            loadingMore = false;
                            footerView.loadMore();
                        }

                    } else {
                        // Its single button leaves the page through onBackPressed.
                        CommonDialog commonDialog = new CommonDialog(LabelDetailActivity.this, DialogStyle.SYSTEM);
                        commonDialog.message = "啊哦，该标签出错了，先看看别的吧~";
                        commonDialog.setButtons(new int[]{R.string.i_know}, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(AdDialog dialog, View v, int position) {
                                onBackPressed();
                                return false;
                            }
                        }).create().show();
                    }
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    shareView.setVisibility(View.GONE);
                    // The label is unavailable: show the message and let other pages drop it.
                    if (code == -24585) {
                        loadingView.setVisibility(View.GONE);

                        CommonDialog commonDialog = new CommonDialog(LabelDetailActivity.this, DialogStyle.SYSTEM);
                        commonDialog.message = errMsg;
                        commonDialog.setButtons(new int[]{R.string.i_know}, new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(AdDialog dialog, View v, int position) {
                                onBackPressed();
                                return false;
                            }
                        }).create().show();
                        // The event carries only this label's id; onEventMainThread(LabelEvent)
                        // uses it to strip matching label entries from its list.
                        LabelEvent mEvent = new LabelEvent();
                        mEvent.setLabelId(labelId);
                        HTApplication.getEventBus().post(mEvent);
                    } else {
                        // Other failures keep the current list and show the message; if the first
                        // load never finished, the loading view goes back to its loading state.
                        ToastUtils.show(errMsg);
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.showLoading();
                        }
                    }
                    // Both failure branches end the refresh animation and clear requesting so that
                    // another load can start.
                    listView.onRefreshComplete();
                    requesting = false;
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("tagId", String.valueOf(labelId));
            // Example: a pull-to-refresh sends pageNo 1; an end-of-list load with labelModel.mPage
            // 3 sends pageNo 3; pageSize is always 10.
            params.put("pageNo", clear ? "1" : String.valueOf(labelModel.mPage));
            params.put("pageSize", "10");
            // The same labelModel goes to both the parser and the listener, and the listener is
            // handed the callback above; the mPage, mTagName, headerUrl and shareUrl values read
            // elsewhere come from that model.
            new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/album/tag/detail", params, null,
                    "/api/album/tag/detail", new LabelDetailParser(labelModel, clear),
                    new LabelDetailResponseListener(labelModel, callback));
        }
    }

    @Override
    public final String getPageName() {
        return "albumLabelPage";
    }

    @Override
    public final boolean isPageTrackable() {
        // The label id is added to the common tracking attributes before the base class decides
        // whether the page is tracked.
        dotBuilder.commAttributeMap.put("ID", String.valueOf(labelId));
        return super.isPageTrackable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_details_back:
                onBackPressed();
                break;
            case R.id.label_details_share:
                ShareMeta shareMeta = new ShareMeta();
                // Share texts are built from labelName and labelModel.shareUrl; a null name
                // appears as the text null.
                shareMeta.title = labelName + "-示例商城";
                shareMeta.friendDesc = "在传说中最靠谱的示例商城发现了超多相关商品哦！";
                shareMeta.weiboDesc = labelName + labelModel.shareUrl + " @示例商城";
                shareMeta.circleDesc = shareMeta.friendDesc;
                shareMeta.linkUrl = labelModel.shareUrl;
                shareMeta.type = 5;
                ShareDialog shareDialog = new ShareDialog(LabelDetailActivity.this, shareMeta);
                shareDialog.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    public void onEventMainThread(AlbumEvent event) {
        // Message type 3 is ignored, as are events with no album id and events that arrive before
        // any items are loaded.
        if (event != null && !TextUtils.isEmpty(event.mAlbumID) && 3 != event.mMsgType
                && items != null && items.size() > 0) {
            for (LabelListBaseItem item : items) {
                if (item != null && item.getType() == 0) {
                    LabelListAlbumItem albumItem = (LabelListAlbumItem) item;
                    if (event.mAlbumID.equals(albumItem.getAlbumId())) {
                        int praiseNum = albumItem.getFavorNum();
                        // Type 1 adds one favor, type 2 removes one, and any other type leaves the
                        // count as it is; for example a count of 0 with type 2 becomes -1 and is
                        // clamped to 0.
                        if (1 == event.mMsgType) {
                            praiseNum += 1;
                        } else if (2 == event.mMsgType) {
                            praiseNum -= 1;
                        }
                        if (praiseNum < 0) {
                            praiseNum = 0;
                        }
                        albumItem.setFavorNum(praiseNum);
                        adapter.notifyDataSetChanged();
                        // Only the first album with a matching id is updated.
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(LabelEvent event) {
        if (event != null && !CollectionUtils.isEmpty(items)) {
            for (LabelListBaseItem item : items) {
                // Type 1 items are recycler rows; their nested list is treated as labels only when
                // its first entry has type 0, and then every entry is cast to
                // LabelRecyclerLabelItem.
                if (item.getType() == 1) {
                    LabelListRecyclerItem recyclerItem = (LabelListRecyclerItem) item;
                    List<? extends LabelRecyclerBaseItem> list = recyclerItem.getLabelRecyclerBaseList();
                    if (!CollectionUtils.isEmpty(list) && list.get(0).getType() == 0) {
                        for (LabelRecyclerBaseItem base : list) {
                            LabelRecyclerLabelItem labelItem = (LabelRecyclerLabelItem) base;
                            if (labelItem.getTagId() == event.getLabelId()) {
                                // When the matching label is the last one in its row and the outer
                                // list holds more than two items, the first three items are
                                // removed, highest index first so the lower indexes stay valid;
                                // otherwise only that label leaves the nested list. For example
                                // [a,b,c,d] becomes [d].
                                if (list.size() <= 1 && items.size() > 2) {
                                    items.remove(2);
                                    items.remove(1);
                                    items.remove(0);
                                } else {
                                    list.remove(labelItem);
                                }
                                adapter.notifyDataSetChanged();
                                // Returning right after the change stops the for-each loops from
                                // continuing over lists that were just modified, and only the
                                // first match is handled.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
