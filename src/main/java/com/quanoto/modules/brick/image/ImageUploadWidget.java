/*
 * Shows a grid of chosen images, each bound to an upload progress cell, with an optional leading
 * video cell and a trailing add cell, inside a FrameLayout. The widget's mImageList is the same
 * list object the ImageGridAdapter renders. addImage and deleteImage change that list and notify
 * the count listener, while updateImageList recomputes whether the add cell shows and refreshes
 * the grid. Grid clicks are routed by an integer tag that getView writes on every cell: to the
 * start listener or picker, to the ImageBrick handler, or to preview. The host must pass activity
 * results into imagePickerFinished, videoPickerFinished and imagePreviewFinished, and the list
 * survives view recreation through SavedState.
 */
package com.quanoto.modules.brick.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.scroll.ShowContentGridView;

import app.log2.ErrorReporter;
import app.util.DensityUtils;
import app.util.PackageChecker;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;

import imageprocess.FileInterceptor;
import imageprocess.ImageUploader;

import config.AppConfig2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also serves as the upload listener for every image cell, because the constructor sets it as the
 * adapter's progressListener.
 */
public class ImageUploadWidget extends FrameLayout implements AbsMediaProgressWidget.UploadListener {
    protected ImageBrick mVideoSelect;
    protected boolean isSupportVideo;
    protected ImageGridAdapter mAdapter;
    protected VideoChangeListener mVideoChangeListener;

    private ShowContentGridView mGridView;
    /**
     * Shared by reference with mAdapter.images. onRestoreInstanceState replaces it and points the
     * adapter at the new list.
     */
    private List<ImageGallery.ImageItem> mImageList;
    private int mMaxCount;
    /**
     * Besides setting the grid's row spacing, this value is the per-gap width that onMeasure
     * subtracts between columns.
     */
    private int mVerticalSpace;
    private CountChangeListener mCountChangeListener;
    private StartListener mStartListener;
    protected DeleteListener mDeleteListener;
    /**
     * onMeasure divides the available width by this, so a value of 0 from a release build would
     * divide by zero there.
     */
    private int mNumColumns;
    /**
     * Decides what a tap on the add cell does: when true the start listener's onImageTakeStart
     * runs, otherwise startImagePickerActivity.
     */
    protected boolean isEditEntryOpen;
    private boolean mShowProgress;
    /**
     * Spacing used when the XML attribute is absent: 10 units passed through
     * DensityUtils.scaleInt.
     */
    private static final int DEFAULT_VERTICAL_SPACE = DensityUtils.scaleInt(10);
    private static final int DEFAULT_HORIZONTAL_SPACE = DensityUtils.scaleInt(10);

    public interface VideoChangeListener {
        void onSelectedStateChange(boolean selected);
    }

    public interface StartListener {
        void onImagePickerStart(List<String> selectedPaths);

        void onImagePreviewStart(List<ImageGallery.ImageItem> images, int position);

        void onImageTakeStart();
    }

    public interface CountChangeListener {
        void onImageCountChanged(List<ImageGallery.ImageItem> images);
    }

    /**
     * The index it receives is already an image index, converted from the grid position in
     * getImageItemView. Out-of-range indexes are ignored.
     */
    public class ImageDeleteListener implements DeleteListener {

        @Override
        public void onItemDelete(int position) {
            int count = ListUtils.isEmptyCollection(mImageList) ? 0 : mImageList.size();
            if (position < 0 || position >= count) {
                return;
            }

            ImageGallery.ImageItem imageItem = mImageList.get(position);
            // Deletion goes by local path, so every entry sharing that path is removed, not only
            // the one at this position.
            deleteImage(imageItem.getLocalPath());
            // deleteImage only notifies the count listener, so this call is what hides or restores
            // the add cell and redraws the grid.
            updateImageList();
        }
    }

    public interface DeleteListener {
        void onItemDelete(int position);
    }

    public ImageUploadWidget(Context context) {
        this(context, null);
    }

