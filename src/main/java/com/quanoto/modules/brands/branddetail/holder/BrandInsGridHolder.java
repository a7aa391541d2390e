/*
 * Shows a brand's images in a grid of three square cells per row, inside a fixed-height grid view
 * that is the item view. bindVM stores the model, host and position and installs a new
 * BrandInsGridAdapter over the model's image list. A tapped cell's jump URL goes back to the host
 * through sendAction, with a one-based cell index.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.search.BrandInsModel;
import com.bradelor.scroll.ShowContentGridView;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.List;

import app.image2.ImageLoaderManager;

/**
 * 品牌专区-图片宫格
 */
@ItemBinding(model = BrandInsModel.class)
public class BrandInsGridHolder extends CommViewHolder<BrandInsModel> {
    private ShowContentGridView mGridView;
    private BrandInsModel mBrandInsModel;
    private int mPosition;
    private CommAdapterHost mAdapter;

    public BrandInsGridHolder(View itemView) {
        super(itemView);
        mGridView = (ShowContentGridView)itemView;
        // The height is fixed at a scaled 120 whatever the number of images.
        mGridView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(120)));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before any non-null bind, on an empty list or past its end are ignored.
                if (mBrandInsModel == null) {
                    return;
                }
                if (ListUtils.isEmptyCollection(mBrandInsModel.list) || position >= mBrandInsModel.list.size()) {
                    return;
                }
                BrandInsModel.ImageModel imageModel = mBrandInsModel.list.get(position);
                if (imageModel == null) {
                    return;
                }

                // The cell index is reported one-based.
                sendAction(mAdapter, mPosition, position + 1, imageModel.jumpUrl);
            }
        });
    }

    @Override
    public void bindVM(BrandInsModel brandInsModel, int position, CommAdapterHost adapterHost) {
        // A null bind hides the grid but leaves the previous model, host and position in place.
        if (brandInsModel == null) {
            mGridView.setVisibility(View.GONE);
            return;
        }
        mAdapter = adapterHost;
        mPosition = position;
        mGridView.setVisibility(View.VISIBLE);
        mBrandInsModel = brandInsModel;
        // A new adapter is created on each bind, so the cell size is recomputed from the current
        // screen width.
        mGridView.setAdapter(new BrandInsGridAdapter(getContext(), mBrandInsModel.list));
    }

    /**
     * Square cells sized once in the constructor from the screen width; getCount treats a null or
     * empty list as zero items.
     */
    public static class BrandInsGridAdapter extends BaseAdapter {
        public Context context;
        public List<BrandInsModel.ImageModel> images;
        public int cellWidth;
        public int cellHeight;

        public BrandInsGridAdapter(Context context, List<BrandInsModel.ImageModel> images) {
            this.context = context;
            this.images = images;
            // 每行3个方格
            int perWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30)) / 3.0F);
            cellWidth = perWidth;
            cellHeight = perWidth;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates the same layout value that BrandActivityHolder's _InnerType returns.
                // Each cell is cast to QuanotoImageView. Size params are set only on a fresh view; a
                // reused view keeps the params it already has.
                view = LayoutInflater.from(context).inflate(R.layout.brand_activity_holder, viewGroup, false);
                view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
            }

            QuanotoImageView imageView = (QuanotoImageView) view;
            // Only reached when getCount is positive, so the list is non-empty here; a null entry
            // leaves the cell showing whatever it showed before.
            BrandInsModel.ImageModel imageModel = images.get(position);

            if (imageModel != null) {
                ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, imageModel.imgUrl), cellWidth, cellHeight);
            }
            return view;
        }

        @Override
        public int getCount() {
            // Null or empty list gives zero cells.
            return ListUtils.isEmptyCollection(images) ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtils.isEmptyCollection(images) ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids follow list order.
            return position;
        }
    }
    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            return R.layout.brand_ins_grid_holder;
        }
    }

}
