/*
 * Builds the follow page's brand rows from one FollowBrand snapshot. The constructor copies both
 * lists into items once. Each row reads and writes the follow state on its own BrandModuleItem, so
 * a tap changes the shared model objects rather than adapter state.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.brand.BrandModuleItem;
import com.quanoto.spring.model.brand.FollowBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow page's brands: brandList then moreBrandList, one row each with its logo, name,
 * introduction and follow state; a tap on a row turns its follow state over.
 */
class FollowBrandAdapter extends BaseAdapter {
    /**
     * Filled only in the constructor, so later changes to the FollowBrand's lists are not seen
     * here.
     */
    final List<BrandModuleItem> items = new ArrayList<>();

    FollowBrandAdapter(FollowBrand followBrand) {
        // A null section adds no rows; if both are null the count is zero.
        if (followBrand.getBrandList() != null) {
            items.addAll(followBrand.getBrandList());
        }
        if (followBrand.getMoreBrandList() != null) {
            items.addAll(followBrand.getMoreBrandList());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BrandModuleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_follow_item, parent, false);
        final BrandModuleItem brand = items.get(position);
        QuanotoImageLoader.displayThumbnail(brand.getLogoUrl(), 80, 80, false, (QuanotoImageView) row.findViewById(R.id.brand_iv));
        ((TextView) row.findViewById(R.id.brand_name)).setText(brand.getName());
        ((TextView) row.findViewById(R.id.brand_description)).setText(brand.getIntroduce());
        // The state is set from the model on every bind, so a recycled row never keeps the
        // previous brand's label or icon.
        showFocus(row, brand.getIsFocus());
        // A new listener replaces any listener left on a recycled row, and it captures this
        // position's brand and row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 becomes 1, and 1 becomes 0. The row is redrawn directly,
                // with no notifyDataSetChanged.
                brand.setIsFocus(brand.getIsFocus() == 1 ? 0 : 1);
                showFocus(row, brand.getIsFocus());
            }
        });
        return row;
    }

    /**
     * Only 1 shows the followed text and icon; every other value shows the not-followed pair.
     */
    private static void showFocus(View row, int isFocus) {
        ((TextView) row.findViewById(R.id.add_follow_text)).setText(isFocus == 1 ? R.string.brand_has_focus : R.string.brand_not_focus);
        ((ImageView) row.findViewById(R.id.add_follow_iv)).setImageResource(isFocus == 1 ? R.drawable.ic_is_focus : R.drawable.ic_no_focus);
    }
}