    public ImageUploadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the grid must exist before the spacing and column setters run, and the
     * adapter must exist before setMaxCount and setUploadNeedLogin, since both write into it.
     */
    public ImageUploadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGridView = new ShowContentGridView(context);
        // A ColorDrawable with color 0 is fully transparent, so tapped cells show no selector
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .ImageUploadWidget, defStyleAttr, 0);
        final int verticalSpace = typedArray.getDimensionPixelSize(R.styleable
                .ImageUploadWidget_verticalSpace, DEFAULT_VERTICAL_SPACE);
        final int horizontalSpace = typedArray.getDimensionPixelSize(R.styleable
                .ImageUploadWidget_horizontalSpace, DEFAULT_HORIZONTAL_SPACE);
        setVerticalSpace(verticalSpace);
        setHorizontalSpace(horizontalSpace);

        // Without the attribute the grid has 5 columns.
        int numColumns = typedArray.getInteger(R.styleable
                .ImageUploadWidget_numColumns, 5);
        setNumColumns(numColumns);
        setShowProgress(typedArray.getBoolean(R.styleable
                .ImageUploadWidget_showProgress, true));

        int maxCounts = typedArray.getInteger(R.styleable
                .ImageUploadWidget_numColumns, 5);
        boolean needLogin = typedArray.getBoolean(R.styleable.ImageUploadWidget_needLogin, true);

        // All attribute values have been copied into locals by now, so the array can go back to
        // the pool.
        typedArray.recycle();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = ListUtils.isEmptyCollection(mImageList) ? 0 : mImageList.size();
                if (view == null) {
                    return;
                }
                // Every view returned by the adapter's getView carries this tag: 1 for the add
                // cell, 2 for the video cell, 0 for image cells.
                Object tag = view.getTag(ImageGridAdapter.tagKey);
                int type = (Integer) tag;
                if (type == 1) {
                    // 可能是加号
                    if (isEditEntryOpen) {
                        if (null != mStartListener) {
                            mStartListener.onImageTakeStart();
                        }
                    } else {
                        startImagePickerActivity();
                    }
                } else if (type == 2) {
                    // The adapter's videoUrl decides the action: empty means close the video
                    // handler, otherwise open it with that URL.
                    String videoUrl = mAdapter.videoUrl;
                    if (TextUtils.isEmpty(videoUrl)) {
                        mVideoSelect.onClose(view.getContext());
                    } else {
                        mVideoSelect.onOpen(view.getContext(), videoUrl);
                    }
                } else {
                    // The raw grid position is passed. startImagePreviewActivity removes the video
                    // cell's offset itself.
                    startImagePreviewActivity(position);
                }
            }
        });

        removeAllViews();
        // The grid is the only child and fills the frame.
        addView(mGridView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageList = new ArrayList<ImageGallery.ImageItem>();
        // The adapter gets this exact list, so later changes to mImageList appear after
        // notifyDataSetChanged.
        mAdapter = new ImageGridAdapter(context, mImageList);
        mDeleteListener = new ImageDeleteListener();
        // The list starts empty, so the add cell is shown from the start.
        mAdapter.showAddItem = true;

        // At construction isSupportVideo still holds its default false, so no video cell is
        // counted until the flag is set and this method runs again.
        initAdapterValue();
        mAdapter.progressListener = this;
        mAdapter.deleteListener = mDeleteListener;
        mGridView.setAdapter(mAdapter);
        setMaxCount(maxCounts);
        setUploadNeedLogin(needLogin);
    }

    /**
     * Installs a fresh EmptyShareActionHandler on every call and copies the video flag into the
     * adapter. It does not refresh the grid.
     */
    public void initAdapterValue() {
        mVideoSelect =  new EmptyShareActionHandler();
        mAdapter.supportVideo = isSupportVideo;
        mAdapter.videoSelect = mVideoSelect;
    }

    public void setEditEntryOpen(boolean isEditEntryOpen) {
        this.isEditEntryOpen = isEditEntryOpen;
    }

    /**
     * Passes the URL to the current video handler's onResult. It does nothing if no handler is
     * set.
     */
    public void setEncourageUrl(String url) {
        if (mVideoSelect != null) {
            mVideoSelect.onResult(url);
        }
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * Non-positive values throw only when AppConfig2 reports a debug build. Otherwise any value is
     * stored. The adapter copy feeds the "n/max" label, and the add cell's visibility changes only
     * on the next updateImageList.
     */
    public void setMaxCount(int maxCounts) {
        if (maxCounts <= 0 && AppConfig2.getInstance().debug) {
            throw new IllegalArgumentException("maxCount must > 0 !!!");
        } else {
            mMaxCount = maxCounts;
        }

        mAdapter.maxCount = maxCounts;
    }

    /**
     * Same debug-only check as setMaxCount. The grid gets the new column count, and onMeasure uses
     * the stored value to size thumbnails.
     */
    public void setNumColumns(int num) {
        if (num <= 0 && AppConfig2.getInstance().debug) {
            throw new IllegalArgumentException("numColumns must > 0!!!");
        } else {
            mNumColumns = num;
        }
        mGridView.setNumColumns(num);
    }

    public void setShowProgress(boolean show) {
        mShowProgress = show;
    }

    /**
     * Negative spacing is clamped to 0. The value is not stored, so onMeasure never sees it.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        if (horizontalSpace < 0) {
            horizontalSpace = 0;
        }
        mGridView.setHorizontalSpacing(horizontalSpace);
    }

    public void setVerticalSpace(int verticalSpace) {
        if (verticalSpace < 0) {
            verticalSpace = 0;
        }
        this.mVerticalSpace = verticalSpace;
        mGridView.setVerticalSpacing(verticalSpace);
    }

    public void setImageCountChangeListener(CountChangeListener listener) {
        mCountChangeListener = listener;
    }

    public void setVideoChangeListener(VideoChangeListener listener) {

    }

    public void setStartListener(StartListener listener) {
        this.mStartListener = listener;
    }

    /**
     * The adapter uses this flag to choose the upload URL for image cells and the clickable flag
     * of the video cell.
     */
    public void setUploadNeedLogin(boolean needLogin) {
        mAdapter.needLogin = needLogin;
    }

    public void setSupportNOSUpload(boolean supportNOSUpload) {
        mAdapter.supportNosUpload = supportNOSUpload;
    }

    /**
     * Freezes only this view and not its children, so grid cells keep no state of their own;
     * SavedState carries the list instead.
     */
    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState state = new SavedState(parcelable);
        // The live list object goes into the state; its items are only serialized when the state
        // is written to a Parcel.
        state.imageList = mImageList;
        state.maxCounts = mMaxCount;
        state.numColumns = mNumColumns;
        state.failtToastCount = mFailToastCount;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any exception, such as a state object of another type, is caught and passed to
        // ErrorReporter.printIfDebug, leaving whatever fields were already assigned.
        try {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            mImageList = savedState.imageList;
            mMaxCount = savedState.maxCounts;
            mNumColumns = savedState.numColumns;
            mFailToastCount = savedState.failtToastCount;

            super.onRestoreInstanceState(savedState.getSuperState());

            if (mImageList != null && mImageList.size() > 0) {
                for (ImageGallery.ImageItem itemInfo : mImageList) {
                    // Items restored with status 2 are set back to status 1. No other status is
                    // changed.
                    if (2 == itemInfo.getStatus()) {
                        itemInfo.setStatus(1);
                    }
                }
            }

            if (mAdapter != null) {
                int imageCount = ListUtils.isEmptyCollection(mImageList) ? 0 : mImageList.size();
                // Hidden when the count reaches the limit. For example, with a max of 5, five
                // restored images hide the add cell and four show it.
                mAdapter.showAddItem = imageCount >= mMaxCount ? false : true;
                mAdapter.supportVideo = isSupportVideo;
                mAdapter.images = mImageList;

                // restored list may be null: recreate it and reattach the adapter
                if (mAdapter.images == null) {
                    mImageList = new ArrayList<ImageGallery.ImageItem>();
                    mAdapter.images = mImageList;
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Listeners get the restored list so counts shown elsewhere match it.
            if (null != mCountChangeListener) {
                mCountChangeListener.onImageCountChanged(mImageList);
            }

        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    /**
     * Counts upload failures so that only the first one shows a toast. It is saved and restored
     * with the view state.
     */
    private int mFailToastCount;
    public static class SavedState extends BaseSavedState {

        List<ImageGallery.ImageItem> imageList;
        int maxCounts;
        int numColumns;
        int failtToastCount;

        public SavedState(Parcelable source) {
            super(source);
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: numColumns, maxCounts,
         * failtToastCount, then the list.
         */
        private SavedState(Parcel in) {
            super(in);
            numColumns = in.readInt();
            maxCounts = in.readInt();
            failtToastCount = in.readInt();
            imageList = new ArrayList<ImageGallery.ImageItem>();
            // Items come back through ImageItem's class loader, so they must be of a type that
            // Parcel.writeList can write.
            in.readList(imageList, ImageGallery.ImageItem.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(numColumns);
            out.writeInt(maxCounts);
            out.writeInt(failtToastCount);
            out.writeList(imageList);
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * View holder kept in each image cell's untagged tag, so findViewById runs only when a cell is
     * first inflated.
     */
    public static class ProgressItemHolder {
        public ImageProgressWidget progressWidget;
        public ImageView imageView;
    }

    /**
     * Turns a grid position into an image index by removing the leading video cell. For example,
     * with video on, position 3 maps to image 2, and without video it stays 3.
     */
    private static int convertImageIndex(int index, boolean supportVideo) {
        if (supportVideo) {
            index = index - 1;
        }
        return index;
    }
    /**
     * Grid positions are laid out as an optional video cell at 0, then one cell per image, then an
     * optional add cell at the end.
     */
    public static class ImageGridAdapter extends BaseAdapter {
        public List<ImageGallery.ImageItem> images;
        public Context context;
        public boolean showAddItem;
        public AbsMediaProgressWidget.UploadListener progressListener;
        public DeleteListener deleteListener;
        public int thumbWidth;
        public int thumbHeight;
        public int maxCount;
        /**
         * A resource id used as the key for the cell-kind tag, so it does not collide with the
         * holder stored under the plain tag.
         */
        public static final int tagKey;
        /**
         * True only while the widget's onMeasure runs super.onMeasure. It becomes the visible flag
         * of the video cell's config.
         */
        public boolean obtainViewForMeasure;
        public boolean supportNosUpload;
        public boolean needLogin;
        public ImageBrick videoSelect;
        public String videoUrl;
        public boolean supportVideo;
        static {
            tagKey = R.id.row_original;
        }

        public ImageGridAdapter(Context context, List<ImageGallery.ImageItem> list) {
            this.context = context;
            images = list;
        }

        public void setThumbSize(int w, int h) {
            thumbWidth = w;
            thumbHeight = h;
        }

        /**
         * For example, 3 images with the add cell shown and video on give 3 + 1 + 1 = 5 cells.
         */
        @Override
        public int getCount() {
            int count = ListUtils.isEmptyCollection(images) ? 0 : images.size();
            if (showAddItem) {
                ++count;
            }
            if (supportVideo) {
                ++count;
            }
            return count;
        }

        /**
         * No item objects are exposed; clicks are resolved through view tags and positions
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            int count = 1;
            if (supportVideo) {
                count ++;
            }
            if (showAddItem) {
                ++count;
            }
            return count;
        }

        protected static final int ITEM_TYPE_IMAGE = 0;
        protected static final int ITEM_TYPE_ADD_IMAGE = 1;
        protected static final int ITEM_TYPE_ADD_VIDEO = 2;

        @Override
        public int getItemViewType(int position) {
            final int count = getCount();
            final int lastPos = count - 1;
            if (supportVideo && position == 0) {
                return ITEM_TYPE_ADD_VIDEO;
            }
            if (!showAddItem) {
                return ITEM_TYPE_IMAGE;
            }

            if (position == lastPos) {
                return ITEM_TYPE_ADD_IMAGE;
            }
            return ITEM_TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_TYPE_ADD_IMAGE:
                    view = getAddItemView(convertView, parent, position);
                    // The numbers written here are the ones the grid's click listener switches on.
                    view.setTag(tagKey, 1);
                    return view;
                case ITEM_TYPE_IMAGE:
                    view = getImageItemView(position, convertView, parent);
                    view.setTag(tagKey, 0);
                    return view;
                case ITEM_TYPE_ADD_VIDEO:
                    // The video cell is rebuilt through a config each time: clickable follows
                    // needLogin, the title is the video URL, and visibility follows the measure
                    // flag.
                    ImageBrick.ItemConfig config = new ImageBrick
                            .ItemConfig.ItemConfigBuilder()
                            .setClickable(needLogin)
                            .setTitle(videoUrl)
                            .setVisible(obtainViewForMeasure)
                            .build();
                    view = videoSelect.createView(convertView, parent, config);
                    view.setTag(tagKey, ITEM_TYPE_ADD_VIDEO);
                    return view;
            }
            return convertView;
        }

        /**
         * The index is the number of images before the add cell. At 0 only the plain add view
         * shows. Otherwise the content view shows "index/maxCount"; for example, 2 images with a
         * max of 9 show "2/9".
         */
        public final View getAddItemView(View convertView, ViewGroup parent, int position) {
            View view = convertView;
            int index = convertImageIndex(position, supportVideo);
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.background_1, parent, false);
            }
            TextView tv = (TextView) view.findViewById(R.id.ar7);
            View add = view.findViewById(R.id.bbx);
            View content = view.findViewById(R.id.bby);

            if (index == 0) {
                content.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
                tv.setText(index + "/" + maxCount);
            }
            return view;
        }

        public final View getImageItemView(int pos, View convertView, ViewGroup parent) {
            View view;
            ProgressItemHolder itemHolder;
            // Computed once and captured by the click listener below, which is why it is final.
            final int index = convertImageIndex(pos, supportVideo);

            if (convertView == null) {
                itemHolder = new ProgressItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_1, parent, false);
                itemHolder.progressWidget = (ImageProgressWidget) view.findViewById(R.id.content_container);
                itemHolder.imageView = (ImageView) view.findViewById(R.id.content);

                view.setTag(itemHolder);
            } else {
                view = convertView;
                itemHolder = (ProgressItemHolder) view.getTag();
            }
            // The listener is set again on every bind because a recycled cell may now stand for a
            // different image index.
            itemHolder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != deleteListener) {
                        deleteListener.onItemDelete(index);
                    }
                }
            });

            itemHolder.progressWidget.setSupportNOSUpload(supportNosUpload);
            // The image view's drawable is reset on each bind.
            itemHolder.imageView.setImageResource(R.drawable.os);
            // The interceptor returns each file unchanged.
            itemHolder.progressWidget.setFileInterceptor(new FileInterceptor() {
                @Override
                public File process(File file) {
                    return file;
                }
            });

            itemHolder.progressWidget.setImageWidthHeight(thumbWidth, thumbHeight);
            // Logged-in uploads go to ImageUploader.USER_IMAGE_URL, all others to
            // UPLOAD_IMAGE_URL.
            String uploadUrl = needLogin ? ImageUploader.USER_IMAGE_URL : ImageUploader.UPLOAD_IMAGE_URL;
            itemHolder.progressWidget.setUploadUrl(uploadUrl);
            // Image cells lie only between the video cell and the add cell, so the converted index
            // falls within the list.
            itemHolder.progressWidget.setData(images.get(index));
            // The listener is the widget, so upload progress, failure and success reach onLoading,
            // onLoadFail and onLoadSuccess.
            itemHolder.progressWidget.setLoadListener(progressListener);
            return view;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ImageGallery.ImageItem> getImageInfoList() {
        return mImageList;
    }

    public void addImage(String... paths) {
        if (null != paths && paths.length > 0) {
            // The varargs are copied into an ArrayList because addImage(List) removes entries from
            // its argument, which the fixed-size list from Arrays.asList would not allow.
            addImage(new ArrayList<String>(Arrays.asList(paths)));
        }
    }

    /**
     * Empty paths are ignored. Otherwise the path is added and a media-scanner broadcast is sent
     * for the file.
     */
    public void addImageWithBroadcast(Context context, String path) {
        if (StringHelper.isEmptyChars(path)) {
            return;
        }
        addImage(path);
        // let the media scanner pick up the new file
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 添加图片到ui列表
     */
    public void addImage(final List<String> imagePaths) {
        // Removes empty paths and paths already in mImageList from the caller's list, appends the
        // rest, and notifies the count listener. Paths are compared only against the current list,
        // so existing [a] plus incoming [a, "", b, b] adds b twice. No limit or grid refresh
        // happens here; callers follow up with updateImageList.
        if (ListUtils.isEmptyCollection(imagePaths)) {
            return;
        }

        ListUtils.removeMatching(imagePaths, new ListUtils.Predicate2<String>() {
            @Override
            public boolean test(String s) {
                if (TextUtils.isEmpty(s)) {
                    // 去掉空路径
                    return true;
                }
                // 去重
                boolean match = false;
                for (ImageGallery.ImageItem itemInfo : mImageList) {
                    if (itemInfo != null && s.equals(itemInfo.getLocalPath())) {
                        match = true;
                        break;
                    }
                }
                return match;
            }
        });

        for (String str : imagePaths) {
            mImageList.add(new ImageGallery.ImageItem(str));
        }

        if (null != mCountChangeListener) {
            mCountChangeListener.onImageCountChanged(mImageList);
        }
    }

    public void deleteImage(final String... paths) {
        if (null == paths || paths.length == 0) {
            return;
        }

        // Removes every entry whose local path equals any non-empty given path. A null entry is
        // removed as soon as one non-empty path is checked. Only the count listener is notified;
        // the grid refresh is left to the caller.
        ListUtils.removeMatching(mImageList, new ListUtils.Predicate2<ImageGallery.ImageItem>() {
            @Override
            public boolean test(ImageGallery.ImageItem itemInfo) {
                boolean match = false;
                for (String str : paths) {
                    if (TextUtils.isEmpty(str)) {
                        // 去掉空路径
                        continue;
                    }
                    if (itemInfo == null || str.equals(itemInfo.getLocalPath())) {
                        match = true;
                        break;
                    }
                }
                return match;
            }
        });

        if (null != mCountChangeListener) {
            mCountChangeListener.onImageCountChanged(mImageList);
        }
    }

    /**
     * Returns null for an empty list. Otherwise it returns the URLs of items that have one, which
     * may be an empty list if none do.
     */
    public List<String> getUploadImageUrlList() {
        if (ListUtils.isEmptyCollection(mImageList)) {
            return null;
        }
        List<String> urlList = new ArrayList<String>();
        for (ImageGallery.ImageItem itemInfo : mImageList) {
            if (itemInfo == null || TextUtils.isEmpty(itemInfo.getUrl())) {
                continue;
            }
            urlList.add(itemInfo.getUrl());
        }
        return urlList;
    }

    private void updateImageList() {
        // The add cell is hidden once the image count reaches the limit. For example, with a max
        // of 9, nine images hide it and eight show it.
        mAdapter.showAddItem = mImageList.size() >= mMaxCount ? false : true;
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Returns true as soon as any item has status 1 or 2. Null items are skipped.
     */
    public boolean checkExistUploadingImage() {
        if (ListUtils.isEmptyCollection(mImageList)) {
            return false;
        }
        for (ImageGallery.ImageItem itemInfo : mImageList) {
            if (itemInfo == null) {
                continue;
            }
            int status = itemInfo.getStatus();
            if (1 == status || 2 == status) {
                return true;
            }
        }
        return false;
    }

    public void setObtainViewForMeasure(boolean obtainViewForMeasure) {
        if (mAdapter != null) {
            mAdapter.obtainViewForMeasure = obtainViewForMeasure;
        }
    }

    @Override
    public void onLoading(int process) {

    }

    @Override
    public void onLoadFail(String reason) {
        // Pre-increment means only the first failure shows the toast; later failures just refresh
        // the grid.
        if (++mFailToastCount <= 1) {
            ToastUtils.showTextToast(getResources().getString(R.string.ks));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag is raised around super.onMeasure so video cells built during measurement get a
        // config with visible set to true.
        setObtainViewForMeasure(true);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setObtainViewForMeasure(false);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // For example, with a width of 1080, no padding, a spacing of 30 and 5 columns: 1080 -
        // 4*30 = 960, and 960/5 gives 192-pixel square thumbnails.
        int width = parentWidth - (paddingLeft + paddingRight + mVerticalSpace * (mNumColumns - 1));
        int srcWidth = width / mNumColumns;
        int srcHeight = (width / mNumColumns);
        // The thumb size is stored after the grid is measured, so cells pick it up only when they
        // are next bound.
        mAdapter.setThumbSize(srcWidth, srcHeight);
    }

    /**
     * 相册页
     */
    public void startImagePickerActivity() {
        ImageMultiSelectOptions options = new ImageMultiSelectOptions()
                .setSelectedPathList(buildSelectedPathList());
        if (mStartListener != null) {
            mStartListener.onImagePickerStart(buildSelectedPathList());
        }
    }

    public void imagePickerFinished(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        List<String> list = ImageSelectionManager.getSelectedPathsFromIntent(data);
        if (!ListUtils.isEmptyCollection(list)) {
            addImage(list);
        }
        // addImage does not refresh the grid, so this runs even when nothing was added to bring
        // the add cell and grid up to date.
        updateImageList();

    }

    public void videoPickerFinished(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (data == null || mVideoSelect == null) {
            return;
        }
        // The result is ignored if it is not OK or has no intent; otherwise the intent is handed
        // to the video handler.
        mVideoSelect.onIntent(data);
    }

    /**
     * 预览页
     */
    private void startImagePreviewActivity(int position) {
        position = convertImageIndex(position, mAdapter.supportVideo);
        ImageGallery.ImageItem item = mImageList.get(position);
        if (4 == item.getStatus()) {
            item.setStatus(1);
            mAdapter.notifyDataSetChanged();
            return;
        } else if (3 != item.getStatus()){
            return;
        }

        if (mStartListener != null) {
            mStartListener.onImagePreviewStart(mImageList, position);
        }

    }

    public void imagePreviewFinished(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // The preview result names at most one deleted image, which is then removed by path and
        // followed by a grid refresh.
        ImageGallery.ImageItem item = ImageSelectionManager.getDeletedImage(data);
        if (item == null) {
            return;
        }

        deleteImage(item.getLocalPath());

        updateImageList();
    }

    /**
     * Returns null for an empty list, otherwise each item's local path in list order.
     */
    private List<String> buildSelectedPathList() {
        List<String> pathList;
        if (ListUtils.isEmptyCollection(mImageList)) {
            return null;
        } else {
            pathList = new ArrayList<String>();
            for (ImageGallery.ImageItem item : mImageList) {
                pathList.add(item.getLocalPath());
            }
            return pathList;
        }
    }

    /**
     * Returns whatever the video handler reports, or null when there is no handler.
     */
    public Object getUploadVideoInfo() {
        Object obj = null;
        if (mVideoSelect != null) {
            obj = mVideoSelect.getData();
        }
        return obj;
    }

    /**
     * True only when the video handler's type is 2 or 4.
     */
    public boolean isUploadingVideo() {
        return mVideoSelect != null &&
                (mVideoSelect.getType() == 2
                        || mVideoSelect.getType() == 4);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Asks PackageChecker for a garbage collection once the widget leaves the window.
        PackageChecker.requestGarbageCollection();
    }

    public void updateLayout() {
        mAdapter.notifyDataSetChanged();
    }
}
