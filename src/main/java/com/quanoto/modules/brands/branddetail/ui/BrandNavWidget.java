/*
 * Shows a horizontal strip of brand navigation items, each an image with a caption, and forwards
 * taps to a caller-supplied ItemClickListener. The layout manager and spacing decoration are
 * installed once at construction. Each setData call then builds a new ItemAdapter around the given
 * list and listener. Its view holders size themselves from the screen width and load image and
 * title on bind.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandNavModel;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;
import app.ui.touch.ItemClickListener;
import app.util.DensityUtils;

import ui.decoration.DividerItemDecoration2;

import java.util.List;

public class BrandNavWidget extends RecyclerView {

    public BrandNavWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandNavWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandNavWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors so every instance gets the same setup; since
     * addItemDecoration appends, calling this a second time would stack another decoration.
     */
    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        addItemDecoration(buildItemDecoration());
    }

    /**
     * The three spacing values are converted from dp to pixels before being handed over; how each
     * slot is applied is decided by DividerItemDecoration2. The divider drawable is cleared, so
     * only the spacing and color fields are left set.
     */
    public RecyclerView.ItemDecoration buildItemDecoration() {
        DividerItemDecoration2 decoration = new DividerItemDecoration2(getContext(), 0);
        decoration.setSpacing(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(15.0F));
        decoration.dividerColor = getResources().getColor(R.color.c5);
        decoration.divider = null;
        return decoration;
    }

    /**
     * Each call installs a new adapter instead of updating the old one. The listener is assigned
     * before setAdapter, and the adapter keeps this same list reference.
     */
    public void setData(List<BrandNavModel.ItemModel> items, ItemClickListener listener) {
        ItemAdapter adapter = new ItemAdapter(getContext(), items);
        adapter.listener = listener;
        setAdapter(adapter);
    }

    public static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public List<BrandNavModel.ItemModel> items;
        public Context context;
        public ItemClickListener listener;

        public ItemAdapter(Context context, List<BrandNavModel.ItemModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // No parent is passed when inflating; the holder constructor sets the item's layout
            // params itself.
            return new ItemViewHolder(View.inflate(context, R.layout.arx, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(items.get(position));
            // Set on every bind because holders are recycled; the lambda captures the position
            // given to this bind.
            holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, position, view));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so setData accepts null.
            return items == null? 0: items.size();
        }


        /**
         * Does nothing when no listener was set; only holder.itemView and the position reach the
         * listener.
         */
        private void dispatchItemClick(@NonNull ItemViewHolder holder, int position, View view) {
            if (listener != null) {
                listener.onItemClick(holder.itemView, position);
            }
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView imageView;
        public TextView titleView;
        public int itemWidth;
        public int itemHeight;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (QuanotoImageView) itemView.findViewById(R.id.bj7);
            titleView = (TextView) itemView.findViewById(R.id.bj8);
            // Width and height are both one fifth of (screen width minus scaleInt(50)). For a 1080
            // px screen and scaleInt(50) of 150 px: (1080 - 150) * 2 / 10 = 186 px. Multiplying
            // before dividing truncates only once.
            itemWidth = itemHeight = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(50)) * 2 / 10;
            itemView.setBackgroundResource(R.color.s_);
            // The item is 20 dp taller than the square image (186 px plus 20 dp in the example).
            // Unqualified LayoutParams resolves to RecyclerView.LayoutParams, because this holder
            // is nested in a RecyclerView subclass.
            itemView.setLayoutParams(new LayoutParams(itemWidth, itemHeight + DensityUtils.dpToPx(20.0F)));
            // FrameLayout.LayoutParams requires the image's parent in the inflated layout to be a
            // FrameLayout.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        }

        public void bind(BrandNavModel.ItemModel item) {
            // The image is requested at the holder's square cell size, with corners rounded by
            // scaleInt(12).
            ImageLoaderManager.displayImageSized(
                    new ImageOptions2(imageView, item.imageUrl)
                            .setCornerRadius(DensityUtils.scaleInt(12)),
                    itemWidth,
                    itemHeight
            );
            titleView.setText(item.showName);
        }
    }
}
