package com.quanoto.modules.seeding.like.media.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import app.util.DensityUtils;
import app.image2.ImageLoaderManager;

import java.util.List;

/**
 * List adapter for the folder popup. Each row shows a folder's name with its image count, a
 * thumbnail of its first image and a background that marks whether the folder is selected.
 * FolderPopupWindow replaces the public folders list directly and then calls notifyDataSetChanged;
 * a null list shows no rows. Rows reuse recycled views through a FolderViewHolder stored as the
 * view's tag.
 */
public class ImageFolderAdapter extends BaseAdapter {
    public List<ImageFolder> folders;
    public LayoutInflater inflater;
    public int thumbWidth;
    public int thumbHeight;

    public ImageFolderAdapter(Context context, List<ImageFolder> folders) {
        this.inflater = LayoutInflater.from(context);
        this.folders = folders;
        // A square of 50 scaled by screen density, used as the resize target when a folder's first
        // image has no stored thumbnail.
        this.thumbWidth = DensityUtils.scaleInt(50);
        this.thumbHeight = this.thumbWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row it cannot read.
        return this.folders == null ? 0 : this.folders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.folders == null ? null : this.folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FolderViewHolder folderViewHolder;
        if (view == null) {
            folderViewHolder = new FolderViewHolder();
            view = this.inflater.inflate(R.layout.aks, null, false);
            folderViewHolder.thumbnail = (QuanotoImageView) view.findViewById(R.id.b_g);
            folderViewHolder.nameText = (TextView) view.findViewById(R.id.b_k);
            folderViewHolder.checkMark = (ImageView) view.findViewById(R.id.b_m);
            folderViewHolder.container = (RelativeLayout) view.findViewById(R.id.b_h);
            view.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderViewHolder) view.getTag();
        }
        // Reads the list directly; this is reached only when getCount reported at least one row,
        // so the list is non-null here.
        ImageFolder imageFolder = this.folders.get(position);
        if (imageFolder != null) {
            List<Image> images = imageFolder.getImageList();
            // The name is followed by the count in full-width parentheses; for example, a folder
            // "Camera" with 12 images reads "Camera（12）".
            folderViewHolder.nameText.setText(String.format("%1$s（%2$d）", imageFolder.getFolderName(), Integer.valueOf(images.size())));
            if (images.size() > 0) {
                // Only the first image supplies the thumbnail; for scanned folders this is the
                // newest image, because the query sorts by date added, descending.
                Image image = images.get(0);
                String thumbnail = image.getThumbnailPath();
                // With no stored thumbnail, the full image is decoded down to the thumbnail size;
                // otherwise the thumbnail file is loaded as it is.
                if (thumbnail == null) {
                    ImageLoaderManager.loadLocalImageResized(image.getImagePath(), folderViewHolder.thumbnail, this.thumbHeight, this.thumbWidth);
                } else {
                    ImageLoaderManager.loadLocalImage(thumbnail, folderViewHolder.thumbnail);
                }
            }
            // The background is set on every bind, so a recycled row never keeps another folder's
            // highlight.
            folderViewHolder.container.setBackgroundResource(imageFolder.getSelectedStatus() ? R.color.di : android.R.color.white);
        }
        return view;
    }

    /**
     * Caches the row's view lookups, so findViewById runs only once for each inflated row.
     */
    public static class FolderViewHolder {
        public QuanotoImageView thumbnail;
        public TextView nameText;
        public ImageView checkMark;
        public RelativeLayout container;

        public FolderViewHolder() {
        }
    }
}
