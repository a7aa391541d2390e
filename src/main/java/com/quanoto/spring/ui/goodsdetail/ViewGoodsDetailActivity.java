/*
 * Shows goods passed in the launching intent as a list whose header holds a tab bar and whose rows
 * come from GoodsDetailAdapter, with comments fetched from the server ten per page. onCreate binds
 * the views first, then builds the list only when the intent carries goods, because the header,
 * adapter, buy button and first request all read them. The three SkuPopListener callbacks set
 * tabType and redraw, while onTabSelected changes the comment filter and restarts paging. A hidden
 * copy of the tab bar appears once the list's own tab bar scrolls near the top, so both copies are
 * kept in the same selected state.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.widgets.BottomLoadingView;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailHeaderView;
import com.quanoto.spring.ui.goodsdetail.widget.GraphicDetailTabView;
import com.quanoto.spring.ui.goodsdetail.widget.TitleView;
import com.quanoto.modules.buy.SkuPopWindowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页
 */
public class ViewGoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsDetailAdapter.OnTabSelectedListener, SkuPopListener {
    private TitleView titleView;
    private GraphicDetailTabView hiddenTabView;

    private TextView buyNowView;
    private TextView noStoreView;
    private com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailHeaderView innerTabView;
    /**
     * Null until onCreate reads it from the intent; initList and everything it starts depend on
     * it.
     */
    private SpringGoods goods;
    ListView commentList;
    GoodsDetailAdapter commentAdapter;
    BottomLoadingView footerView;
    // 1: 图文详情, 2: 评价, 3: 第三个标签
    int tabType = 1;
    /**
     * Comment filter sent with every request; it is 0 until onTabSelected stores a tab index.
     */
    private int commentType = 0;
    /**
     * Gate for loadMoreComments, which clears it on each call.
     */
    boolean firstLoad = true;

    /**
     * Paging state read by updateFooter and loadMoreComments, created empty in initViews before
     * any goods arrive.
     */
    CommentPage commentPage;

    /**
     * Needs goods to be set. EvaluateLoadCallback receives the requested page number along with
     * the activity.
     */
    private void loadComments(int pageNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", "" + goods.getGoodsId());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "10");
        params.put("commentType", String.valueOf(commentType));
        new HttpRequests().post("http://api.store.example", "/api/comment", params, RequestHeaders.buildCommonHeaders(), "/api/comment", new EvaluateLoadCallback(this, pageNo));
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.view_goods_detail_title);
        titleView.setmTitleViewListener(new ActivityFinishListener(this));

