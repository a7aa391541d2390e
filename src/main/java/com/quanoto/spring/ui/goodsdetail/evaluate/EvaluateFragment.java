/*
 * Shows a goods item's comments in a paged list with a rating header and label filters.
 * onCreateView reads the arguments and builds the views, and onActivityCreated then requests page
 * 1; both steps run only when a goods id is present. EvaluatePageCallback parses each page into
 * the shared CommentPage. It rebuilds the list through showEvaluates for page 1, or refreshes the
 * adapter for later pages. ScrollLoadListener, FilterClickListener and RetryListener drive further
 * loads, using canLoadMore and filtered as shared flags.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.widgets.BottomLoadingView;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.meta.goodsdetail.SkuIndexHolder;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.GoodsApi;
import com.quanoto.spring.ui.goodsdetail.adapter.EmptyEvaluateAdapter;
import com.quanoto.spring.ui.goodsdetail.adapter.EvaluateAdapter;
import com.quanoto.spring.ui.goodsdetail.widget.StarScoreView;
import com.quanoto.ui.LifecycleLogFragment;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends LifecycleLogFragment implements View.OnClickListener {
    EvaluateAdapter adapter;
    /**
     * Stops loadNextPage from sending a second request while one is pending. loadNextPage clears
     * it, and a later-page success or a filter tap sets it again.
     */
    boolean canLoadMore = true;
    private EvaluateFragmentListener listener;
    LoadingView loadingView;
    ListView listView;
    private RelativeLayout titleLayout;
    private View headerView;
    private View evaluateOrderContainer;
    private BottomLoadingView footerView;
    private String goodsId;
    private int from;
    /**
     * Becomes true on the first label tap. It decides whether showEvaluates adds the header and
     * labels, and how an empty result is shown.
     */
    boolean filtered = false;
    List<TextView> filterViews = new ArrayList<>();
    /**
     * Index of the selected label in filterViews, sent with every page request. 0 is the first
     * label, which addFilterLabels highlights.
     */
    int filterIndex = 0;
    private LinearLayout emptyLayout;
    private TextView noStoreText;
    private int actualStorageStatus = 1;
    private int onlineStatus = 1;
    /**
     * Page state shared with EvaluatePageCallback. It is replaced by a new CommentPage on each
     * loadFirstPage.
     */
    CommentPage evaluate;
    private GoodsApi service;

    public interface EvaluateFragmentListener {
        void onSelectionChanged();
    }

    public static EvaluateFragment newInstance(String goodsId, int actualStorageStatus, int onlineStatus, int from) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle args = new Bundle();
        args.putString("goodsid", goodsId);
        args.putInt("actualstoragestatus", actualStorageStatus);
        args.putInt("onlinestatus", onlineStatus);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each request carries its own page number, so the callback can tell a first page from a later
     * one. filterIndex is read at call time.
     */
    void loadPage(int pageNo) {
        this.service.fetchGoodsComments(this.goodsId, pageNo, this.filterIndex, new EvaluatePageCallback(this, pageNo));
    }

    /**
     * Must run before loadFirstPage, which uses the noStoreText, listView and service set here.
     * The footer is added once here, while the header view is inflated here but attached only in
     * showEvaluates.
     */
    private void initViews(View contentView) {
        this.evaluateOrderContainer = contentView.findViewById(R.id.evaluate_order_container);
        this.evaluateOrderContainer.setOnClickListener(this);
        this.emptyLayout = (LinearLayout) contentView.findViewById(R.id.listview_empty_layout);
        this.emptyLayout.setOnClickListener(this);
        this.noStoreText = (TextView) contentView.findViewById(R.id.no_store_tv);
        this.titleLayout = (RelativeLayout) contentView.findViewById(R.id.comment_title_layout);
        this.titleLayout.setOnClickListener(this);
        this.loadingView = (LoadingView) contentView.findViewById(R.id.loading_layout);
        this.loadingView.setmOnNetWrongRefreshListener(new RetryListener(this));
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.evaluate_star_level, null);
        ((ImageView) contentView.findViewById(R.id.back_btn)).setOnClickListener(this);
        this.listView = (ListView) contentView.findViewById(R.id.evaluate_order_lv);
        this.footerView = new BottomLoadingView(getActivity());
        this.listView.addFooterView(this.footerView);
        this.service = new GoodsApi();
    }

    /**
     * Resets every label to the grey border and normal text color. FilterClickListener then
     * highlights the tapped label.
     */
    final void clearFilterSelection() {
        for (TextView textView : this.filterViews) {
            textView.setBackgroundResource(R.drawable.round_corner_grey_2_border);
            textView.setTextColor(getActivity().getResources().getColor(R.color.text_normal));
        }
    }

    final void loadFirstPage() {
        // The text for actualStorageStatus 0 is set first and the text for an onlineStatus other
        // than 1 second, so when both apply the second text wins.
        if (this.actualStorageStatus == 0) {
            this.noStoreText.setText("已售完");
            this.noStoreText.setVisibility(View.VISIBLE);
        }
        if (1 != this.onlineStatus) {
            this.noStoreText.setText("已下架");
            this.noStoreText.setVisibility(View.VISIBLE);
        }
        // A new CommentPage drops any earlier pages, so a retry starts clean. The scroll listener
        // is set again on each call.
        this.evaluate = new CommentPage();
        loadPage(1);
        this.listView.setOnScrollListener(new ScrollLoadListener(this));
    }

    final void showEvaluates() {
        this.loadingView.setVisibility(View.GONE);
        // Fewer than 10 comments hides the footer: 9 comments hide it, while 10 show it in its
        // loading state.
        if (this.evaluate.getCommentList() == null || this.evaluate.getCommentList().size() < 10) {
            this.footerView.hideAll();
            this.footerView.setVisibility(View.GONE);
        } else {
            this.footerView.setVisibility(View.VISIBLE);
            this.footerView.showLoading();
        }
        if (this.evaluate.getCommentList() == null || this.evaluate.getCommentList().size() <= 0) {
            // An empty filtered result keeps the header and labels and shows an empty-row adapter.
            // An empty unfiltered result hides the list container and shows the empty layout
            // instead.
            if (this.filtered) {
                this.listView.setAdapter(new EmptyEvaluateAdapter(getActivity()));
                this.footerView.setVisibility(View.GONE);
                return;
            }
            this.evaluateOrderContainer.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.listView.setEmptyView(this.emptyLayout);
            return;
        }
        // Header and labels are added only while unfiltered. A label tap reloads page 1 through
        // this method and would otherwise add them a second time.
        if (!this.filtered) {
            this.listView.addHeaderView(this.headerView);
            addFilterLabels();
        }
        // A new adapter is set for every first page, including each filter change.
        this.adapter = new EvaluateAdapter(getActivity(), this.evaluate.getCommentList());
        this.listView.setAdapter(this.adapter);
        TextView tvContent = (TextView) this.headerView.findViewById(R.id.impression_content);
        TextView textView = (TextView) this.headerView.findViewById(R.id.impression_label);
        String impressionContent = this.evaluate.getImpression();
        // Both a null impression and the text "null" hide the impression label and content.
        if (impressionContent == null || impressionContent.equals("null")) {
            tvContent.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            return;
        }
        tvContent.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        tvContent.setText(impressionContent);
    }

    private void addFilterLabels() {
        StarScoreView starScoreView = (StarScoreView) this.headerView.findViewById(R.id.star_score_view);
        TextView goodCommentRate = (TextView) this.headerView.findViewById(R.id.good_comment_rate);
        FlowLayout labelGroup = (FlowLayout) this.headerView.findViewById(R.id.evaluate_label);
        labelGroup.setIsCenter(false);
        if (this.evaluate.getCommentList().size() != 0) {
            Logger.debug("mEvaluate.getmProductGrade():" + this.evaluate.getProductGrade());
            // Example: a grade of 0.9 gives a star level of 0.9 / 0.2 = 4.5, and the rate text is
            // built from 90.
            starScoreView.setLevel((float) (this.evaluate.getProductGrade() / 0.2d));
            goodCommentRate.setText(StringUtils.formatOneDecimal(this.evaluate.getProductGrade() * 100.0d) + "%好评");
        } else {
            starScoreView.setLevel(5.0f);
            goodCommentRate.setText("100%好评");
        }
        List<SkuIndexHolder> skuFilers = this.evaluate.getLabelList();
        // filterViews is cleared and refilled in label order, so a view's index in it is the label
        // index that FilterClickListener sends. The first label starts highlighted, matching
        // filterIndex 0.
        this.filterViews.clear();
        for (int i = 0; i < skuFilers.size(); i++) {
            TextView tv = new TextView(getActivity());
            this.filterViews.add(tv);
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.round_corner_red_2_border);
                tv.setTextColor(getActivity().getResources().getColor(R.color.title_background));
            } else {
                tv.setBackgroundResource(R.drawable.round_corner_grey_2_border);
                tv.setTextColor(getActivity().getResources().getColor(R.color.text_normal));
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getActivity().getResources().getDimensionPixelOffset(R.dimen.text_size_13px));
            tv.setText(skuFilers.get(i).getKey() + "(" + skuFilers.get(i).getSize() + ")");
            tv.setPadding(DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(4), DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(4));
            tv.setOnClickListener(new FilterClickListener(this, tv));
            labelGroup.addView(tv, new LinearLayout.LayoutParams(-2, -2));
        }
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onSelectionChanged();
        }
    }

    /**
     * Requests the page after getPageNo while it is below getTotalPage, and otherwise marks the
     * footer loaded; for example, page 3 of 3 only shows loaded. canLoadMore is cleared either
     * way, so after the last page further scrolls do nothing until a filter tap.
     */
    public void loadNextPage() {
        Logger.debug("mEvaluate.getPageNo():" + this.evaluate.getPageNo() + "--mEvaluate.getTotalPage():" + this.evaluate.getTotalPage());
        if (this.canLoadMore) {
            if (this.evaluate.getPageNo() < this.evaluate.getTotalPage()) {
                this.footerView.showLoading();
                loadPage(this.evaluate.getPageNo() + 1);
            } else {
                this.footerView.showLoaded();
            }
        }
        this.canLoadMore = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a goods id, onCreateView skipped initViews, so no load is started.
        if (this.goodsId != null) {
            loadFirstPage();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement EvaluateFragmentListener, or attaching fails with a
            // ClassCastException.
            this.listener = (EvaluateFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button acts. The other views registered in initViews reach default and do
        // nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                notifyListener();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodsId = getArguments().getString("goodsid");
        SessionState.switchReferer("http://www.shop.example/product/comment/XXXX.html" + this.goodsId + ".html");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate_order, container, false);
        Bundle args = getArguments();
        this.goodsId = args.getString("goodsid");
        Logger.debug("CommentList--mGoodsId:" + this.goodsId);
        if (this.goodsId != null) {
            this.actualStorageStatus = args.getInt("actualstoragestatus");
            this.onlineStatus = args.getInt("onlinestatus");
            this.from = args.getInt("from");
            initViews(view);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting filtered makes the next showEvaluates add the header and labels again.
        // Clearing listener makes notifyListener do nothing until the next attach.
        this.filtered = false;
        this.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionState.restoreReferer("http://www.shop.example/product/comment/XXXX.html" + this.goodsId + ".html");
        // A from value of 1 selects the first value, and any other source selects the second.
        if (this.from == 1) {
            SessionState.setSecretValue("首页评价");
        } else {
            SessionState.setSecretValue("商品评价");
        }
    }
}
