/*
 * Shows brand logos in a RecyclerView that appears endless. getItemCount reports Integer.MAX_VALUE
 * for any non-empty list and stores the real size in mCount. onBindViewHolder folds each adapter
 * position back into the list with a modulo. Because mCount is only set inside getItemCount,
 * binding relies on that call having happened first.
 */
package com.quanoto.modules.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.brand.SmallBrandDetail;

import java.util.List;

public class AuthenticSmallBrandAdapter extends RecyclerView.Adapter {

    private List<SmallBrandDetail> mList;
    /**
     * Real list size, refreshed on every getItemCount call. While it is still zero,
     * onBindViewHolder uses the raw position unchanged.
     */
    private int mCount;
    Context mContext;

    public AuthenticSmallBrandAdapter(Context context, List<SmallBrandDetail> list) {
        this.mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_authentic_small_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
        // the list is shown in an endless loop, so the position wraps around the real size
        if (mCount > 0) {
            // With 5 brands, adapter position 12 becomes 12 % 5 = 2, the third brand.
            position = position % mCount;
        }

        final SmallBrandDetail brandDetail = mList.get(position);
        // The logo is loaded at a fixed 40dp by 40dp size.
        ImageLoader.load(new ImageRequest(brandViewHolder.brandImage, brandDetail.getBrandImage()), DensityUtils.dpToPx(40.0F), DensityUtils.dpToPx(40.0F));

        // The listener receives the wrapped list index, not the adapter position.
        brandViewHolder.itemView.setOnClickListener(new BrandClickListener(this, brandDetail, position));
    }

    @Override
    public int getItemCount() {
        if (!CollectionUtils.isEmpty(mList)) {
            mCount = mList.size();
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    /**
     * Finds the logo view once, when the holder is created, so binds reuse it.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private QuanotoImageView brandImage;

        public BrandViewHolder(View itemView) {
            super(itemView);
            brandImage = (QuanotoImageView) itemView.findViewById(R.id.authentic_small_brand_kiv);
        }
    }
}
