package com.quanoto.spring.ui.brands;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.superslim.LayoutManager;
import com.quanoto.R;

/**
 * The "全部" tab of the all-brands page: every brand the page holds, under its letters' headers.
 * The category tabs are CategoryBrandsFragment.
 */
public class AllBrandsFragment extends Fragment {

    private RecyclerView brandList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.spring_brands_list_fragment, container, false);
        brandList = (RecyclerView) root.findViewById(R.id.brand_list);
        brandList.setLayoutManager(new LayoutManager(getActivity()));
        brandList.setAdapter(new BrandsSearchAdapter(getActivity(),
                ((BrandsListActivity) getActivity()).model.getItems()));
        return root;
    }

    /** The page turned back to this tab: the rows are shown again from the page's list. */
    public void onSelected() {
        if (brandList != null && brandList.getAdapter() != null) {
            brandList.getAdapter().notifyDataSetChanged();
        }
    }
}
