/*
 * Binds BrandListItem rows, letter headers and brands in one list, for a RecyclerView that uses
 * the superslim LayoutManager. Header items get the header layout and their own view type. Every
 * bind sets the header flag and section-first position in the row's layout params so the manager
 * can lay out each letter's section. AllBrandsFragment and CategoryBrandsFragment each pass it a
 * list from the hosting page's model.
 */
package com.quanoto.spring.ui.brands;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.superslim.LayoutManager;
import com.quanoto.R;
import com.quanoto.spring.model.brand.BrandListItem;

import java.util.List;

/** The brands that match a search, under their letters' headers. */
public class BrandsSearchAdapter extends RecyclerView.Adapter<BrandsSearchAdapter.Holder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BRAND = 2;

    private final LayoutInflater inflater;
    /**
     * Taken as given; null counts as no rows.
     */
    private final List<BrandListItem> brands;

    public BrandsSearchAdapter(Context context, List<BrandListItem> brands) {
        this.inflater = LayoutInflater.from(context);
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item's isHeader decides both its view type here and the header flag set in
        // onBindViewHolder.
        return brands.get(position).isHeader() ? TYPE_HEADER : TYPE_BRAND;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(viewType == TYPE_HEADER
                ? R.layout.spring_brand_header_item : R.layout.spring_brand_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BrandListItem brand = brands.get(position);
        holder.name.setText(brand.getBrandName());
        // The params come from the inflated row, are converted to the superslim kind, and are set
        // back so the manager sees the changes.
        LayoutManager.LayoutParams params = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        params.isHeader = brand.isHeader();
        // Taken from the item, so whatever builds the list must give every row the position of its
        // section's header.
        params.setFirstPosition(brand.getSectionFirstPosition());
        holder.itemView.setLayoutParams(params);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // The row's root view is the TextView itself.
            name = (TextView) itemView;
        }
    }
}
