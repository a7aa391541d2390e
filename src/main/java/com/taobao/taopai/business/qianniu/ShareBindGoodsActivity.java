/*
 * Lets the user pick goods from a paged server list and returns the picked items to the caller.
 * init builds the views and calls refreshData, which requests page 1 with the activity itself as
 * listener. onSuccess then rebuilds the adapter list and pre-marks each item whose itemId matches
 * one in the launching Intent's "selected_items" extra. Scrolling calls onLoadMore, which requests
 * the next page through a new LoadMoreMtopListener kept in mLoadMoreMtopListeners, so a refresh
 * can make its late answer ignored. Selection changes come back through onItemSelected, and the OK
 * button returns the adapter's selection under "selected_items" and finishes.
 */
package com.taobao.taopai.business.qianniu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.request.FetchGoodsListBusiness;
import com.taobao.taopai.business.qianniu.request.FetchGoodsListParams;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;
import com.taobao.taopai.business.qianniu.view.IRecyclerView;
import com.taobao.taopai.business.qianniu.view.LoadMoreFooterView;
import com.taobao.taopai.business.qianniu.view.OnLoadMoreListener;
import com.taobao.taopai.business.qianniu.view.OnRefreshListener;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The activity is the listener for item selection, pull-to-refresh, load-more and the first-page
 * request; responses for later pages go to LoadMoreMtopListener instances instead.
 */
public class ShareBindGoodsActivity extends ShareBaseActivity implements GoodsListAdapter.OnItemSelectedListener, OnLoadMoreListener, OnRefreshListener, MtopRequestListener<FetchGoodsResultModel> {
    /**
     * Log tag, used only when the user id cannot be parsed during a refresh.
     */
    private static final String TAG = "BindGoods";
    /**
     * When true, refreshData passes the parsed sample from fake() straight to onSuccess, with no
     * request and no reset of the footer or page counter.
     */
    public static boolean isDebug = false;
    /**
     * Models built from the first page only; cleared and refilled on each non-empty refresh and
     * given to the adapter with setList, while later pages reach the adapter through append.
     */
    private List<GoodsListItemModel> mGoodsList = new ArrayList<>();
    private IRecyclerView mGoodsListRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private GoodsListAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private View mContainerError;
    private ImageView mImgError;
    private TextView mTvErrorTip;
    private TextView mTvRefresh;

    /**
     * Listeners of load-more requests still in flight; a listener applies its response only if it
     * can still remove itself from this list.
     */
    private List<LoadMoreMtopListener> mLoadMoreMtopListeners = new ArrayList<>();
    private Button mBtnOk;

    private TextView tvNum;
    private TextView tvMaxNum;

    private ProgressBar mProgressBar;
    /**
     * Upper bound on selections, passed to the adapter on each non-empty refresh; 6 unless the
     * launching Intent carries "tag_max_count".
     */
    private int maxCount = 6;

    static {
        // Runs once when the class loads; each line hands one fixed id to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(842757804);
        ReportUtil.addClassCallTime(675832870);
        ReportUtil.addClassCallTime(702263593);
        ReportUtil.addClassCallTime(-114344459);
        ReportUtil.addClassCallTime(1453096519);
    }

    /**
     * Reads back the list this activity put under "selected_items" on OK; data and its extras must
     * be non-null, and the extra must be an ArrayList or the cast throws.
     */
    public static ArrayList<GoodsListItemModel> getGoodsList(Intent data) {
        return (ArrayList<GoodsListItemModel>) data.getExtras().get("selected_items");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup, listener wiring and the first request happen in init, after the base
        // class onCreate.
        init();
    }

    public void init() {
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.drabelor_share_bindgoods);
        initToolbar(R.id.toolbar_drabelor_gooods_decoration, R.id.toolbar_drabelor_gooods_decoration_title, getResources().getString(R.string.tp_share_bind_goods));

