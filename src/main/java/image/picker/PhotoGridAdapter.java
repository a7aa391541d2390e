/*
 * Backs a grid of Image items with an optional camera cell at position 0, controlled by
 * showCamera. Image positions are shifted by one when the camera cell is present. Cells only
 * display images and carry no selection state. The images field must be set before the grid asks
 * for views.
 */
package image.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.R;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.square.SquareImageView;

import app.util.DensityUtils;

import java.io.File;
import java.util.List;

import app.image2.ImageLoaderManager;

/**
 * Description ：图片列表适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * While null, the grid is empty, even when showCamera is set.
     */
    public List<Image> images;
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Read by count, item, type and view lookups alike, so all of them shift positions together.
     */
    public boolean showCamera;

    public PhotoGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // One third of the screen width, the target size when an original image must be resized.
        thumbHeight = thumbWidth = DensityUtils.getScreenWidth() / 3;
    }

    @Override
    public int getCount() {
        if (images == null) { return 0; }
        // Example: 5 images with the camera on gives 6 cells, and with it off gives 5.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int i) {
        if (showCamera) {
            // Position 0 is the camera cell and returns null. Position i returns image i minus 1,
            // and anything past the last image returns null.
            if (images == null || i <= 0 || i > images.size()) { return null; }
            return images.get(i - 1);
        } else {
            // Without the camera, positions map straight to the list, and out-of-range positions
            // return null.
            if (images == null || i < 0 || i > images.size() - 1) { return null; }
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            return getCameraView(position, convertView, parent);
        } else {
            return getImageView(position, convertView, parent);
        }
    }

    public final View getImageView(int position, View convertView, ViewGroup parent) {
        SquareImageView squareImageView = null;
        if (convertView == null) {
            // The inflated root is itself the SquareImageView. It is stored as its own tag so a
            // recycled view yields it back through getTag.
            convertView = inflater.inflate(R.layout.imagepicker_image_grid, null, false);
            squareImageView = (SquareImageView) convertView;
            squareImageView.setTag(squareImageView);
        } else {
            squareImageView = (SquareImageView) convertView.getTag();
        }

        // Example: with the camera on, position 1 binds images.get(0).
        Image holder = images.get(showCamera ? position - 1 : position);
        final String thumbnailPath = holder.getThumbnailPath();

        // An existing thumbnail file is loaded as is. Otherwise the original is resized to the
        // cell size, and this happens on every bind, since no earlier request is remembered.
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            ImageLoaderManager.loadLocalImage(thumbnailPath, squareImageView);
        } else {
            ImageLoaderManager.loadLocalImageResized(holder.getImagePath(), squareImageView, thumbWidth,
                    thumbHeight);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type without the camera and two with it, matching getItemViewType.
        return showCamera ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell, returned only for position 0 while showCamera is true.
        return (position == 0) ? (showCamera ? 0 : 1) : 1;
    }

    public final View getCameraView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.imagepicker_carema, null, false);
        }
        return convertView;
    }
}
