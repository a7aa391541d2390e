/*
 * Adapts a list of BaseItem entries into square grid cells for the picker, drawing each Image with
 * its preview and selection state. Both the cover and the select box forward taps to the
 * ImageSelectListener, and the activity decides whether a tap previews, selects, or does both.
 */
package com.quanoto.modules.brick.image.imagepicker.like;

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
import media.picker.ImageSelectListener;

import java.io.File;
import java.util.List;

public class LikeImageMultiPickerAdapter extends BaseRvAdapter {

    /**
     * Must be set before holders are created, because each holder copies it at construction.
     */
    public ImageSelectListener itemSelectListener;

    public LikeImageMultiPickerAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder2(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.a7d, parent, false), itemSelectListener);
    }


    /**
     * Holds one square cell. The listener is fixed per holder, while the bound item and position
     * change on each bind.
     */
    public static class VH extends BaseViewHolder {
        public int cellWidth;
        public int cellHeight;

        public ImageSelectListener selectListener;
        public CoverImageView coverImage;
        public View selectBox;
        public TextView selectIndexText;


        public VH(View itemView, ImageSelectListener selectListener) {
            super(itemView);

            this.selectListener = selectListener;
            this.coverImage = (CoverImageView) itemView.findViewById(R.id.ab0);
            this.selectBox = itemView.findViewById(R.id.ab8);
            this.selectIndexText = (TextView) itemView.findViewById(R.id.ab9);
        }

        @Override
        public void bindItem(final int position) {
            if (!(item instanceof Image)) {
                return;
            }
            // One quarter of the screen width matches the four-column grid; for example, a 1080 px
            // wide screen gives 270 px square cells.
            this.cellWidth = DensityUtils.getScreenWidth() / 4;
            this.cellHeight = this.cellWidth;
            final Image image = (Image) item;

            final String path = image.getThumbnailPath();

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = cellHeight;
                layoutParams.height = cellWidth;
            }

            // Prefers the thumbnail when its file exists, and otherwise loads the full image
            // resized to the cell. The path stored in the view tag skips reloading when a recycled
            // cell rebinds to the same image.
            if (path != null && new File(path).exists()) {
                if (!path.equals(coverImage.getTag(R.id.b06))) {
                    // GIFs are detected only by the path suffix.
                    if (path.endsWith("gif")) {
                        ImageLoaderManager.loadLocalGifImage(path, coverImage);
                    } else {
                        ImageLoaderManager.loadLocalImage(path, coverImage);
                    }
                }

                coverImage.setTag(R.id.b06, path);
            } else {
                if (image.getImagePath() != null && !image.getImagePath().equals(coverImage.getTag(R.id.b06))) {
                    if (image.getImagePath().endsWith("gif")) {
                        ImageLoaderManager.loadLocalGifImage(image.getImagePath(), coverImage);
                    } else {
                        ImageLoaderManager.loadLocalImageResized(image.getImagePath(), coverImage, this.cellHeight, this.cellWidth);
                    }
                }

                coverImage.setTag(R.id.b06, image.getImagePath());
            }

            coverImage.setOnClickListener(v -> {
                onCoverClick(image, position, v);
            });

            // The preview flag set by the activity draws a cover over the cell.
            if (image.isPreview()) {
                coverImage.setStartCover(true);
            } else {
                coverImage.setStartCover(false);
            }
            coverImage.invalidate();

            // Selected cells show their 1-based number from the activity; unselected cells clear
            // the text so a recycled cell shows no stale number.
            if (image.getSelected()) {
                selectIndexText.setText(image.getSelectIndex() + "");
                this.selectIndexText.setBackgroundResource(R.drawable.m1);
            } else {
                this.selectIndexText.setBackgroundResource(R.drawable.m0);
                this.selectIndexText.setText("");
            }
            selectBox.setOnClickListener(v -> {
                onSelectClick(image, position, v);
            });
        }

        /**
         * Sends the tap to onItemSelect like the select box does; with cropping on, the activity
         * then previews the image as well.
         */
        private void onCoverClick(Image image, int position, View v) {
            if (selectListener != null) {
                selectListener.onItemSelect(itemView, image, position);
            }
        }

        private void onSelectClick(Image image, int position, View view) {
            if (selectListener != null) {
                selectListener.onItemSelect(itemView, image, position);
            }
        }
    }

}
