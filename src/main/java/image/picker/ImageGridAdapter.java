/*
 * Backs a photo grid of Image items that may begin with one camera cell when headerCount is 1.
 * Every other position is shifted back by headerCount to index the images list. Tapping a cell's
 * check icon toggles that image's selection. A SelectionCallback can veto the change beforehand
 * and is told about it afterwards. The images field is read on every call, so it must be set
 * before the grid asks for views.
 */
package image.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.square.SquareImageView;

import app.util.DensityUtils;

import java.io.File;
import java.util.List;

import app.image2.ImageLoaderManager;
import app.util2.ListUtils;

/**
 * Description ：图片列表适配器
 */
public class ImageGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Used to look up the selection overlay drawables on each bind.
     */
    public Context mContext;
    public List<Image> images;
    /**
     * Optional; when null, every tap toggles selection with no one notified.
     */
    public SelectionCallback selectionListener;
    /**
     * One third of the screen width, so a three-column grid requests images about the size of a
     * cell.
     */
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Static, so constructing another adapter overwrites the header count that every existing
     * instance uses.
     */
    public static int headerCount;
    /**
     * When true, unselected images get a mask overlay; when false they get none.
     */
    public boolean multiSelect;

    public static final class ImageViewHolder {
        public SquareImageView image;
        public ImageView check;
    }

    public ImageGridAdapter(Context context, int headerCount) {
        mContext = context;
        // Assigned before any count or position mapping is used, since getCount, getItem and
        // getView all read it.
        ImageGridAdapter.headerCount = headerCount;
        inflater = LayoutInflater.from(context);
        thumbHeight = thumbWidth = DensityUtils.getScreenWidth() / 3;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields the header cells. For example, 10 images with
        // headerCount 1 gives 11 cells, and an empty list gives 1.
        return ListUtils.isEmptyCollection(images) ? headerCount : images.size() + headerCount;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 with a camera header falls through to null, because neither branch below
        // matches it.
        if (images == null || i > images.size()) {
            return null;
        }
        if (headerCount == 1 && i > 0) {
            // Example: with headerCount 1, position 3 returns images.get(2).
            return images.get(i - headerCount);
        }

        if (headerCount == 0 && i >= 0) {
            return images.get(i - headerCount);
        }

        return null;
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

    @Override
    public int getViewTypeCount() {
        // Two types keep camera views and image views in separate recycling pools, so a camera
        // view is never handed to getImageView.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is the camera cell, and only when a header is configured.
        if (position == 0 && headerCount == 1) {
            return 0;
        }
        return 1;
    }

    public final View getImageView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (null == convertView) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.imagepicker_image_item, parent, false);
            holder.image = convertView.findViewById(R.id.image_picker_image_item_image);
            holder.check = convertView.findViewById(R.id.image_picker_image_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Cell positions are mapped past the camera cell, so with headerCount 1, position 1 shows
        // the first image.
        final Image selectedImage = images.get(position - headerCount);
        final String thumbnailPath = selectedImage.getThumbnailPath();

        // A thumbnail is used only if its path is set and the file still exists. Otherwise the
        // original is loaded and resized to the cell size.
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            // The view's request_tag holds the path it last loaded, so rebinding the same image
            // skips a reload.
            if (!thumbnailPath.equals(holder.image.getTag(R.id.request_tag))) {
                ImageLoaderManager.loadLocalImage(thumbnailPath, holder.image);
            }
            // The tag is written after the load so the next bind can compare against it.
            holder.image.setTag(R.id.request_tag, thumbnailPath);
        } else {
            if (selectedImage.getImagePath() != null && !selectedImage.getImagePath().equals(
                holder.image.getTag(R.id.request_tag))) {
                ImageLoaderManager.loadLocalImageResized(selectedImage.getImagePath(), holder.image,
                    thumbWidth, thumbHeight);
            }
            // Records the original path even when it is null, which clears the tag for this cell.
            holder.image.setTag(R.id.request_tag, selectedImage.getImagePath());
        }
        holder.check.setImageResource(selectedImage.getSelected() ? R.drawable.icon_open : R.drawable.icon_turn);

        final Drawable selectMask = mContext.getResources().getDrawable(R.drawable.icon_selectmask);
        final Drawable selectedOn = mContext.getResources().getDrawable(R.drawable.icon_selecton);

        final ImageViewHolder finalHolder = holder;
        GenericDraweeHierarchy imageHierarchy = holder.image.getHierarchy();
        // The overlay has three cases: a selected image gets the selected marker, an unselected
        // one gets the mask only in multi-select mode, and otherwise there is no overlay.
        imageHierarchy.setOverlayImage(selectedImage.getSelected() ? selectedOn : multiSelect ? selectMask : null);

        holder.check.setVisibility(View.VISIBLE);

        // A new listener is set on each bind and captures this bind's image and holder. A recycled
        // check icon therefore always acts on the image it currently shows.
        finalHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-change callback is asked first. Returning true leaves the selection,
                // overlay and icon untouched, and the post-change callback is then skipped.
                if (null == selectionListener || !selectionListener.onPreSelectedStatusChanged(selectedImage,
                    finalHolder)) {
                    selectedImage.setSelected(!selectedImage.getSelected());

                    // Overlay and icon are redrawn in place right after the toggle, so the cell
                    // updates without a full data refresh.
                    finalHolder.image.getHierarchy().setOverlayImage(
                            selectedImage.getSelected() ? selectedOn : multiSelect ? selectMask : null);

                    finalHolder.check.setImageResource(selectedImage.getSelected() ? R.drawable.icon_open :
                            R.drawable.icon_turn);

                    if (null != selectionListener) {
                        selectionListener.onSelectedStatusChanged(selectedImage);
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * The camera cell has no data to bind; it is inflated once and reused as is.
     */
    public final View getCameraView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.imagepicker_camera_item, parent, false);
        }
        return convertView;
    }

    public interface SelectionCallback {
        /**
         * 在状态更改前调用。 可以把当前状态改变的 Image 和 ViewHolder 返回给外部
         *
         * @param image   当前发生更改的 Image
         * @param holder  当前 Item 的 ViewHolder
         * @return 当返回 true 时，ImageGridAdapter 将终止操作(不改变选择状态)
         */
        boolean onPreSelectedStatusChanged(Image image, ImageViewHolder holder);

        /**
         * 在状态更改后调用。应当关注当前内容以及 ImageGridAdapter 刷新数据 (如果有需要)
         * @param image   当前发生更改的 Image
         */
        void onSelectedStatusChanged(Image image);
    }
}
