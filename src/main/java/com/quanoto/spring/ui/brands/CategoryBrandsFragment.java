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
 * A category tab of the all-brands page: the brands of the category given as "sort_id", under
 * their letters' headers, from the hosting page's list.
 */
public class CategoryBrandsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.spring_brands_list_fragment, container, false);
        long categoryId = getArguments() == null ? -1 : getArguments().getLong("sort_id", -1);
        RecyclerView brandList = (RecyclerView) root.findViewById(R.id.brand_list);
        brandList.setLayoutManager(new LayoutManager(getActivity()));
        brandList.setAdapter(new BrandsSearchAdapter(getActivity(),
                ((BrandsListActivity) getActivity()).model.getItems(categoryId)));
        return root;
    }
}
