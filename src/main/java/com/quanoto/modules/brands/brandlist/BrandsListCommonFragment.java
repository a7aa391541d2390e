/*
 * Shows one category's brands, or all of them, in a sectioned RecyclerView with a letter index
 * bar. Each onCreateView inflates the layout only the first time, but always rereads the sort_id
 * argument and rebuilds the list, adapter and index from the brand manager. The manager comes from
 * the hosting BrandsListActivity when there is one; otherwise a new BrandListManager is made. The
 * order in onCreateView matters: initView must have found the views, and initArg must have set the
 * id, before initData uses them.
 */
package com.quanoto.modules.brands.brandlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import brandlist.BrandListAdapter;
import brandlist.BrandListManager;

import com.quanoto.R;
import com.quanoto.modules.brands.brandlist.model.BrandListItem;
import com.quanoto.modules.brick.component.BaseFragment;
import com.bradelor.index.BezierIndexBar;

import app.util2.ListUtils;

import java.util.List;

public class BrandsListCommonFragment extends BaseFragment {
    /**
     * Stays -1 when no sort_id argument is given, which selects the full sectioned list instead of
     * a single category.
     */
    private long mBrandCatalogId = -1;
    private BrandListAdapter mBrandsListAdapter;
    private View mRootView;
    private List<BrandListItem> mBrandsList;
    private RecyclerView mBrandsListView;
    private BezierIndexBar mBezierIndexBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initArg() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mBrandCatalogId = bundle.getLong("sort_id", -1);

    }

    //初始化数据
    private void initData() {
        BrandsListActivity activity = null;
        BrandListManager mBrandListManager;
        if (getContext() instanceof BrandsListActivity) {
            activity = (BrandsListActivity) getContext();
        }
        if (activity != null) {
            mBrandListManager = activity.mManager;
        } else {
            mBrandListManager = null;
        }
        if (mBrandListManager == null) {
            // A freshly made manager is only a fallback; this class does not load it, so its lists
            // are whatever the manager itself provides.
            mBrandListManager = new BrandListManager();
        }

        if (-1 == mBrandCatalogId) {
            mBrandsList = mBrandListManager.buildSectionedList();
        } else {
            mBrandsList = mBrandListManager.getBrandsByCategory(mBrandCatalogId);
        }
        // An empty list stops here, so no adapter or index letters are set for it.
        if (ListUtils.isEmptyCollection(mBrandsList)) {
            return;
        }
        mBrandsListAdapter = new BrandListAdapter(getContext(), mBrandsList);
        mBrandsListView.setAdapter(mBrandsListAdapter);

        StringBuilder sb = new StringBuilder();
        for (BrandListItem brand : mBrandsList) {
            if (brand.isHeader()) {
                sb.append(brand.getBrandName());
            }
        }
        // Uses the same index scheme as the all-brands fragment: header names are joined and split
        // into single-character entries.
        mBezierIndexBar.setLetters(sb.toString().split(""));
        mBezierIndexBar.setOnTouchLetterChangedListener(
                new BezierIndexBar.OnTouchLetterChangedListener() {
                    @Override
                    public void onTouchLetterChanged(String letter, int touchY) {
                        // Reads the field at touch time, so it searches whichever list the latest
                        // initData stored and scrolls to the first name that matches the letter.
                        for (int i = 0; i < mBrandsList.size(); ++i) {
                            if (mBrandsList.get(i).getBrandName().equals(letter)) {
                                mBrandsListView.scrollToPosition(i);
                                break;
                            }
                        }
                    }
                }
        );
    }

    //初始化view
    private void initView() {
        mBrandsListView = (RecyclerView) mRootView.findViewById(R.id.brand_list_common);
        mBrandsListView.setLayoutManager(new com.bradelor.superslim.LayoutManager(getActivity()));
        mBezierIndexBar = (BezierIndexBar) mRootView.findViewById(R.id.bezierIndexBarCommon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_brands_list_common, container, false);
            initView();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        initArg();
        initData();
        return mRootView;
    }
}
