/*
 * Shows article search results in a two-column staggered grid on top of the shared search flow in
 * BaseSearchFragment, and adds a filter bar that rewrites the request parameters. initData creates
 * the adapter once and tags requests with TYPE_ARTICLE. setFilterBar runs after each accepted
 * response: it feeds the bar and installs a listener that clears the old filter keys, sets the key
 * for the chosen option kind and forces a fresh load. WeexMessage events, delivered through the
 * EventBus registration made in the base onCreate, sync praise state into the adapter's items and
 * then redraw the list.
 */
package com.quanoto.modules.seeding.search.result.fragment;

import android.view.View;

import app.feed.PraiseHelper;
import com.quanoto.modules.seeding.search.result.adapter.SearchArticleAdapter;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchResultData;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchFilterBar;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ArticleFragment extends BaseSearchFragment {
    private SeedingSearchFilterBar mSeedingSearchFilterBar;

    static {
        ReportUtil.addClassCallTime(-246078393);
    }

    @Override
    protected int getContentViewId() {
        return SeedingR.SeedingLayoutRes.seeding_search_article_fragment;
    }

    @Override
    protected int getSpanCount() {
        // Two columns. The base class also passes this to its load-more scroll listener and uses
        // it in the waterfall repair threshold, which becomes first visible position 3 or less.
        return 2;
    }

    @Override
    protected int getItemNumInOneScreen() {
        // With five or fewer loaded items, getDataManually asks for further pages, so that a short
        // first page still gets more data without scrolling.
        return 5;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The bar must be found here because setFilterBar and getCurFilterItemName dereference it,
        // and the first getData, run by postInitData after initView, calls getCurFilterItemName.
        mSeedingSearchFilterBar = (SeedingSearchFilterBar) view.findViewById(SeedingR.SeedingIdRes.seeding_search_filter_bar);
    }

    @Override
    protected void initData() {
        super.initData();
        // researchData reruns initData, so this check keeps the adapter across searches and sets
        // the type key only once; initData itself never removes the type key.
        if (mAdapter == null) {
            mAdapter = new SearchArticleAdapter(getActivity(), new java.util.ArrayList<com.quanoto.modules.brick.adapter.BaseItem>());
            ((SearchArticleAdapter) mAdapter).dotBuilder = baseDotBuilder;

            mParam.put("type", TYPE_ARTICLE);
        }
    }

    @Override
    protected void setFilterBar(SeedingSearchResultData data, boolean isSearch, boolean isLabel) {
        super.setFilterBar(data, isSearch, isLabel);
        mSeedingSearchFilterBar.setData(data, isSearch, isLabel);
        mSeedingSearchFilterBar.setOnTypeSelectedListener(item -> {
            // All three filter keys are cleared first so only the option just chosen applies. The
            // empty text falls back to the tab name unless an article type is picked.
            setEmptyViewText(mTabName);
            mParam.remove("articleType");
            mParam.remove("sortType");
            mParam.remove("tag");
            mIsLabel = false;
            // Option kind 0 sets a sort order, 1 an article type and 2 switches to label search;
            // any other kind leaves the query with no filter key.
            switch (item.getOptType()) {
                case 0:
                    mParam.put("sortType", item.getType());//排序
                    break;
                case 1:
                    mParam.put("articleType", item.getType());//类型
                    setEmptyViewText(item.getName());
                    break;
                case 2:
                    mIsLabel = true;
                    mParam.put("tag", true);
                    break;
            }
            // A forced refresh drops the paging context and rebuilds the statistics ID, which
            // includes the bar's newly selected name.
            getData(true);
            baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> map) {
                    map.put("actionType", "点击");
                    map.put("zone", "类型筛选");
                    map.put("position", item.getName());
                }
            });
        });
    }

    @Override
    public String getCurFilterItemName() {
        return mSeedingSearchFilterBar.getSelectName();
    }

    @Override
    protected void setArticleNum(int articleNum) {
        super.setArticleNum(articleNum);
    }

    public void onEventMainThread(WeexMessage weexMessage) {
        PraiseHelper.syncPraiseStatus(weexMessage, mAdapter, () -> mPtrRecyclerView.notifyDataSetChanged());
    }
}
