/*
 * FrameLayout showing a fixed five-cell grid of image thumbnails backed by a list of ImageItem
 * (url, localPath, status). addImage adds a local file with status 2 and starts an ImageUploader;
 * its success or failure callback stores the resulting url, sets status 3 and refreshes the
 * adapter. setUrlList instead fills the list with remote urls at status 3. Clicking a filled cell
 * opens the local file in the system viewer, or else the url in BannerImagePopActivity, then tells
 * the listener. GallerySavedState parcels the list across state saves, and restoring restarts
 * uploads still at status 2.
 */
package com.quanoto.framework.ui.imagegallery;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.SquareImageView;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import app.util.DensityUtils;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;

import fileutil.FileUriUtils;
import imageprocess.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGallery extends FrameLayout {

    /**
     * The adapter holds this same list object, so each place that reassigns it also updates
     * adapter.items.
     */
    private List<ImageItem> items = new ArrayList<ImageItem>();
    private ImageAdapter adapter;
    private OnImageClickListener listener;

    public ImageGallery(Context context) {
        this(context, null);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // inflate view
        LayoutInflater.from(context).inflate(R.layout.widget_image_gallery, this, true);

        // init gridview
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.no_scroll_grid_view);
        adapter = new ImageAdapter(context, items);
        // The grid always shows five cells, however many items exist. With 2 items, cells 0–1 show
        // images and cells 2–4 show the placeholder; items past the fifth are never shown.
        adapter.count = 5;
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isBigImage = false;
                // Placeholder cells and an empty list start no activity; the listener just
                // receives true.
                if (items.size() == 0 ||
                        position >= items.size()) {
                    isBigImage = true;
                } else if (!TextUtils.isEmpty(items.get(position).localPath)) { // 有本地路径时，直接调系统的大图浏览器
                    isBigImage = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A content Uri from the app's file provider, readable by the viewer it opens.
                    intent.setDataAndType(FileUriUtils.getFileUri(getContext(), new File(items.get(position).localPath)), "image/*");
                    // Lets the external viewer read the content Uri it is handed.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getContext().startActivity(intent);
                } else { // 没有本地路径时用url
                    isBigImage = false;
                    Intent intent = new Intent(getContext(), BannerImagePopActivity.class);
                    ArrayList<String> arrlist = new ArrayList<String>();
                    // Only the clicked image is passed, as a one-element list. An item whose
                    // upload failed puts null here.
                    arrlist.add(items.get(position).url);
                    intent.putStringArrayListExtra("image_url_list", arrlist);
                    getContext().startActivity(intent);
                }
                // Runs after any activity launch; isBigImage is false for every filled cell.
                if (listener != null) {
                    listener.onImageClick(isBigImage);
                }
            }
        });
    }

    /**
     * <p>将本地图片交给任务处理，完成后更新url和状态</p>
     *
     * @param item 图片条目
     */
    private void downloadImage(final ImageItem item) {
        // The callback keeps the item it was created for, so it updates that object even if the
        // item has since been removed from the list.
        ImageUploader downloadTask = new ImageUploader(ImageUploader.USER_IMAGE_URL, item.localPath, 600, 600, new ImageUploader.UploadCallback() {
            @Override
            public final void onSuccess(String url) {
                item.url = url;
                // Once status leaves 2, the adapter hides this cell's progress text.
                item.status = 3;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public final void onFailure(int code, String s) {
                // Failure also ends at status 3, so the spinner clears, but url stays null and
                // later shows up as a null entry from getImageUrlList.
                item.url = null;
                item.status = 3;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        downloadTask.upload();
    }

    /**
     * <p>添加图片<p/>
     *
     * @param imagePath 图片路径
     */
    public final void addImage(String imagePath) {
        // Null or empty paths are ignored, so nothing is added and no upload starts.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // The url starts null and is filled in only by the upload callback.
        ImageItem itemImageInfo = new ImageItem(null, imagePath, 2);
        items.add(itemImageInfo);
        downloadImage(itemImageInfo);

        // Re-pointing the adapter covers the case where onRestoreInstanceState replaced items with
        // a new list.
        adapter.items = items;
        adapter.notifyDataSetChanged(); // 通知GridView更新视图
    }

    /**
     * <p>获取图片URL列表<p/>
     *
     * @return List[String]
     */
    public List<String> getImageUrlList() {
        // Returns one entry per item, in grid order, including null for items whose upload is
        // pending or failed. An empty list returns an empty result, never null.
        List<String> imageUrlList = new ArrayList<String>();
        if (items == null || items.size() <= 0) {
            return imageUrlList;
        }
        for (ImageItem item : items) {
            imageUrlList.add(item.url);
        }
        return imageUrlList;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // If the state is not a GallerySavedState, the cast throws and the catch hands the raw
            // state to the superclass instead.
            GallerySavedState ss = (GallerySavedState) state;
            items = ss.items;
            super.onRestoreInstanceState(ss.getSuperState());

            if (items != null && items.size() > 0) {
                for (ImageItem item : items) {
                    // Items saved mid-upload had their upload lost with the old view, so it is
                    // started again from the local path.
                    if (2 == item.status) { // 未完成的条目重新处理
                        downloadImage(item);
                    }
                }
            }

            if (adapter != null) {
                adapter.items = items;
                adapter.notifyDataSetChanged(); // 通知GridView更新视图
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable ss = super.onSaveInstanceState();
        // The superclass state is wrapped so both layers survive; onRestoreInstanceState unwraps
        // it with getSuperState.
        ss = new GallerySavedState(ss);
        ((GallerySavedState) ss).items = items;
        return ss;
    }

    /**
     * 将默认图片资源置为-1，参数未使用
     *
     * @param defaultImageRes 图片资源ID
     */
    public void setDefaultImageRes(int defaultImageRes) {
        if (adapter != null) {
            adapter.placeholderRes = -1;
        }
    }

    /**
     * 是否显示删除按钮
     *
     * @param showDeleteBtn true,显示；false,不显示
     */
    public void setDisplayDeleteBtn(boolean showDeleteBtn) {
        if (adapter != null) {
            // Applies on the next getView of a filled cell; placeholder cells always hide the
            // button.
            adapter.showDelete = showDeleteBtn;
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setUrlList(List<String> photoIDList) {
        // A null or empty list leaves the current items untouched rather than clearing them.
        if (photoIDList == null || photoIDList.size() == 0) {
            return;
        }
        // Cleared in place so the list object shared with the adapter stays the same.
        items.clear();
        for (String photoId : photoIDList) {
            ImageItem itemImageInfo = new ImageItem(photoId, null, 3);
            items.add(itemImageInfo);
        }
        adapter.items = items;
        adapter.notifyDataSetChanged(); // 通知GridView更新视图
    }

    /**
     * GridView图片显示适配器
     */
    public static final class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        List<ImageItem> items;
        /**
         * Number of grid cells reported, set independently of items.size().
         */
        int count;
        boolean showDelete = true;
        int placeholderRes = R.drawable.ic_add_photo_default;
        private int itemWidth;
        private int itemHeight;

        public ImageAdapter(Context context, List<ImageItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            // Cells are square at one fifth of the screen width, e.g. 1080 px wide gives 216 × 216
            // loads.
            itemHeight = itemWidth = DensityUtils.getScreenWidth() / 5;
        }

        @Override
        public final int getCount() {
            return count;
        }

        @Override
        public final Object getItem(int position) {
            // Positions beyond the list, the placeholder cells, return null.
            return (items != null && position < items.size()) ? items.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the view's tag instead of repeating
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.image_gallery_item, null, false);

                holder.image = (SquareImageView) convertView.findViewById(R.id.gallery_image);
                holder.progress = (TextView) convertView.findViewById(R.id.upload_progress);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cells without an item show only the placeholder image, with no delete button or
            // progress text.
            if (items == null || position >= items.size()) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);

                ImageLoader.load(placeholderRes, holder.image);
            } else {
                ImageItem item = items.get(position);
                holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
                // Progress text is visible only while the item's upload is pending.
                holder.progress.setVisibility(2 == item.status
                        ? View.VISIBLE : View.GONE);

                setImageSource(holder.image, item);
            }
            // Rebound on every call because a recycled view may now stand for a different
            // position. Removing from the shared list shifts later items down one cell.
            holder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * 设置图片显示的数据来源， 优先显示本地图片，其次显示URL
         */
        private void setImageSource(SquareImageView imageView, ImageItem item) {
            // Order of preference: local file, then url, then the placeholder resource.
            if (!TextUtils.isEmpty(item.localPath)) {
                ImageLoader.load(item.localPath, imageView, itemHeight, itemWidth);
            } else if (!TextUtils.isEmpty(item.url)) {
                ImageRequest request = new ImageRequest();
                request.url = item.url;
                // The sized request returned by size() is the one given the target view and
                // loaded.
                ImageRequest sizedRequest = request.size(itemHeight, itemWidth);
                sizedRequest.imageView = imageView;
                ImageLoader.load(sizedRequest);
            } else {
                ImageLoader.load(placeholderRes, imageView);
            }
        }

        private static final class ViewHolder {
            SquareImageView image;
            ImageView deleteButton;
            TextView progress;
        }
    }

    /**
     * 保存数据
     */
    public static final class GallerySavedState extends BaseSavedState {
        /**
         * Parceled with writeList, so each ImageItem is written through its own writeToParcel.
         */
        List<ImageItem> items;

        private GallerySavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel wrote: superclass state first, then the list.
            items = new ArrayList<ImageItem>();
            // The class loader lets readList recreate ImageItem objects through their CREATOR.
            source.readList(items, ImageItem.class.getClassLoader());
        }

        GallerySavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(items);
        }

        /**
         * The platform requires this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<GallerySavedState> CREATOR = new Creator<GallerySavedState>() {
            @Override
            public final GallerySavedState createFromParcel(Parcel source) {
                return new GallerySavedState(source);
            }

            @Override
            public final GallerySavedState[] newArray(int size) {
                return new GallerySavedState[size];
            }
        };
    }

    public static class ImageItem implements Parcelable {
        String url;
        /**
         * Status 2 means an upload is pending. Status 3 means a finished upload, either outcome,
         * or a url-only entry. 1 is only the no-argument default.
         */
        int status = 1;
        String localPath;

        public ImageItem(String url, String localPath, int status) {
            this.url = url;
            this.localPath = localPath;
            this.status = status;
        }

        public ImageItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "mUrl = " + url +
                    ", mLocalPath = " + localPath +
                    ", mStatus = " + status;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order must match createFromParcel: url, localPath, then status.
            dest.writeString(url);
            dest.writeString(localPath);
            dest.writeInt(status);
        }

        public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {

            @Override
            public final ImageItem createFromParcel(Parcel source) {
                ImageItem item = new ImageItem();
                item.url = source.readString();
                item.localPath = source.readString();
                item.status = source.readInt();
                return item;
            }

            @Override
            public final ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }

    public interface OnImageClickListener {
        /**
         * isBigImage is true only when a cell with no item was clicked.
         */
        void onImageClick(boolean isBigImage);
    }
}