        mProgressBar = (ProgressBar) findViewById(R.id.pb_drabelor_goods_decoration_gooods_list);
        tvNum = (TextView) findViewById(R.id.tv_select_count);
        tvMaxNum = (TextView) findViewById(R.id.tv_max_count_info);
        // The caller may lower or raise the selection limit; without the extra the default of 6 is
        // kept.
        maxCount = getIntent().getIntExtra("tag_max_count", 6);
        // Concatenating with an empty string turns the count into text, since setText with a bare
        // int would treat it as a string resource id.
        tvMaxNum.setText(""+maxCount);
        mBtnOk = (Button) findViewById(R.id.btn_ok);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Reports selectedItemIds, the copy kept up to date by onItemSelected, before the
                // result is built.
                TPUTUtil.QNBindGoods.btnOKClicked(selectedItemIds);
                Intent data = new Intent();
                // The result is the adapter's multi-selection, which also holds items pre-marked
                // from the caller's selection on loaded pages; getGoodsList reads it back on the
                // caller's side.
                data.putExtra("selected_items", mAdapter.getMultiSelectedList());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mContainerError = findViewById(R.id.ll_drabelor_goods_list_request_error);
        mImgError = (ImageView) findViewById(R.id.img_drabelor_goods_list_request_error);
        mTvErrorTip = (TextView) findViewById(R.id.tv_drabelor_goods_list_request_error);
        mTvRefresh = (TextView) findViewById(R.id.tv_drabelor_goods_list_resend_request);

        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The error panel is hidden before retrying; onFailure or the empty-result branch
                // shows it again if the retry does not produce items.
                mContainerError.setVisibility(View.GONE);
                refreshData();
            }
        });


        mGoodsListRecyclerView = (IRecyclerView) findViewById(R.id.rv_drabelor_goods_decoration_goods_goods_list);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGoodsListRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Footer belonging to IRecyclerView; its status is set by refreshData, onLoadMore and each
        // LoadMoreMtopListener.
        loadMoreFooterView = (LoadMoreFooterView) mGoodsListRecyclerView.getLoadMoreFooterView();
        mAdapter = new GoodsListAdapter(this, true);
        // Selection changes in the adapter call back into onItemSelected on this activity.
        mAdapter.setOnItemSelectedListener(this);
        mGoodsListRecyclerView.setIAdapter(mAdapter);
        // Pull-to-refresh and scroll-to-end gestures come back as onRefresh and onLoadMore.
        mGoodsListRecyclerView.setOnRefreshListener(this);
        mGoodsListRecyclerView.setOnLoadMoreListener(this);
        // Starts the first page request right after the views are ready.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page comes to the front, the default UT tracker is told its page name and
        // given fresh common properties.
        UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
        utTracker.updatePageName(this, "Page_itemlist");
        utTracker.updatePageProperties(this, new TPUTUtil.CommonMap<>());
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onItemSelected(GoodsListItemModel goodsListItemModel, ArrayList<GoodsListItemModel> selectedList) {
        ArrayList<GoodsListItemModel> multiSelectedList = mAdapter.getMultiSelectedList();
        if (multiSelectedList != null) {
            tvNum.setText(mAdapter.getMultiSelectedList().size() + "/");
        }
        // Clear then addAll replaces the kept copy instead of growing it across calls.
        selectedItemIds.clear();
        selectedItemIds.addAll(selectedList);
        if (multiSelectedList.size() > 0) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page only when the footer allows it and at least one item is shown, so
        // nothing is requested before the first page arrives.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            // The footer shows LOADING until the listener sets THE_END, GONE or ERROR.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadMore();
        }
    }

    /**
     * Reloads from page 1; the answer replaces the whole list in onSuccess.
     */
    private void refreshData() {
        if (isDebug) {
            //debug block
            onSuccess(fake());
        } else {
            // Hides the footer and resets the page counter, so the next load-more asks for page 2.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            mCurrentPage = 1;
            // Load-more requests still running belong to the old list and are ignored when they
            // report back.
            mLoadMoreMtopListeners.clear();
            // The user id falls back to -1 when the login adapter's id is not a number, for
            // example when Long.parseLong gets null and throws NumberFormatException; the error is
            // logged and the request is still sent.
            long userId = -1;
            try {
                userId = Long.parseLong(TPAdapterInstance.mLoginAdapter.getUserId());
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            // Page 1 with 20 items per page; loadMore uses the same size for later pages.
            FetchGoodsListParams params = new FetchGoodsListParams(mCurrentPage, 20, userId);
            FetchGoodsListBusiness business = new FetchGoodsListBusiness();
            // The result arrives in onSuccess, onFailure or onSystemFailure of this activity.
            business.execute(params, this);
            // The spinner stays visible until one of those callbacks hides it.
            showLoading(true);
        }
    }

    @Override
    public void onSuccess(FetchGoodsResultModel result) {
        // A null result is handled as a failure and shows the error panel.
        if (result == null) {
            onFailure(null);
        } else {
            List<FetchGoodsResultModel.GoodsItemDTO> listDTO = result.data;
            // A null or empty item list shows the no-items image and text; the adapter keeps
            // whatever it held before.
            if (listDTO == null || listDTO.isEmpty()) {
                mImgError.setImageResource(R.drawable.drabelor_image_goods_list_no_items);
                mTvErrorTip.setText("\u5e97\u94fa\u5f53\u524d\u6ca1\u6709\u53ef\u9009\u5546\u54c1");
                mContainerError.setVisibility(View.VISIBLE);
                mGoodsListRecyclerView.setRefreshing(false);
                showLoading(false);
            } else {
                mContainerError.setVisibility(View.GONE);
                // Both the local list and the adapter are emptied first, so a refresh replaces the
                // items instead of adding to them.
                mGoodsList.clear();
                mAdapter.clear();
                // Collects the matching models that become the adapter's multi-selection,
                // replacing any previous one, so picks made before a refresh give way to the
                // caller's original selection.
                ArrayList<GoodsListItemModel> goodsListItemModels = new ArrayList<>();
                // mark the items that were already selected by the caller
                ArrayList<GoodsListItemModel> originSelectedList = null ;
                if (getIntent() != null && getIntent().getExtras() != null
                    && getIntent().getExtras().get("selected_items") != null) {
                    // The extra is read from the launching Intent on every refresh, so each
                    // rebuild starts from what the caller passed in.
                    originSelectedList = (ArrayList<GoodsListItemModel>) (getIntent().getExtras().get("selected_items"));
                }
                // First-page items are checked against the caller's selection here.
                // LoadMoreMtopListener applies the same marking to items on later pages.
                for (FetchGoodsResultModel.GoodsItemDTO goodsItemDTO : listDTO) {
                    GoodsListItemModel goodsListItemModel = new GoodsListItemModel(goodsItemDTO);
                    if (null != originSelectedList) {
                        for (GoodsListItemModel selected : originSelectedList) {
                            // TextUtils.equals accepts null on either side, and two null itemIds
                            // compare as equal.
                            if (TextUtils.equals(goodsListItemModel.itemId, selected.itemId)) {
                                goodsListItemModels.add(goodsListItemModel);
                                goodsListItemModel.selected = true;
                            }
                        }
                    }
                    mGoodsList.add(goodsListItemModel);
                }
                // The selection is set before the list and the limit, and all are in place before
                // the adapter is told to redraw.
                mAdapter.setMultiSelectedList(goodsListItemModels);
                mAdapter.setMaxSelectedCount(maxCount);
                mAdapter.setList(mGoodsList);
                mAdapter.notifyDataSetChanged();
                // Stops the pull-to-refresh indicator whether the refresh came from a gesture or
                // from init.
                mGoodsListRecyclerView.setRefreshing(false);
                showLoading(false);
            }
        }

    }

    @Override
    public void onFailure(MtopResponse response) {
        mGoodsListRecyclerView.setRefreshing(false);
        mImgError.setImageResource(R.drawable.drabelor_image_goods_list_request_error);
        mTvErrorTip.setText("\u4efb\u52a1\u5217\u8868\u52a0\u8f7d\u5931\u8d25");
        mContainerError.setVisibility(View.VISIBLE);
        mTvRefresh.setVisibility(View.VISIBLE);
        // Hides the spinner so it does not stay on top of the error panel.
        showLoading(false);
    }

    @Override
    public void onSystemFailure(MtopResponse response) {
        // System failures get the same error panel as business failures.
        onFailure(response);
    }

    /**
     * A new listener per request, registered before execute, so its callback can find itself in
     * mLoadMoreMtopListeners unless a refresh cleared the list in between.
     */
    private void loadMore() {
        LoadMoreMtopListener loadMoreMtopListener = new LoadMoreMtopListener();
        mLoadMoreMtopListeners.add(loadMoreMtopListener);
        // Same -1 fallback as refreshData, but a parse failure is not logged here.
        long userId = -1;
        try {
            userId = Long.parseLong(TPAdapterInstance.mLoginAdapter.getUserId());
        } catch (Exception e) {
        }
        // Asks for the page after the last one loaded without changing mCurrentPage; with page 1
        // shown this requests page 2, and a failed request is retried for the same page.
        FetchGoodsListParams params = new FetchGoodsListParams(mCurrentPage + 1, 20, userId);
        FetchGoodsListBusiness business = new FetchGoodsListBusiness();
        business.execute(params, loadMoreMtopListener);
    }

    /**
     * Per-request listener for pages after the first; whether it is still in
     * mLoadMoreMtopListeners decides if its response is applied.
     */
    private class LoadMoreMtopListener implements MtopRequestListener<FetchGoodsResultModel> {

        @Override
        public void onSuccess(FetchGoodsResultModel result) {
            // A null result or null data goes to this listener's onFailure, which sets the footer
            // to ERROR if the request still counts; an empty but non-null page is accepted.
            if (result == null || result.data == null) {
                onFailure(null);
            } else {
                // Dropping the listener here ends the list's reference to it. Each in-flight
                // load-more stays held in mLoadMoreMtopListeners until one of its callbacks runs
                // or a refresh starts. A listener no longer held belongs to an older list.
                if (!mLoadMoreMtopListeners.remove(this)) {
                    return;
                }
                // The counter moves only after an accepted response; with mCurrentPage at 2 it
                // becomes 3, and the next loadMore asks for page 4.
                mCurrentPage++;
                List<GoodsListItemModel> goodsListItemModels = new ArrayList<>();
                List<FetchGoodsResultModel.GoodsItemDTO> listDTO = result.data;
                ArrayList<GoodsListItemModel> originSelectedList = null;
                if (getIntent() != null && getIntent().getExtras() != null
                    && getIntent().getExtras().get("selected_items") != null) {
                    originSelectedList = (ArrayList<GoodsListItemModel>) (getIntent().getExtras().get("selected_items"));
                }
                // Starts from a copy of the current multi-selection, so picks on earlier pages are
                // kept and matches on this page are added after them.
                ArrayList<GoodsListItemModel> multiSelectedList = mAdapter.getMultiSelectedList();
                ArrayList<GoodsListItemModel> newSelectedList = multiSelectedList == null
                        ? new ArrayList<GoodsListItemModel>() : new ArrayList<>(multiSelectedList);
                for (FetchGoodsResultModel.GoodsItemDTO goodsItemDTO : listDTO) {
                    GoodsListItemModel goodsListItemModel = new GoodsListItemModel(goodsItemDTO);
                    if (null != originSelectedList) {
                        for (GoodsListItemModel selected : originSelectedList) {
                            if (TextUtils.equals(goodsListItemModel.itemId, selected.itemId)) {
                                newSelectedList.add(goodsListItemModel);
                                goodsListItemModel.selected = true;
                                // Stops at the first matching caller item, so each new model joins
                                // the selection at most once.
                                break;
                            }
                        }
                    }
                    goodsListItemModels.add(goodsListItemModel);
                }
                // The enlarged selection is given to the adapter before the new models are
                // appended.
                mAdapter.setMultiSelectedList(newSelectedList);
                mAdapter.append(goodsListItemModels);
                // With hasNext false the footer shows THE_END; otherwise GONE lets the next scroll
                // start another load.
                if (!result.hasNext) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            }
        }

        @Override
        public void onFailure(MtopResponse response) {
            // A listener already dropped by a refresh leaves the footer alone, since it belongs to
            // the replaced list.
            if (!mLoadMoreMtopListeners.remove(this)) {
                return;
            }
            // The footer shows ERROR and mCurrentPage is not advanced, so a later load-more asks
            // for the same page again.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            // System failures are treated the same as business failures for this page.
            onFailure(response);
        }
    }

    /**
     * Shows or hides the centre progress bar; refreshData shows it and every first-page callback
     * hides it.
     */
    private void showLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }


    /**
     * Parses a fixed JSON sample into a FetchGoodsResultModel for the isDebug path: one page of
     * items with hasNext false, handed directly to onSuccess.
     */
    private FetchGoodsResultModel fake() {
        return JSONObject.parseObject("{\n" +
                "\t\t\"data\": [{\n" +
                "\t\t\t\"category\": \"\u886c\u886b\",\n" +
                "\t\t\t\"categoryId\": \"162104\",\n" +
                "\t\t\t\"itemId\": \"549300410008\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB25nC0sVXXXXalXXXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u6211\u662f\u5973\u88c5\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u6253\u5e95\u88e4\",\n" +
                "\t\t\t\"categoryId\": \"50007068\",\n" +
                "\t\t\t\"itemId\": \"549280869005\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/2432558160/TB2jjZupVXXXXXIXFXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u6211\u662f\u5973\u88c5\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u6211\u662f\u5973\u88c5\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u5927\u7801\u5973\u88c5\",\n" +
                "\t\t\t\"categoryId\": \"1629\",\n" +
                "\t\t\t\"itemId\": \"549300410007\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB28ZmitXXXXXaNXpXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u6211\u662f\u5973\u88c5\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u8fde\u8863\u88d9\",\n" +
                "\t\t\t\"categoryId\": \"50010850\",\n" +
                "\t\t\t\"itemId\": \"549280869004\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/2432558160/TB2_v._eXXXXXaUXXXXXXXXXXXX-2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u6211\u662f\u5973\u88c5\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u9a91\u884c\u670d\",\n" +
                "\t\t\t\"categoryId\": \"50010616\",\n" +
                "\t\t\t\"itemId\": \"548421067013\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB2u6U2iB0kpuFjSsziXXa.oVXa_!!2432558160.png\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\uff0c\u8bf7\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u51c9\u978b\",\n" +
                "\t\t\t\"categoryId\": \"50011745\",\n" +
                "\t\t\t\"itemId\": \"541758385099\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB2f5shcM1J.eBjy0FaXXaXeVXa_!!2432558160.png\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u51c9\u978b\",\n" +
                "\t\t\t\"categoryId\": \"50011745\",\n" +
                "\t\t\t\"itemId\": \"541745000095\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i4/2432558160/TB2uJaEbCiJ.eBjSspfXXbBKFXa_!!2432558160.gif\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u51c9\u978b\",\n" +
                "\t\t\t\"categoryId\": \"50012346\",\n" +
                "\t\t\t\"itemId\": \"535589993744\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/2432558160/TB2OY4.rVXXXXXtXpXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"&rdquo;\u6d4b\u8bd5&rdquo;, &rdquo;\u8bf7\u4e0d\u8981\u62cd&rdquo;-\u7ae5\u978b\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u534a\u8eab\u88d9\",\n" +
                "\t\t\t\"categoryId\": \"1623\",\n" +
                "\t\t\t\"itemId\": \"535464039782\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/2432558160/TB2b2igrVXXXXc4XXXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6539\u4e2a\u6807\u9898&rdquo;\u6d4b\u8bd5&rdquo;, &rdquo;\u8bf7\u4e0d\u8981\u62cd&rdquo;-\u7ae5\u978b\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u534a\u8eab\u88d9\",\n" +
                "\t\t\t\"categoryId\": \"1623\",\n" +
                "\t\t\t\"itemId\": \"535541045956\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/2432558160/TB2mVdyrVXXXXaeXFXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd - tester\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u98ce\u8863\",\n" +
                "\t\t\t\"categoryId\": \"50008901\",\n" +
                "\t\t\t\"itemId\": \"531432318271\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i4/2432558160/TB2Etl0oFXXXXbhXpXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u98ce\u8863\",\n" +
                "\t\t\t\"categoryId\": \"50008901\",\n" +
                "\t\t\t\"itemId\": \"528273246748\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB2t6eOfctnpuFjSZFvXXbcTpXa_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\u957fssssssssssssssssssssssssssssssssssssssssss\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u62d6\u978b\",\n" +
                "\t\t\t\"categoryId\": \"50012033\",\n" +
                "\t\t\t\"itemId\": \"527434754718\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB22Vp6kVXXXXXTXXXXXXXXXXXX_!!2432558160.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u706d\u9f20/\u6740\u866b\u5242\",\n" +
                "\t\t\t\"categoryId\": \"50017083\",\n" +
                "\t\t\t\"itemId\": \"521174811024\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/TB1RHczIVXXXXagXXXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u5176\u5b83\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44751424916\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/T15g61FbVdXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u5176\u5b83\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44667227643\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/T1.FibFKFaXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u5176\u5b83\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44751424841\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i4/TB1NjcUHpXXXXXbXFXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u5176\u5b83\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44732100365\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/TB1woMOHpXXXXbLXFXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u8d60\u54c1\",\n" +
                "\t\t\t\"categoryId\": \"50023728\",\n" +
                "\t\t\t\"itemId\": \"44667654560\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/T1bWVeFDpeXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u8bf7\u4e0d\u8981\u62cd\uff0c\u6d4b\u8bd5\u5b9d\u8d1d\uff0c\u4e0d\u8981\u62cd\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"\u7167\u660e\u7535\u7b52\",\n" +
                "\t\t\t\"categoryId\": \"50009210\",\n" +
                "\t\t\t\"itemId\": \"43836368726\",\n" +
                "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/TB1IU_KFVXXXXb3XpXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"\u6d4b\u8bd5\u5b9d\u8d1d\u8bf7\u4e0d\u8981\u62cd\"\n" +
                "\t\t}],\n" +
                "\t\t\"hasNext\": \"false\",\n" +
                "\t\t\"pageIndex\": \"1\",\n" +
                "\t\t\"pageSize\": \"20\",\n" +
                "\t\t\"totalNum\": \"20\"\n" +
                "\t}", FetchGoodsResultModel.class);
    }

    /**
     * The last page applied to the list; refreshData resets it to 1, and only an accepted
     * LoadMoreMtopListener response advances it.
     */
    private int mCurrentPage = 1;

    /**
     * Copy of the selection list last passed to onItemSelected, reported through TPUTUtil when OK
     * is clicked; it starts empty, so a click before any selection change reports nothing.
     */
    private ArrayList<GoodsListItemModel> selectedItemIds = new ArrayList<GoodsListItemModel>(8);
}
