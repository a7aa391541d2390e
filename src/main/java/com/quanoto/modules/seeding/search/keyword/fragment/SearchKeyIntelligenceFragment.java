/*
 * Shows keyword suggestions for the text typed into the search box. onCreate reads the scene type
 * and initial keyword from the arguments. onCreateView reuses or inflates the root, sets up a
 * vertical list, attaches a fresh adapter over the shared data list and requests suggestions for
 * the stored keyword. trigerDataUpdate can then be called for each new keyword, and it records
 * that keyword as current so that only the reply for the latest one is shown. A shown reply also
 * updates the activity's search-box link. trigerDataUpdate needs onCreateView to have run first,
 * since it uses the adapter.
 */
package com.quanoto.modules.seeding.search.keyword.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.seeding.search.keyword.SearchKeyDataSource;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.modules.seeding.search.keyword.adapter.SearchKeyIntelligenceAdapter;
import com.quanoto.modules.seeding.search.keyword.model.IntelligenceItem;
import com.quanoto.modules.seeding.search.keyword.model.IntelligenceKey;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchKeyIntelligenceFragment extends BaseSearchKeyHintFragment {

    private static final String        TAG;

    static {
        ReportUtil.addClassCallTime(72596191);
        TAG = SearchKeyIntelligenceFragment.class.getSimpleName();
    }

    /**
     * Held weakly so a recreated view can reuse the same root while it is still alive, without the
     * fragment keeping it from being collected.
     */
    private WeakReference<View> mRootViewWeakRef;
    /**
     * One list instance, handed to each new adapter and changed in place, so clearing or refilling
     * it changes what the adapter shows.
     */
    private ArrayList<BaseItem> mAdapterData      = new ArrayList<>();
    private RecyclerView                 mIntelligenceRecyclerView;
    private SearchKeyIntelligenceAdapter mSearchKeyIntelligenceAdapter;
    // 场景类型
    private SearchType mCurrentFragmentType;
    private String                       mIntelligenceWord;

    /**
     * Without arguments both fields stay null, and a null scene type is then passed to the fetch.
     */
    void initArg() {
        if (getArguments() != null) {
            mCurrentFragmentType = (SearchType) getArguments().getSerializable(FRAGMENT_ARG_TYPE);
            mIntelligenceWord = getArguments().getString(FRAGMENT_ARG_KEYWORD);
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
        // Inflates only when no root was made yet or the old one has been collected.
        if(mRootViewWeakRef == null || mRootViewWeakRef.get() == null) {
            rootView = inflater.inflate(SeedingR.SeedingLayoutRes.fragment_searchkey_intelligence, container, false);
            mRootViewWeakRef = new WeakReference<>(rootView);
        } else {
            rootView = mRootViewWeakRef.get();
        }

        // Both steps run even on reuse, so each view creation gets a new adapter and a new
        // request.
        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View view) {
        mIntelligenceRecyclerView = (RecyclerView) view.findViewById(SeedingR.SeedingIdRes.fragment_intelligence_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIntelligenceRecyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        // The list stays empty from here until a reply for the current keyword arrives.
        mAdapterData.clear();
        mSearchKeyIntelligenceAdapter = new SearchKeyIntelligenceAdapter(getContext(), mAdapterData);
        mIntelligenceRecyclerView.setAdapter(mSearchKeyIntelligenceAdapter);
        trigerDataUpdate(mIntelligenceWord);
    }

    public void trigerDataUpdate(final String keyword) {
        // A blank keyword empties the list at once, sends no request and stores the blank word so
        // pending replies no longer match.
        if (StringUtils.isBlank(keyword)) {
            mIntelligenceWord = keyword;
            mAdapterData.clear();
            mSearchKeyIntelligenceAdapter.notifyDataSetChanged();
            return;
        }
        // Stored before the request so older replies fail the match below. Example: typing "ab"
        // then "abc" sets the word to "abc"; a late reply for "ab" is then dropped.
        mIntelligenceWord = keyword;
        SearchKeyDataSource.fetchIntelligence(keyword, mCurrentFragmentType, new ComponentCallback.DataCallback<IntelligenceItem>() {
            @Override
            public void onSuccess(IntelligenceItem intelligenceItem) {
                // A reply that arrives after the activity is gone is ignored.
                if (!activityIsAlive()) {
                    return;
                }

                if (!keyword.equals(mIntelligenceWord)) {
                    // 返回的数据与当前输入框的数据不一致,则直接丢弃这个数据
                    return;
                }

                // A null reply leaves the list and the key link as they were.
                if (intelligenceItem == null) {
                    return;
                }

                // 更新搜索框关键词跳转链接
                if (getActivity() instanceof SeedingSearchKeyActivity) {
                    ((SeedingSearchKeyActivity) getActivity()).setKeyLink(intelligenceItem.getKeyInBoxRedirectUrl());
                }

                List<IntelligenceKey> suggestKeywordInfo = intelligenceItem.getSuggestKeywordInfo();
                // Only a non-empty suggestion list replaces the shown items; an empty or null one
                // keeps the previous keyword's suggestions on screen.
                if (!CollectionUtils.isEmpty(suggestKeywordInfo)) {
                    mAdapterData.clear();
                    mAdapterData.addAll(suggestKeywordInfo);
                    mSearchKeyIntelligenceAdapter.setItems(mAdapterData, true);
                    mSearchKeyIntelligenceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed request is only logged, and the list keeps its current items.
                LogUtils.e(TAG, "error=" + errorCode + ",msg=" + errorMsg);
            }
        });
    }
}