        hiddenTabView = (GraphicDetailTabView) findViewById(R.id.hidden_graphic_detail_tab_view);
        hiddenTabView.setOnTabClickListener(this);
        buyNowView = (TextView) findViewById(R.id.buy_now_tv);
        buyNowView.setOnClickListener(this);
        // Disabled until updateBuyButton finds the goods buyable, so a click always has goods to
        // pass on.
        buyNowView.setEnabled(false);
        commentList = (ListView) findViewById(R.id.goods_detail_container_lv);
        noStoreView = (TextView) findViewById(R.id.no_store_tv);
        commentPage = new CommentPage();
    }

    private void initList() {
        innerTabView = new com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailHeaderView(this, goods);
        footerView = new BottomLoadingView(this);

        innerTabView.setOnTabClickListener(this);
        // Header and footer are added before setAdapter, the order ListView requires before
        // Android 4.4.
        commentList.addHeaderView(innerTabView);
        commentList.addFooterView(footerView);

        commentAdapter = new GoodsDetailAdapter(this, goods);
        commentAdapter.setTabListener(this);
        commentList.setAdapter(commentAdapter);

        // 更新购买按钮
        updateBuyButton();

        loadComments(1);

        commentList.setOnScrollListener(new GoodsDetailScrollListener(this));
    }

    private void refreshComments() {
        commentAdapter.setContentType(tabType);
        updateFooter();
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 更新购买button状态
     */
    private void updateBuyButton() {
        // Stock status 0, or an online status other than 1, shows the no-stock label and keeps the
        // button disabled; stock 2 with online status 1 enables it.
        if (goods.getActualStorageStatus() == 0 || 1 != goods.getOnlineStatus()) {
            noStoreView.setVisibility(View.VISIBLE);
        } else {
            buyNowView.setBackgroundResource(R.drawable.bg_buy_now_btn);
            buyNowView.setTextColor(getResources().getColor(R.color.title_background));
            buyNowView.setEnabled(true);
        }
    }

    /**
     * 更新Footer状态
     */
    final void updateFooter() {
        // Paging state shows only on tab 2 once comments exist: totalPage 3 shows loading, 1 shows
        // loaded, and 0 hides the footer.
        if (tabType != 2 || commentPage == null || commentPage.getCommentList() == null) {
            footerView.hideAll();
        } else {
            if (commentPage.getTotalPage() > 1) {
                footerView.showLoading();
            } else if (commentPage.getTotalPage() == 1) {
                footerView.showLoaded();
            } else {
                footerView.hideAll();
            }
        }
    }

    public void onSelectionChanged() {
        Logger.debug("Top:" + innerTabView.getTop());
        Logger.debug("Bottom:" + innerTabView.getBottom());
        // The header's top goes negative as it scrolls off: a top of -150 hides the title view,
        // while -100 or above shows it.
        int hiddenTabHeight = innerTabView.getTop();

        if (hiddenTabHeight < -100) {
            titleView.setVisibility(View.GONE);
        } else if (hiddenTabHeight >= -100) {
            titleView.setVisibility(View.VISIBLE);
        }

        int[] goodsDetailHiddenTabLocation = new int[2];
        int[] goodsDetailInnerTabLocation = new int[2];

        hiddenTabView.getLocationInWindow(goodsDetailHiddenTabLocation);
        innerTabView.getmGraphicDetailTabView().getLocationInWindow(goodsDetailInnerTabLocation);

        Logger.debug("goodsDetailHiddenTabLocation1:" + goodsDetailHiddenTabLocation[1]);
        Logger.debug("goodsDetailInnerTabLocation2:" + goodsDetailInnerTabLocation[1]);

        // When the inner tab bar's window y falls below 50, for example to 30, the hidden copy is
        // shown in its place.
        if (goodsDetailInnerTabLocation[1] < 50) {
            hiddenTabView.setVisibility(View.VISIBLE);
        } else if (goodsDetailInnerTabLocation[1] >= 50) {
            hiddenTabView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        commentType = tabIndex;
        loadComments(1);
    }

    public void loadMoreComments() {
        // pageNo 2 of 5 requests page 3, pageNo 5 of 5 shows loaded, and page 1 of 1 leaves the
        // footer as it is.
        if (firstLoad) {
            if (commentPage.getPageNo() < commentPage.getTotalPage()) {
                footerView.showLoading();
                loadComments(commentPage.getPageNo() + 1);
            } else if (commentPage.getPageNo() != 1){
                footerView.showLoaded();
            }
        }
        // Because this runs on every call, a later call pages again only after firstLoad is set
        // back to true.
        firstLoad = false;
    }

    @Override
    public void onSkuReady() {
        // Both tab bars get the same selection so the copies agree; this callback selects the
        // first tab, onSkuSubmit the second and onSkuDismiss the third.
        hiddenTabView.setTabSelected(true, false, false);
        innerTabView.getmGraphicDetailTabView().setTabSelected(true, false, false);
        tabType = 1;
        refreshComments();
    }

    @Override
    public void onSkuSubmit() {
        hiddenTabView.setTabSelected(false, true, false);
        innerTabView.getmGraphicDetailTabView().setTabSelected(false, true, false);
        tabType = 2;
        refreshComments();
    }

    @Override
    public void onSkuDismiss() {
        hiddenTabView.setTabSelected(false, false, true);
        innerTabView.getmGraphicDetailTabView().setTabSelected(false, false, true);
        tabType = 3;
        refreshComments();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_now_tv:
                Intent skuIntent = new Intent(ViewGoodsDetailActivity.this, SkuPopWindowActivity.class);
                skuIntent.putExtra("sku_spring_goods", goods);
                startActivity(skuIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);
        initViews();
        // Without the goods extra, initList never runs, leaving an empty list and a disabled buy
        // button.
        if (getIntent().getSerializableExtra("extra_spring_goods") != null) {
            goods = (SpringGoods) getIntent().getSerializableExtra("extra_spring_goods");
            Logger.debug("mGoodsId:" + goods.getGoodsId());
            initList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing all pending callbacks and messages keeps the header's handler from running
        // after the activity is gone.
        if (innerTabView != null && innerTabView.getmHandler() != null) {
            innerTabView.getmHandler().removeCallbacksAndMessages(null);
            innerTabView.setmHandler(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume; the goods detail listeners compare SessionState.getSecret() with
        // this same text before sending statistics.
        SessionState.setSecretValue("商品详情页");
    }
}
