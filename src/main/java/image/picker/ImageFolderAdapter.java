/*
 * Backs a list of image folders, one row per ImageFolder. Each row shows the folder name with its
 * image count and a cover taken from the folder's first image. The selected folder gets a
 * highlighted background. Rows are recycled through a FolderViewHolder stored as the view's tag,
 * so view lookups happen only when a row view is first inflated.
 */
package image.picker;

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

import java.util.List;

import app.image2.ImageLoaderManager;

/**
 * Description ：图片文件夹列表适配器
 */
public class ImageFolderAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    /**
     * The caller's list is stored as given, so later changes to it appear on the next getCount or
     * getView.
     */
    public List<ImageFolder> folders;

    /**
     * Cover size in pixels, used only when the first image has no thumbnail path and the original
     * must be decoded at a reduced size.
     */
    public int thumbWidth;
    public int thumbHeight;


    public static class FolderViewHolder {
        public QuanotoImageView cover;
        public TextView title;
        public ImageView check;
        public RelativeLayout container;
    }

    public ImageFolderAdapter(Context context, List<ImageFolder> folders) {
        inflater = LayoutInflater.from(context);
        this.folders = folders;
        // Square covers of 50 units, converted through DensityUtils.scaleInt so their size follows
        // screen density.
        thumbHeight = thumbWidth = DensityUtils.scaleInt(50);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        View convertViewResult = convertView;
        // A new row view gets its child views looked up once and cached in a holder on the tag. A
        // recycled view takes the holder back from the tag, so the two branches must keep the tag
        // in step.
        if (null == convertViewResult) {
            holder = new FolderViewHolder();
            convertViewResult = inflater.inflate(R.layout.image_picker_folder_item, null, false);
            holder.cover = convertViewResult.findViewById(R.id.image_picker_folder_item_cover);
            holder.title = convertViewResult.findViewById(R.id.image_picker_folder_item_title);
            holder.check = convertViewResult.findViewById(R.id.image_picker_folder_item_check);
            holder.container = convertViewResult.findViewById(R.id.image_picker_folder_item_container);
            convertViewResult.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertViewResult.getTag();
        }

        ImageFolder folderItem = folders.get(position);
        // A null folder entry leaves the recycled row's contents as they were.
        if (null != folderItem) {
            List<Image> images = folderItem.getImageList();
            // The text uses full-width parentheses. For example, a folder named Camera with 12
            // images shows "Camera（12）".
            holder.title.setText(String.format("%1$s（%2$d）", folderItem.getFolderName(), images.size()));
            // An empty folder keeps the count text but loads no cover.
            if (images.size() > 0) {
                Image imageItem = images.get(0);

                String imagePath = imageItem.getThumbnailPath();
                // With no thumbnail path, the original file is loaded and resized to the cover
                // size. Otherwise the thumbnail is loaded at its own size.
                if (null == imagePath) {
                    ImageLoaderManager.loadLocalImageResized(imageItem.getImagePath(), holder.cover, thumbHeight,
                        thumbWidth);
                } else {
                    ImageLoaderManager.loadLocalImage(imagePath, holder.cover);
                }
            }


            // Selection state comes from the folder itself, so after toggling it the caller must
            // refresh the list to repaint.
            holder.container.setBackgroundResource(folderItem.getSelectedStatus() ? R.color.di : android.R.color.white);
        }

        return convertViewResult;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return null == folders ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return null == folders ? null : folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable when folders are inserted or
        // removed.
        return position;
    }


}
