package com.quanoto.modules.seeding.like.media.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.seeding.videoedit.edit.widget.CoverImageView;

import app.util.DensityUtils;
import app.image2.ImageLoaderManager;

import java.io.File;
import java.util.List;

/**
 * RecyclerView adapter for the multi-image picker grid. Each cell is a VH holding a cover image, a
 * tap area for selection and an index label. bindItem makes each cell a square one quarter of the
 * screen width wide, reloads the picture only when the path differs from the one the view already
 * shows, and displays the selection number for selected images. Taps on the picture and on the
 * check area reach the OnImageActionListener as onItemClick and onItemSelect.
 */
public class LikeImageMultiPickerAdapter extends BaseRvAdapter {

    /**
     * Each VH copies this when it is created, so it must be set before holders are built; a later
     * change does not reach existing holders.
     */
    public OnImageActionListener onItemListener;

    public static class VH extends BaseViewHolder {
        public View checkView;
        public CoverImageView coverImage;
        public TextView indexText;
        public int itemHeight;
        public int itemWidth;
        public OnImageActionListener listener;

        public VH(View itemView, OnImageActionListener listener) {
            super(itemView);
            this.listener = listener;
            this.coverImage = (CoverImageView) itemView.findViewById(R.id.an4);
            this.checkView = itemView.findViewById(R.id.cd3);
            this.indexText = (TextView) itemView.findViewById(R.id.cd4);
        }

        /**
         * Reports the whole cell (itemView) rather than the tapped view, together with the image
         * and the position captured at bind time.
         */
        private void dispatchClick(Image data, int position, View view) {
            if (this.listener != null) {
                this.listener.onItemClick(this.itemView, data, position);
            }
        }

        private void dispatchSelect(Image data, int position, View view) {
            if (this.listener != null) {
                this.listener.onItemSelect(this.itemView, data, position);
            }
        }

        @Override
        public void bindItem(final int position) {
            // Cells bound to an item that is not an Image are left exactly as they were.
            if (!(this.item instanceof Image)) {
                return;
            }
            final Image data = (Image) this.item;
            String path = data.getThumbnailPath();
            ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
            // Recomputed on every bind; on a screen 1080 pixels wide, each cell is 270 by 270.
            this.itemHeight = DensityUtils.getScreenWidth() / 4;
            this.itemWidth = this.itemHeight;
            if (layoutParams != null) {
                layoutParams.width = this.itemWidth;
                layoutParams.height = this.itemHeight;
            }
            // Falls back to the full image, resized to the cell, when there is no thumbnail path
            // or the thumbnail file no longer exists.
            if (path == null || !new File(path).exists()) {
                // The tag under R.id.geq records which path the view currently shows, so rebinding
                // the same image skips a reload.
                if (data.getImagePath() != null && !data.getImagePath().equals(this.coverImage.getTag(R.id.geq))) {
                    ImageLoaderManager.loadLocalImageResized(data.getImagePath(), this.coverImage, this.itemWidth, this.itemHeight);
                }
                this.coverImage.setTag(R.id.geq, data.getImagePath());
            } else {
                if (!path.equals(this.coverImage.getTag(R.id.geq))) {
                    ImageLoaderManager.loadLocalImage(path, this.coverImage);
                }
                this.coverImage.setTag(R.id.geq, path);
            }
            this.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VH.this.dispatchClick(data, position, v);
                }
            });
            this.coverImage.invalidate();
            if (data.getSelected()) {
                // The number comes from the Image's select index, which the caller maintains; for
                // example, the third picked image shows "3".
                this.indexText.setText(data.getSelectIndex() + "");
                this.indexText.setBackgroundResource(R.drawable.a4c);
            } else {
                this.indexText.setBackgroundResource(R.drawable.a4d);
                this.indexText.setText("");
            }
            // The position is captured at bind time, so if items move without a rebind, the
            // listener receives the position the cell had when it was last bound.
            this.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VH.this.dispatchSelect(data, position, v);
                }
            });
        }
    }

    public LikeImageMultiPickerAdapter(Context context, List<? extends BaseItem> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates, so RecyclerView's hook and BaseRvAdapter's hook both build the same VH.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.akt, parent, false), this.onItemListener);
    }
}
