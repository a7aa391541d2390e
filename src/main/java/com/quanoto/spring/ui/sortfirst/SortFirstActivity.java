/*
 * Shows top-level categories as swipeable tabs under a search box, fetching the list from the
 * category API and opening on the tab whose id matches the sort_id extra. onCreate wires the back
 * button, search box and retry listener, fills the search box from the saved hot key, registers on
 * the event bus and starts loadCategories. Later SearchHotKey events refresh the box until
 * onDestroy unregisters. The categories field, set when the request succeeds, is the state
 * onPageSelected reads to report each tab the user lands on. statId, built from the intent extras,
 * is added to the common page-tracking attributes.
 */
package com.quanoto.spring.ui.sortfirst;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.framework.ui.LoadingView;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.framework.ui.smarttablayout.v4.FragmentPagerItemAdapter;
import com.quanoto.framework.ui.smarttablayout.v4.FragmentPagerItems;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.model.sortfirst.SortFirstNameIdItem;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.search.SearchKeyActivity;

import java.util.HashMap;
import java.util.List;

public class SortFirstActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView searchText;
    private int currentIndex;//viewpager默认选中项
    private LoadingView loadingView;
    private ImageView backButton;
    private String searchKey;
    private String searchUrl;
    private String searchShowKey;
    /**
     * Intent sort_id and sort_name joined by a dash, e.g. 12 and "Shoes" give "12-Shoes"; a
     * missing name yields "12-null" through string concatenation.
     */
    private String statId;
    private long sortId;
    /**
     * Null until the category request succeeds; pager page i shows list item i because pages are
     * added in list order.
     */
    private List<SortFirstNameIdItem> categories;

    /**
     * Box text prefers the display key, then the search key, then the default string. With a hot
     * key, all three search fields are overwritten, even with empty values, and are later handed
     * to the search screen. With null, only the text resets and earlier field values stay.
     */
    private void applySearchKey(SearchHotKey hotkey) {
        if (hotkey != null) {
            if (!TextUtils.isEmpty(hotkey.getKeyShowInBox())) {
                this.searchText.setText(hotkey.getKeyShowInBox());
            } else if (!TextUtils.isEmpty(hotkey.getKeyInBox())) {
                this.searchText.setText(hotkey.getKeyInBox());
            } else {
                this.searchText.setText(R.string.default_search_text);
            }
            this.searchUrl = hotkey.getKeyUrlInBox();
            this.searchKey = hotkey.getKeyInBox();
            this.searchShowKey = hotkey.getKeyShowInBox();
        } else {
            this.searchText.setText(R.string.default_search_text);
        }
    }

    /**
     * Requests the category list with the common headers; SortRequest.CategoryListListener
     * receives the raw response and reports to the callback below. Called from onCreate and again
     * from the loading view's retry listener.
     */
    private void loadCategories() {
        SortRequest sortRequest = new SortRequest();
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public final void onSuccess(Object formCategories) {
                List<SortFirstNameIdItem> list = (List<SortFirstNameIdItem>) formCategories;
                // Stored before the adapter and page listener are attached, because setCurrentItem
                // below can fire onPageSelected, which indexes this list.
                SortFirstActivity.this.categories = list;
                SortFirstActivity.this.loadingView.setVisibility(View.GONE);
                FragmentPagerItems.Creator addPagerItems = FragmentPagerItems.with(SortFirstActivity.this);
                for (SortFirstNameIdItem sortFirstNameIdItem : list) {
                    // Each tab's fragment gets the category id and name as the tab_id and tab_name
                    // arguments.
                    Bundle bundle = new Bundle();
                    bundle.putLong("tab_id", sortFirstNameIdItem.getCategoryId());
                    bundle.putString("tab_name", sortFirstNameIdItem.getCategoryName());
                    addPagerItems.add(sortFirstNameIdItem.getCategoryName(), SortFirstLevelFragment.class, bundle);
                }
                FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(SortFirstActivity.this.getSupportFragmentManager(), addPagerItems.create());
                ViewPager viewPager = (ViewPager) SortFirstActivity.this.findViewById(R.id.sort_first_levelviewpager);
                viewPager.setAdapter(fragmentPagerItemAdapter);
                viewPager.addOnPageChangeListener(SortFirstActivity.this);
                // 选中传入分类对应的标签，找不到时默认第一个
                SortFirstActivity.this.currentIndex = 0;
                int i = 0;
                // Linear scan for the first category whose id equals sortId. For ids [3, 7, 9] and
                // sortId 7 it stops at i = 1; an id absent from the list leaves index 0.
                while (true) {
                    if (i >= list.size()) {
                        break;
                    } else if (list.get(i).getCategoryId() == SortFirstActivity.this.sortId) {
                        SortFirstActivity.this.currentIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
                viewPager.setCurrentItem(SortFirstActivity.this.currentIndex);
                SmartTabLayout smartTabLayout = (SmartTabLayout) SortFirstActivity.this.findViewById(R.id.sort_first_levelviewpager_smart_tab_layout);
                smartTabLayout.setCustomTabView(R.layout.brands_list_tab, R.id.brands_list_tab);
                smartTabLayout.setViewPager(viewPager);
            }

            @Override
            public final void onFailure(int errCode, String errMsg) {
                // The server message is toasted and the loading view is shown again; the retry
                // listener set in onCreate calls this method anew.
                ToastUtils.showToast(SortFirstActivity.this, errMsg);
                SortFirstActivity.this.loadingView.showLoading();
            }

        };
        new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/category/frontCategoryList", null,
                RequestHeaders.buildCommonHeaders(), null, new SortRequest.CategoryListListener(sortRequest, callback));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    //翻页 页面统计
    @Override
    public final void onPageSelected(int position) {
        // Each selected tab sends a pageView dot whose ID is "name-id", e.g. "Shoes-12".
        // actionType is put after buildExtraMap, so it replaces any same key that call adds.
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.category = "pageView";
        SortFirstNameIdItem sortFirstNameIdItem = this.categories.get(position);
        String str = sortFirstNameIdItem.getCategoryName() + "-" + sortFirstNameIdItem.getCategoryId();
        HashMap hashMap = new HashMap();
        hashMap.put("ID", str);
        dotBuilder.buildExtraMap(hashMap);
        hashMap.put("actionType", "page");
        baseDotBuilder.attributeMap = hashMap;
        baseDotBuilder.pageViewDot(getPageName());

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final String getPageName() {
        // Fixed name under which onPageSelected reports tab views.
        return "subCategoryPage";

    }

    //页面统计
    @Override
    public final boolean isPageTrackable() {
        // Puts the intent-derived statId into the shared common attributes each time tracking is
        // checked, then lets the base class decide the result.
        dotBuilder.commAttributeMap.put("ID", this.statId);
        return super.isPageTrackable();
    }


    //按钮操作
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_first_level_back://退出页面
                onBackPressed();
                break;
            case R.id.sort_first_level_tv://跳转搜索页面
                // Hands the search screen the key, url and display key last set by applySearchKey,
                // with CategoryFragment as the source tag. They stay null if no hot key was ever
                // applied.
                SearchKeyActivity.startSearchKeyActivity(this, this.searchKey, this.searchUrl, this.searchShowKey, null, "CategoryFragment");
                break;
            default:
                break;
        }
    }

    //页面创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_first_level_activity);
        this.backButton = (ImageView) findViewById(R.id.sort_first_level_back);
        this.backButton.setOnClickListener(this);
        this.searchText = (TextView) findViewById(R.id.sort_first_level_tv);
        this.searchText.setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(R.id.sort_first_levelloading);
        this.loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                SortFirstActivity.this.loadCategories();
            }
        });
        // Defaults to -1; unless a category has that id, the first tab opens.
        this.sortId = getIntent().getLongExtra("sort_id", -1);
        String stringExtra = getIntent().getStringExtra("sort_name");
        this.statId = this.sortId + "-" + stringExtra;
        // Registered before the first hot key is applied, so later SearchHotKey posts reach
        // onEventMainThread until onDestroy unregisters.
        HTApplication.getEventBus().register(this);
        // Reads the cached hot key JSON from preferences; a null result leaves the default text in
        // the box.
        applySearchKey(JSON.parseObject(PreferenceUtils.readString("search_hot_key", null), SearchHotKey.class));
        loadCategories();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Event-bus entry point that re-applies a newly posted hot key to the search box.
     */
    public void onEventMainThread(SearchHotKey hotKey) {
        applySearchKey(hotKey);
    }
}
