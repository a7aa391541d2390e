/*
 * Shows a goods detail screen: a header for one goods item above a paged list of recommended
 * goods. onCreate takes the goods object or a goods id from the intent and either shows it at once
 * or fetches it by id. showGoods adds the header, asks for the first page, and binds an adapter
 * over goodsList. Each page reply is appended to that same list and moves pageNo on.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.os.Bundle;
import android.view.View;

import com.quanoto.R;
import com.quanoto.common.widgets.DragRefreshListView;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.spring.model.goods.RecommendGoods;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.GoodsApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.activity.SpringGoodsAdapter;
import com.quanoto.spring.ui.goodsdetail.widget.BrandGoodsDetailHeaderView;
import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class BrandGoodsDetailActivity extends BaseActivity {
    private SpringGoods springGoods;
    private String goodsId;
    private TitleView titleView;
    private DragRefreshListView refreshListView;
    private BrandGoodsDetailHeaderView headerView;
    private GoodsApi goodsApi;
    private List<SpringGoods> goodsList;
    SpringGoodsAdapter goodsAdapter;
    LoadingView loadingView;
    /**
     * Next page to request; starts at 1 and becomes the server's page number plus one after each
     * page that is not the last.
     */
    int pageNo = 1;

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.brand_goods_detail_title);
        titleView.setmTitleViewListener(new TitleBackListener(this));
        refreshListView = (DragRefreshListView) findViewById(R.id.recommend_gv);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setmOnNetWrongRefreshListener(new LoadingRetryListener(this));
        goodsApi = new GoodsApi();
        // The one list that every page reply is appended to and that the adapter is given.
        goodsList = new ArrayList<>();
    }

    final void loadGoodsList(int pageNo) {
        goodsApi.fetchRecommendGoods(pageNo, new RecommendGoodsCallback(this));
    }

    /**
     * The unfinished branch uses goodsAdapter, so showGoods must have created it before a reply
     * arrives.
     */
    final void onRecommendLoaded(RecommendGoods recommendGoods) {
        // A value of 0 means more pages remain: a reply for page 2 appends its results and sets
        // pageNo to 3. Any other value only marks loading complete.
        if (recommendGoods.getIsFinished() == 0) {
            pageNo = recommendGoods.getPageNo() + 1;
            goodsList.addAll(recommendGoods.getResult());
            refreshListView.setLoadComplete(false);
            goodsAdapter.setGoodsList(goodsList);
        } else {
            refreshListView.setLoadComplete(true);
        }
    }

    final void showGoods(SpringGoods springGoods) {
        headerView = new BrandGoodsDetailHeaderView(this, springGoods);
        refreshListView.addHeaderView(headerView);
        loadGoodsList(pageNo);
        goodsAdapter = new SpringGoodsAdapter(this, goodsList);
        refreshListView.setAdapter(goodsAdapter);
        refreshListView.setOnRefreshListener(new DragRefreshListener(this));
        refreshListView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * 从服务器加载商品信息
     */
    final void loadGoodsById() {
        goodsApi.fetchGoodsByCode(goodsId, new BrandGoodsCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_goods_detail);
        initViews();
        springGoods = (SpringGoods) getIntent().getSerializableExtra("extra_spring_goods");
        goodsId = getIntent().getStringExtra("goods_id");
        // The goods object takes priority over the id. If neither is present, nothing is loaded
        // and the loading view stays shown.
        if (springGoods != null) {
            loadingView.setVisibility(View.GONE);
            showGoods(springGoods);
        } else if (goodsId != null) {
            loadGoodsById();
        }
    }
}
