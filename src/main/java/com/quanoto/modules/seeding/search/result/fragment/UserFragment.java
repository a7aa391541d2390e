/*
 * Shows user search results as a single-column list through BaseSearchFragment, types requests as
 * TYPE_USER and adds an item decoration to the list.
 */
package com.quanoto.modules.seeding.search.result.fragment;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.follow.SpecialFollowTipsDecoration;
import com.quanoto.modules.seeding.search.result.adapter.SearchUserAdapter;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserFragment extends BaseSearchFragment {
    static {
        ReportUtil.addClassCallTime(2054431738);
    }

    @Override
    protected int getContentViewId() {
        return SeedingR.SeedingLayoutRes.seeding_search_user_fragment;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void initData() {
        super.initData();
        // This block runs once per fragment instance, so the decoration is added once even though
        // researchData reruns initData. mPtrRecyclerView already exists here because initView runs
        // before initData.
        if (mAdapter == null) {
            mAdapter = new SearchUserAdapter(getActivity());
            ((SearchUserAdapter) mAdapter).mBaseDotBuilder = baseDotBuilder;
            mParam.put("type", TYPE_USER);
            mPtrRecyclerView.addItemDecoration(new SpecialFollowTipsDecoration(getActivity(), mPtrRecyclerView.getRefreshableView()));
        }
    }

    @Override
    protected int getItemNumInOneScreen() {
        // Up to ten loaded users count as less than a screen, so getDataManually keeps fetching
        // pages.
        return 10;
    }

    @Override
    protected JSONObject geneParam(String context) {
        return super.geneParam(context);
    }
}
