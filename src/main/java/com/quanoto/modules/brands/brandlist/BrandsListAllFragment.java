/*
 * Shows every brand in a sectioned RecyclerView with a letter index bar. It takes its list from
 * the hosting BrandsListActivity's manager, so it only works inside that activity. The root view
 * is built once and reused across view recreations. The adapter is redrawn on resume and whenever
 * the activity calls notifyDataSetChanged after a page change.
 */
package com.quanoto.modules.brands.brandlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import brandlist.BrandListAdapter;

import com.quanoto.R;
import com.quanoto.modules.brands.brandlist.model.BrandListItem;
import com.quanoto.modules.brick.component.BaseFragment;
import com.bradelor.index.BezierIndexBar;

import java.util.List;

public class BrandsListAllFragment extends BaseFragment {
    private List<BrandListItem> mAllBrandsList;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private BrandListAdapter mAdapter;

    public void notifyDataSetChanged() {
        // The adapter exists only after the first onCreateView, so earlier calls do nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_brands_list_all, container, false);
            mAllBrandsList = ((BrandsListActivity) getActivity()).mManager.buildSectionedList();
            mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.brand_list);
            mRecyclerView.setLayoutManager(new com.bradelor.superslim.LayoutManager(getActivity()));
            RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
            mRecyclerView.setRecycledViewPool(pool);
            mAdapter = new BrandListAdapter(getActivity(), mAllBrandsList);
            mRecyclerView.setAdapter(mAdapter);
            BezierIndexBar bezierIndexBar = (BezierIndexBar) mRootView.findViewById(R.id.bezierIndexBar);
            // Header names are joined and split on the empty string, giving one index entry per
            // character, e.g. headers A, B and C give entries A, B and C.
            StringBuilder sb = new StringBuilder();
            for (BrandListItem brand : mAllBrandsList) {
                if (brand.isHeader()) {
                    sb.append(brand.getBrandName());
                }
            }
            bezierIndexBar.setLetters(sb.toString().split(""));
            bezierIndexBar.setOnTouchLetterChangedListener(
                    new BezierIndexBar.OnTouchLetterChangedListener() {
                        @Override
                        public void onTouchLetterChanged(String letter, int touchY) {
                            // Scrolls to the first item whose name equals the touched letter,
                            // which is that letter's header; with no match the list stays where it
                            // is.
                            for (int i = 0; i < mAllBrandsList.size(); ++i) {
                                if (mAllBrandsList.get(i).getBrandName().equals(letter)) {
                                    mRecyclerView.scrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    }
            );
        } else {
            // A reused root view is still attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is detached first.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
