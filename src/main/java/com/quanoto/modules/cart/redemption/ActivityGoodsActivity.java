/*
 * Shows the goods of one activity scheme as a paged list, with a header for the activity label and
 * description and a footer that shows the load state. onCreate reads the scheme id and source tag
 * from the intent, wires the retry view, pull-to-refresh and near-end scrolling to loadGoods, and
 * then starts the first load. loadGoods hands the shared ActivityGoodsPager and a callback to
 * PageLoadListener; on success the callback reads the pager's list, page number and hasMore flag.
 * The loading flag stops scroll-triggered loads from overlapping and is cleared in both callback
 * branches.
 */
package com.quanoto.modules.cart.redemption;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.activity.model.ActivityGoodsPager;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动商品页面
 */
public class ActivityGoodsActivity extends BaseActivity {

    private LoadingView loadingView;
    private PullToRefreshListView pullRefreshListView;
    private ListView mListView;
    private TextView activityLabel;
    private TextView activityDescription;

    /**
     * Stays 0 when the intent or its extra is missing; it is placed directly into the request
     * path.
     */
    private long activitySchemeId;
    /**
     * Only the value "redemption" changes behaviour: the expiry dialog then returns to
     * MainActivity before finishing.
     */
    String fromSource;

    LoadFootView footerView;
    private AlertDialog outOfTimeDialog;
    private ActivityGoodsAdapter adapter;

    /**
     * Set true only by the scroll listener. Refresh and retry loads don't set it, but their
     * callbacks still clear it.
     */
    boolean loading;

    /**
     * Shared by every request and callback; its pageSize, pageNo and hasMore drive paging and
     * footer state.
     */
    ActivityGoodsPager goodsPager;

    @Override
    public final String getStatisticPageType() {
        return "activityGoodsPage";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_goods);
        final Intent intent = getIntent();
        if (intent != null) {
            activitySchemeId = intent.getLongExtra("extra_activity_scheme_id", 0);
            fromSource = intent.getStringExtra("from");
        }
        // Must exist before any listener fires or the first loadGoods runs, since all of them read
        // it.
        goodsPager = new ActivityGoodsPager();
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.activity_goods_title));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                // A retry requests the pager's current pageNo rather than forcing page 1.
                loadGoods(false);
            }
        });

        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        mListView = pullRefreshListView.getRefreshableView();

        final View headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_goods, null, false);
        activityLabel = (TextView) headerView.findViewById(R.id.activity_label);
        activityDescription = (TextView) headerView.findViewById(R.id.activity_description);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        mListView.addHeaderView(headerView);

        footerView = new LoadFootView(this);
        footerView.setColor(getResources().getColor(R.color.transparent));
        mListView.addFooterView(footerView);

        adapter = new ActivityGoodsAdapter(this);
        mListView.setAdapter(adapter);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    // The toast is only a hint. loadGoods(true) still runs, so the failure
                    // callback ends the refresh animation.
                    ToastUtils.showToast(ActivityGoodsActivity.this, R.string.no_network_label);
                }
                loadGoods(true);
            }
        });
        pullRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when the list is close to its end
                if (view.getLastVisiblePosition() >= (view.getCount() - 3) && !loading) {
                    loading = true;
                    if (goodsPager.hasMore) {
                        loadGoods(false);
                        footerView.loadMore();
                    } else {
                        // With no more pages, loading stays true, so later scrolls skip this block
                        // until some other load's callback clears it.
                        footerView.loadAll();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        loadGoods(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Every exit, whether by back or by the dialog button, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * A refresh asks for page 1; any other call asks for the pager's current pageNo. isRefresh is
     * also passed to PageLoadListener along with the pager.
     */
    final void loadGoods(final boolean isRefresh) {
        RequestCallback callback = new RequestCallback() {
            @Override
            public final void onSuccess(Object data) {
                loading = false;
                pullRefreshListView.onRefreshComplete();
                // The adapter gets the pager's own list object, so the adapter and the pager share
                // one list.
                adapter.goodsList = goodsPager.goodsList;
                adapter.notifyDataSetChanged();

                // Header text is updated only when the pager reports page 1, that is, on the first
                // load or a refresh; a null label becomes "".
                if (1 == goodsPager.pageNo) {
                    activityLabel.setText(goodsPager.activityLabel == null ? "" : goodsPager.activityLabel);
                    activityDescription.setText(goodsPager.activityDescription == null ? "" : goodsPager.activityDescription);
                }

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }

                // The list may have been hidden by an earlier first-page failure, so it is shown
                // again here.
                if (pullRefreshListView.getVisibility() == View.GONE) {
                    pullRefreshListView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // More pages show loadMore. A single page with nothing further calls finish, and
                // the last of several pages shows loadAll.
                if (goodsPager.hasMore) {
                    footerView.loadMore();
                } else {
                    if (1 == goodsPager.pageNo) {
                        footerView.finish();
                    } else {
                        footerView.loadAll();
                    }
                }
            }

            @Override
            public final void onFailure(int code, String msg) {
                loading = false;
                pullRefreshListView.onRefreshComplete();
                footerView.finish();
                // A failure on the first page replaces the list. A failure on a later page only
                // shows msg as a toast and keeps the loaded goods.
                if (goodsPager.pageNo <= 1) {
                    pullRefreshListView.setVisibility(View.GONE);
                    // Negative codes above -90000, for example -1 or -89999, take the
                    // expiry-dialog path. Zero, positive codes and -90000 or lower show the retry
                    // view instead.
                    if (code < 0 && code > -90000) {
                        // Dismissing any earlier dialog keeps at most one on screen.
                        if (outOfTimeDialog != null && outOfTimeDialog.isShowing()) {
                            outOfTimeDialog.dismiss();
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGoodsActivity.this);
                        // The dialog can't be cancelled, so its button is the only way out, and
                        // that button always finishes this activity.
                        builder.setCancelable(false);
                        builder.setMessage(getResources().getString(R.string.activity_out_of_time));
                        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                if (StringUtils.isNotBlank(fromSource) && fromSource.equals("redemption")) {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.putExtra("intent.select.tab", 3);
                                    // CLEAR_TOP reuses an existing MainActivity in the task and
                                    // drops the activities above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                        outOfTimeDialog = builder.create();
                        outOfTimeDialog.show();
                        loadingView.setVisibility(View.GONE);
                    } else {
                        loadingView.noNetworkShow();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        };
        String path = "/api/activity/scheme/" + activitySchemeId;
        String host = ApiHosts.getSpHost();
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(goodsPager.pageSize));
        // A refresh always asks for page 1, whatever pageNo the pager currently holds.
        params.put("pageNo", isRefresh ? "1" : String.valueOf(goodsPager.pageNo));
        new QuanotoRequestEngine().requestApi(host, path, params, null, path, ResponseParsers.objectParser(com.alibaba.fastjson.JSONObject.class),
                new ActivityGoodsPager.PageLoadListener(goodsPager, callback, isRefresh));
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before destruction avoids a leaked-window error from a dialog
        // still attached to a dead activity.
        if (outOfTimeDialog != null && outOfTimeDialog.isShowing()) {
            outOfTimeDialog.dismiss();
        }
        super.onDestroy();
    }
}
