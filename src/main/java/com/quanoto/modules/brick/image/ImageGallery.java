/*
 * Grid of image cells for picking and uploading images, backed by a list of ImageItem entries that
 * it shares with its adapter. Images enter through addLocalPath, setLocalPathList or setUrlList.
 * Local paths can be uploaded at once, and the upload callbacks update the item's url and status
 * in place, then refresh the grid. The adapter draws each item or a placeholder, shows a progress
 * bar while uploading, and removes items on delete while reporting the new count. Tapping an item
 * opens a large preview route, and the list is saved and restored across instance state, resuming
 * uploads that were in progress.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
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
import android.widget.ProgressBar;

import com.quanoto.modules.brick.square.SquareImageView;
import com.quanoto.modules.net.ApiHosts;
import com.bradelor.scroll.ShowContentGridView;

import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util2.ListUtils;
import imageprocess.ImageUploader;
import router.RouteRequest;
import router.RouterInitializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageGallery extends FrameLayout {
    /**
     * The adapter's items field is pointed at this list after each change, so both refer to one
     * list and the adapter's removals shrink it too.
     */
    protected List<ImageItem> mImageList;
    protected ImageAdapter mAdapter;

    /**
     * Copied into the adapter so deletions report counts; successful uploads report through this
     * field directly.
     */
    protected ImageNumChangeListener mImageNumChangeListener;
    protected ImageClickListener mImageClickListener;

    public ImageGallery(Context context) {
        this(context, null);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The callbacks capture the item itself rather than an index, so they update the right entry
     * even after other items have been removed.
     */
    private void uploadImage(final ImageItem imageItem) {
        new ImageUploader(ImageUploader.USER_IMAGE_URL, imageItem.getLocalPath(), 600, 600, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                imageItem.setUrl(url);
                imageItem.setStatus(ImageItem.IMAGE_STATUS_SUCCESS);
                if (mAdapter!= null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Reports the list size after each success, even though the size itself has not
                // changed.
                if(mImageNumChangeListener != null){
                    mImageNumChangeListener.onImageNumChanged(mImageList.size());
                }
            }

            @Override
            public void onFailure(int errorMsgCodeId, String reason) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showTextToast(reason);
                }
                // With both url and local path cleared, the next bind in ImageAdapter.loadImage
                // finds nothing to show and removes the item, which reports the new count through
                // the adapter's listener.
                imageItem.setUrl(null);
                imageItem.setLocalPath(null);
                imageItem.setStatus(ImageItem.IMAGE_STATUS_UPLOAD_FAIL);
                if (mAdapter!= null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).upload();
    }

    public void addLocalPath(String localPath, boolean needUpload) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        // The item is added as uploading before its upload starts, so checkExistUploadingImage and
        // isImageUploadComplete see it at once. Without an upload it is marked success while
        // holding only a local path.
        ImageItem item = new ImageItem(null, localPath, needUpload ? ImageItem.IMAGE_STATUS_UPLOADING : ImageItem.IMAGE_STATUS_SUCCESS);
        mImageList.add(item);

        if (needUpload) {
            uploadImage(item);
        }

        // Repointing items keeps the adapter on this list even after a restore has replaced it.
        mAdapter.items = mImageList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * True when any non-null item is waiting or uploading; failed items do not count. A null or
     * empty list gives false.
     */
    public boolean checkExistUploadingImage() {
        if (ListUtils.isEmptyCollection(mImageList)) {
            return false;
        }

        for (ImageItem item : mImageList) {
            if (item == null) {
                continue;
            }
            if (ImageItem.IMAGE_STATUS_UPLOAD_WAITING == item.getStatus()
                    || ImageItem.IMAGE_STATUS_UPLOADING == item.getStatus()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives one entry per item in list order, null for items that hold only a local path or whose
     * upload failed. An empty list gives an empty result rather than null.
     */
    public List<String> getImageUrlList() {
        List<String> urlList = new ArrayList<>();
        if (mImageList != null && mImageList.size() > 0) {
            for (ImageItem imageItem : mImageList) {
                urlList.add(imageItem.getUrl());
            }
        }
        return urlList;
    }

    public void initView(Context context) {
        mImageList = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cmt_image_gallary, this, true);

        ShowContentGridView gridView = (ShowContentGridView) findViewById(R.id.cmt_image_gallary_grid);
        mAdapter = new ImageAdapter(context, mImageList);
        // Fixes the grid at five cells whatever the list size, so cells beyond the items show the
        // placeholder.
        mAdapter.itemCount = 5;
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isPreview = true;
                // Only cells backed by an item open the preview. A placeholder tap, for example
                // position 3 with two items, keeps isPreview true and only notifies the listener.
                if (!(mImageList.size() == 0 || position >= mImageList.size())) {
                    RouteRequest request = RouterInitializer.createRouter(getContext()).withPathParams(ApiHosts.getWwwHost() + "/preview/bigImagePreview.html");

                    ArrayList<String> imageList = new ArrayList<>();
                    // The local path is preferred over the url and is marked with image_type 1;
                    // the preview receives a one-element list.
                    if (!TextUtils.isEmpty(mImageList.get(position).getLocalPath())) {
                        imageList.add(mImageList.get(position).getLocalPath());
                        request.withSerializable("image_type", 1);
                    } else {
                        imageList.add(mImageList.get(position).getUrl());
                    }
                    request.withSerializable("image_url_list", imageList);
                    request.start();

                    isPreview = false;
                }

                if(mImageClickListener != null){
                    mImageClickListener.onImageClick(position, isPreview);
                }
            }
        });
    }

    /**
     * An empty or null list counts as complete. Any waiting, uploading or failed item gives false.
     */
    public boolean isImageUploadComplete() {
        if (mImageList == null || mImageList.size() <= 0) {
            return true;
        }

        for (ImageItem item : mImageList) {
            if (ImageItem.IMAGE_STATUS_SUCCESS != item.getStatus()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // On any failure, such as a state of another type, the error is reported and the raw state
        // goes to the superclass, keeping the current list.
        try {
            SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            mImageList = savedState.imageList;

            // Only items saved as uploading are uploaded again; waiting and failed items are left
            // as they are.
            if (mImageList != null && mImageList.size() > 0) {
                for (ImageItem imageItem : mImageList) {
                    if (ImageItem.IMAGE_STATUS_UPLOADING == imageItem.getStatus()) {
                        uploadImage(imageItem);
                    }
                }
            }

            if (mAdapter != null) {
                mAdapter.items = mImageList;
                mAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            ErrorReporter.printIfDebug(e);
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState saveState = new SavedState(superState);
        // The list is stored by reference; writeToParcel writes its items when the state is
        // actually parceled.
        saveState.imageList = mImageList;
        return saveState;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.placeholderRes = defaultImageRes;
    }

    public void setDisplayDeleteBtn(boolean displayDeleteBtn) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.showDeleteBtn = displayDeleteBtn;
    }

    /**
     * A null or empty list leaves the current items alone. Otherwise it replaces them, and each
     * path goes through addLocalPath, so empty paths are skipped and each upload starts
     * separately.
     */
    public void setLocalPathList(List<String> localPathList, boolean needUpload) {
        if (localPathList == null || localPathList.size() == 0) {
            return;
        }
        mImageList.clear();
        for (String localPath : localPathList) {
            addLocalPath(localPath, needUpload);
        }

        mAdapter.items = mImageList;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnImageNumChangeListener(ImageNumChangeListener listener) {
        mImageNumChangeListener = listener;
        if(mAdapter != null){
            mAdapter.numChangeListener = listener;
        }
    }

    public interface ImageClickListener {
        public void onImageClick(int position, boolean isPreview);
    }

    public void setOnImageClickListener(ImageClickListener listener){
        mImageClickListener = listener;
    }

    /**
     * Replaces the items with finished url-only entries, and a null or empty list changes nothing.
     * Empty urls still become items, which loadImage removes when they are bound.
     */
    public void setUrlList(List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        mImageList.clear();
        for (String url : urlList) {
            ImageItem imageItem = new ImageItem(url, null, ImageItem.IMAGE_STATUS_SUCCESS);
            mImageList.add(imageItem);
        }

        mAdapter.items = mImageList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The Parcel constructor must read the list in the same order that writeToParcel writes it
     * after the superclass state.
     */
    public static class SavedState extends BaseSavedState{

        List<ImageItem> imageList;

        private SavedState(Parcel source) {
            super(source);
            imageList = new ArrayList<>();
            source.readList(imageList, ImageItem.class.getClassLoader());
        }

        public SavedState(Parcelable superState){
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeList(imageList);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * One image entry: a remote url, a local path or both, plus upload status and progress. The
     * four status constants are the values the widgets switch on.
     */
    public static class ImageItem implements Parcelable, Serializable {

        private static final long serialVersionUID = -81600183527032934L;

        /**
         * 图片状态 - 待上传
         */
        public static final int IMAGE_STATUS_UPLOAD_WAITING = 1;

        /**
         * 图片状态 - 正在上传
         */
        public static final int IMAGE_STATUS_UPLOADING = 2;

        /**
         * 图片状态 - 上传成功
         */
        public static final int IMAGE_STATUS_SUCCESS = 3;

        /**
         * 图片状态 - 上传失败
         */
        public static final int IMAGE_STATUS_UPLOAD_FAIL = 4;

        private String mUrl;
        private String mLocalPath;
        private int mProgres;
        /**
         * New items start as waiting unless a constructor or setStatus sets another status.
         */
        private int mStatus = IMAGE_STATUS_UPLOAD_WAITING;

        /**
         * Width and height are not written by writeToParcel, so items rebuilt from a parcel have
         * zero for both.
         */
        private int mWidth;
        private int mHeight;

        public ImageItem() {

        }

        public ImageItem(String localPath) {
            mLocalPath = localPath;
        }

        public ImageItem(String url, String localPath, int status) {
            mUrl = url;
            mLocalPath = localPath;
            mStatus = status;
        }

        public int getHeight() {
            return mHeight;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public int getProgres() {
            return mProgres;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        public void setLocalPath(String localPath) {
            mLocalPath = localPath;
        }

        public void setProgres(int progres) {
            mProgres = progres;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setWidth(int width) {
            mWidth = width;
        }

        /**
         * @see java.lang.Object#toString()
         */ 
        @Override
        public String toString() {
            return "mUrl = " + mUrl + ", mLocalPath = " + mLocalPath + "mProgress = " + mProgres + ", mStatus = " + mStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
            dest.writeString(mLocalPath);
            dest.writeInt(mStatus);
            dest.writeInt(mProgres);
        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
            public ImageItem createFromParcel(Parcel in) {
                ImageItem item = new ImageItem();
                item.mUrl= in.readString();
                item.mLocalPath = in.readString();
                item.mStatus = in.readInt();
                item.mProgres = in.readInt();
                return item;
            }

            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }

    public interface ImageNumChangeListener{
        public void onImageNumChanged(int count);
    }

    /**
     * Binds the item list to a fixed number of square grid cells. Positions past the list show the
     * placeholder with the delete button and progress bar hidden.
     */
    public static class ImageAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public int itemWidth;
        public int itemHeight;
        public List<ImageItem> items;
        public int itemCount;
        public ImageNumChangeListener numChangeListener;
        public boolean showDeleteBtn = true;
        public int placeholderRes = R.drawable.media_widget_default_holder_rectangle;

        public ImageAdapter(Context context, List<ImageItem> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = list;
            // Each side is a fifth of the screen width, for example 216 pixels on a screen 1080
            // pixels wide.
            itemWidth = itemHeight = DensityUtils.getScreenWidth() / 5;
        }

        @Override
        public int getCount() {
            // Returns the count set by the owner rather than the list size, so getView is also
            // asked for positions past the list.
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            if (items == null || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.cmt_image_gallary_item, null, false);
                holder.imageView = (SquareImageView)convertView.findViewById(R.id.cmt_image_gallary_item_iv);
                holder.deleteBtn = (ImageView)convertView.findViewById(R.id.cmt_image_gallary_item_button);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.cmt_image_gallary_item_pb);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            if (items == null || position >= items.size()) {
                holder.deleteBtn.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                ImageLoaderManager.loadResourceImage(placeholderRes, holder.imageView);
            }
            else {
                bindItem(position, holder, items.get(position));
            }

            // The listener captures the position at bind time; it only fires from visible delete
            // buttons, and those are hidden on placeholder cells.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(ImageAdapter.this, position);
                }
            });

            return convertView;
        }

        public void bindItem(int index, ViewHolder holder, ImageItem item) {
            // Only uploading shows the progress bar; success, waiting, failed and unknown statuses
            // hide it.
            switch (item.getStatus()) {
                case ImageItem.IMAGE_STATUS_SUCCESS:
                default:
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                case ImageItem.IMAGE_STATUS_UPLOADING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
            loadImage(index, holder, item, holder.imageView);
        }

        public static class ViewHolder {
            public SquareImageView imageView;
            public ImageView deleteBtn;
            public ProgressBar progressBar;
        }

        public static void deleteItem(ImageAdapter adapter, int index) {
            adapter.removeItem(index);
        }

        /**
         * Removes by index from the shared list, redraws, then reports the new size to the count
         * listener.
         */
        public final void removeItem(int index) {
            items.remove(index);
            notifyDataSetChanged();

            if(numChangeListener != null){
                numChangeListener.onImageNumChanged(items.size());
            }
        }

        /**
         * Prefers the local file over the url. When both are empty, the item is removed during
         * binding, so later items shift down on the redraw.
         */
        public void loadImage(int position, ViewHolder holder, ImageItem item, SquareImageView imageView) {
            if (!TextUtils.isEmpty(item.getLocalPath())) {
                ImageLoaderManager.loadLocalImageResized(item.getLocalPath(), imageView, itemWidth, itemHeight);
                holder.deleteBtn.setVisibility(showDeleteBtn? View.VISIBLE : View.GONE);
            }
            else if (!TextUtils.isEmpty(item.getUrl())) {
                ImageLoaderManager.displayImage(new ImageOptions2().setUrl(item.getUrl()).setSize(itemWidth, itemHeight).setDraweeView(imageView));
                holder.deleteBtn.setVisibility(showDeleteBtn? View.VISIBLE : View.GONE);
            }
            else {
                // nothing to show: fall back to the placeholder and drop the empty item
                ImageLoaderManager.loadResourceImage(placeholderRes, imageView);
                removeItem(position);
                holder.deleteBtn.setVisibility(View.GONE);
            }
        }
    }
}
