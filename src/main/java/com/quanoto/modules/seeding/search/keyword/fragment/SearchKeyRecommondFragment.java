/*
 * Shows the recommendation sections offered before a keyword is typed: search history, hot search
 * and, except in seeding search, common catalog. onCreate reads the scene type from the arguments.
 * onCreateView reuses or inflates the root, sets up a vertical list and attaches the adapter. The
 * section items and the adapter are built once and kept across view recreations, so later views
 * show the same sections and holders.
 */
package com.quanoto.modules.seeding.search.keyword.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.adapter.SearchKeyRecommondAdapter;
import com.quanoto.modules.seeding.search.keyword.viewholder.item.CommonCatalogViewHolderItem;
import com.quanoto.modules.seeding.search.keyword.viewholder.item.HotSearchViewHolderItem;
import com.quanoto.modules.seeding.search.keyword.viewholder.item.SearchHistoryViewHolderItem;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 搜索页面的推荐搜索fragment
 */
public class SearchKeyRecommondFragment extends BaseSearchKeyHintFragment {

    private static final String        TAG;

    static {
        ReportUtil.addClassCallTime(-80711674);
        TAG = SearchKeyRecommondFragment.class.getSimpleName();
    }

    /**
     * Weak, so a recreated view can reuse the old root while it is alive without the fragment
     * pinning it in memory.
     */
    private WeakReference<View> mRootViewWeakRef;
    /**
     * Holds one placeholder item per section; the section holders fill in their own content.
     */
    private ArrayList<BaseItem> mAdapterData      = new ArrayList<>();
    private RecyclerView          mRecommondRecyclerView;
    private SearchKeyRecommondAdapter mAdapter;
    // 场景类型
    private SearchType            mCurrentFragmentType;

    void initArg() {
        if (getArguments() != null) {
            mCurrentFragmentType = (SearchType) getArguments().getSerializable(FRAGMENT_ARG_TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseDotBuilder.track = false;
        super.onCreate(savedInstanceState);
        initArg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if(mRootViewWeakRef == null || mRootViewWeakRef.get() == null) {
            rootView = inflater.inflate(SeedingR.SeedingLayoutRes.fragment_searchkey_recommond, container, false);
            mRootViewWeakRef = new WeakReference<>(rootView);
        } else {
            rootView = mRootViewWeakRef.get();
        }

        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View view) {
        mRecommondRecyclerView = (RecyclerView) view.findViewById(SeedingR.SeedingIdRes.fragment_recommond_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommondRecyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        // Filled only while empty, so a recreated view keeps the same items. Example: for
        // SEEDING_SEARCH, items go to 0, 1 and 2, then index 2 is removed, leaving 2 items; any
        // other or null type keeps 3.
        if (mAdapterData.size() <= 0) {
            // 添加搜索历史
            SearchHistoryViewHolderItem searchHistoryItem = new SearchHistoryViewHolderItem();
            mAdapterData.add(0, searchHistoryItem);

            // 添加热门搜索
            HotSearchViewHolderItem hotSearchItem = new HotSearchViewHolderItem();
            mAdapterData.add(1, hotSearchItem);

            // 添加常用品类
            CommonCatalogViewHolderItem catalogViewHolderItem = new CommonCatalogViewHolderItem();
            mAdapterData.add(2, catalogViewHolderItem);

            // A null scene type does not match, so the catalog section stays.
            if (mCurrentFragmentType == SearchType.SEEDING_SEARCH) {
                // 种草搜索不展示常用品类
                mAdapterData.remove(2);
            }
        }
        // Created once, so its cached section holders carry over to later views.
        if (mAdapter == null) {
            mAdapter = new SearchKeyRecommondAdapter(getContext(), mAdapterData);
        }
        // Attached every time, since initView may have found a new RecyclerView in a freshly
        // inflated root.
        mRecommondRecyclerView.setAdapter(mAdapter);
    }
}
