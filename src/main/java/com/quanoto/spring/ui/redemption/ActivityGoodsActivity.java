/*
 * Shows the goods of one activity scheme as a paged list, with a header carrying the scheme's
 * title and description. onCreate wires the views and starts the first load. Pull-to-refresh,
 * scrolling near the end and the loading view's retry all go through loadData, which requests a
 * page and hands the response to a SchemePageData.PageCallback bound to the shared pageModel. The
 * result callback then reads pageModel to update the adapter, header, footer and visibility, or
 * shows an out-of-time dialog, a no-network view or a toast on failure.
 */
package com.quanoto.spring.ui.redemption;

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
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.helper.SchemePageData;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityGoodsActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    LoadFootView footerLoader;
    private TextView activityLabel, activityDescription;
    /**
     * Falls back to 0 when the intent lacks the extra, and the request path is still built from
     * it.
     */
    private long schemeId;

    private RedemptionGoodsAdapter goodsAdapter;
    /**
     * Shared page state: loadData passes it to the page callback, and the result callbacks read
     * the list, page number and hasMore from it rather than from their data argument.
     */
    SchemePageData pageModel;
    /**
     * Only the value "redemption" changes what the out-of-time dialog does on confirm.
     */
    String fromPage;

    /**
     * Kept so a new dialog can replace an open one and so onDestroy can dismiss it.
     */
    private AlertDialog outOfTimeDialog;
    /**
     * Set by the scroll listener and cleared only by a load's success or error callback. It blocks
     * repeat loads while one is in flight, and it stays set after an "all loaded" footer until
     * another load finishes.
     */
    boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_goods);
        Intent intent = getIntent();
        if (intent != null) {
            schemeId = intent.getLongExtra("extra_activity_scheme_id", 0);
            fromPage = intent.getStringExtra("from");
        }

        pageModel = new SchemePageData();
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.activity_goods_title));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                // Retry passes false, so it asks again for pageModel's current page number instead
                // of forcing page 1.
                loadData(false);
            }
        });

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        listView = refreshListView.getRefreshableView();

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_goods, null, false);
        activityLabel = (TextView) headerView.findViewById(R.id.activity_label);
        activityDescription = (TextView) headerView.findViewById(R.id.activity_description);
        listView.addHeaderView(headerView);

        footerLoader = new LoadFootView(this);
        footerLoader.setColor(getResources().getColor(R.color.transparent));
        listView.addFooterView(footerLoader);

        goodsAdapter = new RedemptionGoodsAdapter(this);
        listView.setAdapter(goodsAdapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh() {
                // The toast only warns; loadData still runs so its callback can end the refresh
                // animation.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(ActivityGoodsActivity.this, R.string.no_network_label);
                }
                loadData(true);
            }
        });
        refreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getCount includes the header and footer views. With 10 goods the count is 12, so
                // loading starts once position 9 or later is visible.
                if (view.getLastVisiblePosition() >= view.getCount() - 3 && !loadingMore) {
                    loadingMore = true;
                    if (pageModel.hasMore) {
                        loadData(false);
                        footerLoader.loadMore();
                    } else {
                        footerLoader.loadAll();
                    }
                }
            }
        });
        loadData(false);
    }

    final void loadData(boolean needTry) {
        SchemePageData pageData = pageModel;
        long id = schemeId;
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public final void onSuccess(Object data) {
                loadingMore = false;
                refreshListView.onRefreshComplete();

                // Hands the adapter pageModel's whole list, so the adapter shows everything
                // pageModel holds.
                goodsAdapter.goodsList = pageModel.dataList;
                goodsAdapter.notifyDataSetChanged();
                // The header text is set only from a first-page response; null fields become empty
                // text.
                if (1 == pageModel.pageNo) {
                    activityLabel.setText(pageModel.title == null ? "" : pageModel.title);
                    activityDescription.setText(pageModel.description == null ? "" : pageModel.description);
                }

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                // The list is hidden after a first-page error, so a later success shows it again.
                if (refreshListView.getVisibility() == View.GONE) {
                    refreshListView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }

                if (pageModel.hasMore) {
                    footerLoader.loadMore();
                } else {
                    // A single page with nothing more hides the footer, and the "all loaded" state
                    // appears only after paging.
                    if (1 == pageModel.pageNo) {
                        footerLoader.hide();
                    } else {
                        footerLoader.loadAll();
                    }
                }
            }

            @Override
            public final void onError(int errorCode, String errorMsg) {
                loadingMore = false;
                refreshListView.onRefreshComplete();
                footerLoader.hide();

                // Errors on the first page replace the list with a dialog or the no-network view.
                // Errors on later pages keep the list and only toast.
                if (pageModel.pageNo <= 1) {
                    refreshListView.setVisibility(View.GONE);
                    // Codes strictly between -90000 and 0 count as out of time: -1 shows the
                    // dialog, while 0, -90000 or any positive code fall through to the no-network
                    // view.
                    if (errorCode < 0 && errorCode > -90000) {
                        // Dismisses an earlier dialog so repeated failures never stack two
                        // dialogs.
                        if (outOfTimeDialog != null && outOfTimeDialog.isShowing()) {
                            outOfTimeDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGoodsActivity.this);
                        // Not cancelable, so the button's leave-the-screen path is the only way
                        // out.
                        builder.setCancelable(false);
                        builder.setMessage(getResources().getString(R.string.activity_out_of_time));
                        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (StringUtils.isNotEmpty(fromPage) && fromPage.equals("redemption")) {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    // Coming from "redemption", the main screen is reopened on tab
                                    // 3, and CLEAR_TOP removes activities above it.
                                    intent.putExtra("intent.select.tab", 3);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                        outOfTimeDialog = builder.create();
                        outOfTimeDialog.show();
                        loadingView.setVisibility(View.GONE);
                        // Returns so the no-network view is not shown behind the dialog.
                        return;
                    }
                    loadingView.noNetworkShow();
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        };
        String path = "/api/activity/scheme/" + id;
        HttpRequests request = new HttpRequests();
        String host = ApiConfig.HOST;
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageData.pageSize));
        // A refresh always starts again from the first page
        params.put("pageNo", needTry ? "1" : String.valueOf(pageData.pageNo));
        // The path is passed twice, once to build the URL and once as a further argument. needTry
        // also goes to the page callback along with pageModel.
        request.getWithHeaders(host, path, params, RequestHeaders.buildCommonHeaders(), path, new SchemePageData.PageCallback(pageData, callback, needTry));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Always reports -1, the value of Activity.RESULT_OK, whether finish comes from the dialog
        // or a normal back.
        setResult(-1);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the destroyed activity's
        // window.
        if (outOfTimeDialog != null && outOfTimeDialog.isShowing()) {
            outOfTimeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final String getPageName() {
        return "activityGoodsPage";
    }
}
