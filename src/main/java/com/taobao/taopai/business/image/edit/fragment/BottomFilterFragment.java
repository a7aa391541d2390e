/*
 * Shows a horizontal list of beauty filters in a bottom panel and reports the filter the user
 * picks. Filter data and selection state come from a FilterManager taken from the editor
 * component, either in onCreate or earlier through prefetchFilterRes. The adapter is built at most
 * once and is then reused by onViewCreated. The manager's MaterialCallback pushes data and
 * selection changes into that adapter. A tap on an item goes to OnFilterChangedListener and a
 * filter-selected tracking event, and TrackRecyclerViewHelper records item exposure whenever
 * scrolling settles.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;

public class BottomFilterFragment extends BaseFragment {
    public static final String TAG_ADD_NAME = BottomFilterFragment.class.getName();

    /**
     * Public so hosts can reach the adapter; it stays null until initAdapter runs from
     * onViewCreated or prefetchFilterRes.
     */
    public FilterBeautyAdapter filterBeautyAdapter;
    FilterManager filterManager;
    /**
     * Both are read only when the adapter is built and serve as its starting selection; nothing in
     * this class changes them from 0 and null.
     */
    private int mFilterIndex = 0;
    private FilterRes1 filterRes;
    /**
     * Replaced by whatever initBeautyFilterRes returns, and indexed by adapter positions when an
     * item is chosen.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
    private TrackRecyclerViewHelper helper;

    /**
     * Each method checks the adapter because the manager gets this callback in onCreate, which can
     * run before any adapter exists.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {

        @Override
        public void onFaceUpdate() {

        }

        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> data) {
            // The data argument is not used; the adapter recomputes its chosen state and redraws
            // all rows.
            if (null != filterBeautyAdapter) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterRes1, int positon) {
            if (null != filterBeautyAdapter) {
                filterBeautyAdapter.onItemOnClick(filterRes1, positon);
            }
        }

        @Override
        public void updateFilterItemStatus(String id) {
            if (null != filterBeautyAdapter) {
                filterBeautyAdapter.updateFilterItemStatus(id);
            }
        }
    };
    private View.OnClickListener mOnCloseClickListener;
    private OnFilterChangedListener mOnFilterChangedListener;
    private RecyclerView mRecyclerView;

    public interface OnFilterChangedListener {
        public void onFilterChanged(FilterRes1 res1, int position);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_drabelor_frag_filter;
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        mOnCloseClickListener = onClickListener;
    }

    /**
     * The early return keeps the adapter built by prefetchFilterRes when onViewCreated calls this
     * again.
     */
    private void initAdapter(Context context) {
        if (filterBeautyAdapter != null) {
            return;
        }
        filterBeautyAdapter = new FilterBeautyAdapter(context, filterManager, resArrayList, mFilterIndex, filterRes, FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int position) {
                if (mOnFilterChangedListener != null) {
                    // The position is used as an index into resArrayList, the same list the
                    // adapter was built with.
                    mOnFilterChangedListener.onFilterChanged(resArrayList.get(position), position);
                }
                TPUTUtil.VideoEdit.specificFilterSelected(resArrayList.get(position).name);
            }
        });
    }

    /**
     * Returns -1 until a manager has been obtained by onCreate or prefetchFilterRes; after that it
     * defers to the manager's lookup.
     */
    public int getIndexByName(String name) {
        if (filterManager == null) return -1;
        return filterManager.getIndexByName(name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces any manager set by prefetchFilterRes and registers the callback so later
        // manager updates reach the adapter.
        filterManager = getComponent().getFilterManager();
        filterManager.setMaterialCallback(materialCallback);
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.pissaro_drabelor_action_close)
                .setOnClickListener(mOnCloseClickListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.pissaro_drabelor_filter_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
        // Builds the adapter with the view's context only when no prefetched adapter exists.
        initAdapter(getContext());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Exposure is tracked only when the list comes to rest; the null check covers the
                // gap before the helper is created a few lines below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (helper != null) {
                        helper.trackExposureOfItemWhenIDLE();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(filterBeautyAdapter);

        // Created after the adapter is attached, so it sees the same adapter, layout manager and
        // list.
        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, layoutManager, mRecyclerView);

    }

    /**
     * Lets a host load the filters and build the adapter before this fragment is shown; the given
     * component is used only if no manager is set yet.
     */
    public void prefetchFilterRes(Context context, EditorComponent editorComponent) {
        if (filterManager == null) {
            filterManager = editorComponent.getFilterManager();
        }
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);
        initAdapter(context);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        mOnFilterChangedListener = listener;
    }

    /**
     * Does nothing without an adapter. A null item at index 0 falls back to the manager's first
     * entry, so setSelected(null, 0) picks the manager's first filter, while setSelected(null, 3)
     * passes null to the adapter. When the list view exists it then scrolls to the index.
     */
    public void setSelected(FilterRes1 data, int index) {
        if (filterBeautyAdapter == null) {
            return;
        }
        if (filterBeautyAdapter.getItemCount() < index) {
            return;
        }
        FilterRes1 filterRes1 = data;
        if (filterRes1 == null && index == 0) {
            filterRes1 = filterManager.getResArrayList().get(index);
        }
        filterBeautyAdapter.onItemOnClick(filterRes1, index);
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(index);
    }

}
