/*
 * Shows all brands as tabs: a fixed 全部 tab backed by AllBrandsFragment, followed by one
 * CategoryBrandsFragment per category, each given sort_id and sort_name. loadBrandList reuses the
 * JSON cached in preferences under BrandsList only while the timestamp is under an hour old and
 * both the brand and the category lists are non-empty; otherwise it fetches the data again. In
 * both cases the callback goes through the BrandListCache model, and its onSuccess builds the
 * pager and tabs from the category items it receives. Page-view tracking stays off until the
 * opening tab is chosen. onDestroy writes the data back to preferences, and event-bus messages
 * update each brand's focus state and favour count.
 */
package com.quanoto.spring.ui.brands;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.framework.ui.LoadingView;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.framework.ui.smarttablayout.v4.FragmentPagerItemAdapter;
import com.quanoto.framework.ui.smarttablayout.v4.FragmentPagerItems;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.BrandListCache;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.brand.BrandListData;
import com.quanoto.spring.model.brand.BrandListItem;
import com.quanoto.spring.model.sorttab.SortFirstLevelItem;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有品牌页面
 */
public class BrandsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 所有品牌数据模型
     */
    public BrandListCache model = new BrandListCache();

    /**
     * The category to open first, taken from the sort_id extra; -1 means stay on the 全部 tab.
     */
    private long sortId;

    private LoadingView loadingView;

    /**
     * Category items in pager order after 全部. They are set only when a non-empty list arrives, and
     * onPageSelected maps page p > 0 to item p - 1.
     */
    private List<SortFirstLevelItem> sortItems;

    /**
     * A snapshot of returnCount taken on each resume, sent as isReturn in tab page-view dots.
     */
    private int returnFlag = 0;
    /**
     * True until the first successful build of the pager; while it is true, onPageSelected sends
     * no page-view dot.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brands_list_activity);
        // Tracking is held off until loadBrandList knows which tab opens first and has filled in
        // the dot ID.
        dotBuilder.track = false;

        ImageView backImg = (ImageView) findViewById(R.id.brands_list_activity_back);
        TextView searchTv = (TextView) findViewById(R.id.brands_list_activity_tv);
        loadingView = (LoadingView) findViewById(R.id.brands_list_activity_loading);
        backImg.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                loadBrandList();
            }
        });

        sortId = getIntent().getLongExtra("sort_id", -1);

        loadBrandList();
        // Paired with the unregister call in onDestroy; while registered, onEventMainThread
        // receives bus messages on the main thread.
        HTApplication.getEventBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a later tab switch reports the current return count.
        returnFlag = returnCount;
    }

    private void loadBrandList() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<SortFirstLevelItem> sortItems = (List<SortFirstLevelItem>) data;
                // A null or empty list is handled like a failure: showLoading is called and no
                // pager is built.
                if (sortItems != null && sortItems.size() > 0) {
                    loadingView.setVisibility(View.GONE);
                    BrandsListActivity.this.sortItems = sortItems;
                } else {
                    loadingView.showLoading();
                    return;
                }

                // 全部 is always page 0, so category index i sits on page i + 1.
                FragmentPagerItems.Creator pages = FragmentPagerItems.with(BrandsListActivity.this);
                pages.add("全部", AllBrandsFragment.class);
                for (SortFirstLevelItem item : sortItems) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("sort_id", item.getCategoryId());
                    bundle.putString("sort_name", item.getCategoryName());
                    pages.add(item.getCategoryName(), CategoryBrandsFragment.class, bundle);
                }

                ViewPager viewPager = (ViewPager) findViewById(R.id.brands_list_activity_viewpager);
                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create());
                viewPager.setAdapter(adapter);
                // The listener is added before the initial setCurrentItem, so that jump reaches
                // onPageSelected while firstLoad is still true and sends no extra dot.
                viewPager.addOnPageChangeListener(BrandsListActivity.this);


                // Example: with categories A (id 5) and B (id 9) and a sort_id of 9, B is found at
                // index 1, the pager opens page 2, and the dot ID becomes B's name. If no category
                // matches, the pager stays on 全部 and dotBuilder.track stays false.
                if (sortId != -1) {
                    for (int i = 0; i < sortItems.size(); i++) {
                        if (sortItems.get(i).getCategoryId() == sortId) {

                                viewPager.setCurrentItem(i + 1);
                                dotBuilder.commAttributeMap.put("ID", sortItems.get(i).getCategoryName());
                                dotBuilder.track = true;
                                loadJumpCache();

                            break;
                        }
                    }
                } else {

                    // Without a requested category the pager stays on page 0, and 全部 is used as
                    // the dot ID.
                    dotBuilder.commAttributeMap.put("ID", "全部");
                    dotBuilder.track = true;
                    loadJumpCache();
                }
                if (firstLoad) {
                    firstLoad = false;
                }

                // The tab strip is bound after the pager has its adapter, so it builds one tab per
                // page, using the custom tab layout.
                SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.brands_list_activity_stl);
                viewPagerTab.setCustomTabView(R.layout.brands_list_tab, R.id.brands_list_tab);
                viewPagerTab.setViewPager(viewPager);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(BrandsListActivity.this, message);
                loadingView.showLoading();
            }
        };

        // A missing timestamp reads as 0, which turns the cache off; a missing BrandsList string
        // does the same.
        long timestamp = PreferenceUtils.getLong("timestamp", 0L);
        String cached = PreferenceUtils.getString("BrandsList", null);
        // reuse the stored brand list while it is less than an hour old
        if (timestamp > 0L && System.currentTimeMillis() - timestamp < 3600000L && StringUtils.isNotEmpty(cached)) {
            model.data = JSON.parseObject(cached, BrandListData.class);
            if (model.data != null) {
                model.brandList = model.data.getBrandList();
            }
        }
        // The cached copy is used only when data, its brand list and its category list are all
        // non-empty. Otherwise the list is fetched again, even when fresh JSON was found.
        if (model.data != null && model.brandList != null && model.brandList.size() > 0
                && model.data.getCategoryList() != null && model.data.getCategoryList().size() > 0) {
            // Hands the cached data to callback without a network request.
            model.deliverData(callback);
        } else {
            new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/category/allBrandV330.shtml", null,
                    RequestHeaders.buildCommonHeaders(), "/api/category/allBrandV330.shtml",
                    model.brandListCallback(callback));
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // model.data is stored as JSON under BrandsList, which loadBrandList reads back on a later
        // launch if the timestamp allows.
        BrandListCache cache = model;
        PreferenceUtils.saveString("BrandsList", JSON.toJSONString(cache.data));
        // Runs after the JSON is written, so emptying the list cannot change what was saved.
        if (cache.brandList != null) {
            cache.brandList.clear();
        }
        cache.brandList = null;
        HTApplication.getEventBus().unregister(this);
    }

    @Override
    public void onPageSelected(int position) {

        // Dots are sent only for tab changes after the first build. The ID is 全部 for page 0,
        // otherwise the name of the category at position - 1; for example, page 3 reports
        // sortItems[2].
        if ((sortItems != null && !firstLoad)) {
            BaseDotBuilder builder = new BaseDotBuilder();
            builder.category = "pageView";
            Map<String, String> map = new HashMap<>();
            map.put("ID", position == 0 ? "全部" : sortItems.get(position - 1).getCategoryName());
            // Called before actionType and isReturn are put, so those two values override any
            // same-named keys it adds to the map.
            dotBuilder.buildExtraMap(map);
            map.put("actionType", "page");
            map.put("isReturn", String.valueOf(returnFlag));
            builder.attributeMap = map;
            builder.pageViewDot("allBrandPage");
        }

        // Returning to page 0 calls onSelected on the first AllBrandsFragment found in the
        // fragment manager; category pages get no such call.
        if (position <= 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof AllBrandsFragment) {
                        ((AllBrandsFragment) fragment).onSelected();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brands_list_activity_back:
                onBackPressed();
                break;
            case R.id.brands_list_activity_tv:
                startActivity(new Intent(this, BrandsListSearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Handles message code 8. mObj carries a brand id as a Long, and mArg1 carries the new focus
     * state. The first brand with that id gets the state, and its favour count goes up by one for
     * 1 and down by one for any other value; for example, an mArg1 of 0 on a count of 5 leaves 4.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg != null && msg.mWhat == 8) {
            for (BrandListItem item: model.brandList) {
                if (item.getBrandId() == ((Long) msg.mObj).longValue()) {
                    item.setIsFocus(msg.mArg1);
                    if (msg.mArg1 == 1) {
                        item.setFavorCount(item.getFavorCount() + 1L);
                    } else {
                        item.setFavorCount(item.getFavorCount() - 1L);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "allBrandPage";
    }
}
