/*
 * Keeps a horizontally scrolling row of image thumbnails backed by mImageList, followed by an add
 * button, and tracks each image's upload state. Picker and preview results arrive through
 * imagePickerFinished and imagePreviewFinished. These change mImageList through addImage and
 * deleteImage and then call updateImageList to rebuild the row. The public addImage overloads
 * change only the model, so callers using them directly must call updateImageList afterwards. Each
 * item view carries three tags: the item, its local path and a type marker. removeImage,
 * reuploadImage and the add-button cleanup match on these tags. Item size comes from onMeasure,
 * and the list and counters are saved and restored through SavedState.
 */
package com.quanoto.modules.brick.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.business.brick.image.picker.ImagePickerUtils;
import app.shared.business.upload.image.FileInterceptor;
import app.shared.business.upload.image.ImageUploadConfig;
import app.shared.framework.config.DebugConfig;
import app.util.DensityUtils;
import app.shared.framework.util.ReleaseUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageScrollUploadWidget extends HorizontalScrollView implements
        AbsMediaProgressWidget.ProgressListener {
  static {
    ReportUtil.addClassCallTime(1597087380);
    ReportUtil.addClassCallTime(906348193);
  }

  /**
   * Fallback spacing in pixels, used when the XML attributes are absent.
   */
  private static final int DEFAULT_VERTICAL_SPACE = DensityUtils.dpToPx(10);
  private static final int DEFAULT_HORIZONTAL_SPACE = DensityUtils.dpToPx(10);

  private ImageCountListener mCountChangeListener;
  private ImageStartListener mStartListener;
  private int mMaxCount;
  private boolean mShowProgress;
  /**
   * Item views are appended in list order, with the add button last. A child's index therefore
   * equals its item's position, which startImagePreviewActivity relies on through
   * getClickedImageIndex.
   */
  public List<ImageGallery.ImageItem> mImageList = new ArrayList<ImageGallery.ImageItem>();

  private LinearLayout mRootLayout;
  private int mNumColumns;
  private int mVerticalSpace;
  private int mHorizontalSpace;
  /**
   * Pixel size for children created before the first onMeasure; after that, onMeasure replaces it
   * with the per-column width.
   */
  private int mItemWidth = 200;
  private int mItemHeight = 200;
  /**
   * Counts upload failures so only the first one shows a toast; it is saved in SavedState and
   * nothing shown resets it.
   */
  private int mFailToastCount;
  private boolean mNeedLogin;

  public ImageScrollUploadWidget(Context context) {
    this(context, null);
  }

  public ImageScrollUploadWidget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImageScrollUploadWidget(Context context, AttributeSet attrs,
                                 int defStyle) {
    super(context, attrs, defStyle);
    // The index passed to each getter is a position in this attribute array, not an attribute id,
    // so reordering the array changes which attribute each getter reads.
    TypedArray a = context.obtainStyledAttributes(attrs,
            new int[]{2130969283, 2130969606, 2130969657, 2130969662, 2130969945, 2130970418},
            defStyle, 0);
    int columns = a.getInteger(3, 5);// 默认5列
    int maxCount = a.getInteger(3, 5);// 读取的是列数属性
    int vspace = a.getDimensionPixelSize(5,// 默认10dp
            DEFAULT_VERTICAL_SPACE);
    int hspace = a.getDimensionPixelSize(0,// 默认10dp
            DEFAULT_HORIZONTAL_SPACE);

    setVerticalSpace(vspace);
    setHorizontalSpace(hspace);
    setNumColumns(columns);
    setShowProgress(a.getBoolean(4, true));
    setMaxCount(maxCount);
    setUploadNeedLogin(a.getBoolean(2, true));
    a.recycle();

    // ------------ Init root views ----------------//
    removeAllViews();
    mRootLayout = new LinearLayout(context);
    mRootLayout.setOrientation(LinearLayout.HORIZONTAL);
    mRootLayout.setGravity(Gravity.CENTER_VERTICAL);
    LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    addView(mRootLayout, params);
  }

  public void setVerticalSpace(int verticalSpace) {
    if (verticalSpace < 0) {
      verticalSpace = 0;
    }
    mVerticalSpace = verticalSpace;
  }

  public void setHorizontalSpace(int horizontalSpace) {
    if (horizontalSpace < 0) {
      horizontalSpace = 0;
    }
    mHorizontalSpace = horizontalSpace;
  }

  public void setNumColumns(int numColumns) {
    // The check throws only in debug builds; in release a zero or negative value is stored anyway.
    if (numColumns <= 0) {
      if (DebugConfig.getInstance().isDebug) {
        throw new IllegalArgumentException("numColumns must > 0!!!");
      }
    }
    mNumColumns = numColumns;
  }

  public void setShowProgress(boolean showProgress) {
    mShowProgress = showProgress;
  }

  public void setMaxCount(int maxCount) {
    // Same debug-only check as setNumColumns; release builds keep the value as given.
    if (maxCount <= 0) {
      if (DebugConfig.getInstance().isDebug) {
        throw new IllegalArgumentException("maxCount must > 0 !!!");
      }
    }
    mMaxCount = maxCount;
  }

  public void setUploadNeedLogin(boolean uploadNeedLogin) {
    this.mNeedLogin = uploadNeedLogin;
  }

  public void setImageCountChangeListener(ImageCountListener listener) {
    mCountChangeListener = listener;
  }

  public void setStartListener(ImageStartListener startListener) {
    this.mStartListener = startListener;
  }

  public List<ImageGallery.ImageItem> getImageInfoList() {
    return mImageList;
  }

  public int getMaxCount() {
    return mMaxCount;
  }

  /**
   * 在onActivityResult中调用此方法
   */
  public void imagePickerFinished(int resultCode, Intent data) {
    if (Activity.RESULT_OK != resultCode) {
      return;
    }

    // 添加图片，注意：是添加，而非设置。
    List<String> paths = ImagePickerUtils.getPaths(data);
    if (!CollectionUtils.isEmpty(paths)) {
      addImage(paths);
    }

    List<String> deletedPaths = ImagePickerUtils.getDeletedPaths(data);
    // Synthetic paths of already-uploaded images are removed from the deletion list, so a picker
    // result cannot delete images added through addUploadCompleteImage.
    if (!CollectionUtils.isEmpty(deletedPaths)) {
      CollectionUtils.removeIf(deletedPaths, new CollectionUtils.Predicate<String>() {
        @Override
        public boolean test(String path) {
          return TextUtils.isEmpty(path) || path.startsWith("no_local_path_prefix_");
        }
      });
    }
    if (!CollectionUtils.isEmpty(deletedPaths)) {
      String[] removedPathArr = new String[deletedPaths.size()];
      deletedPaths.toArray(removedPathArr);
      deleteImage(removedPathArr);
    }
    // Runs even when nothing changed, because addImage and deleteImage do not rebuild the item
    // views or the add button themselves.
    updateImageList();
  }

  /**
   * 大图预览返回后，删除在预览中被删掉的图片
   */
  public void imagePreviewFinished(int resultCode, Intent data) {
    if (Activity.RESULT_OK != resultCode) {
      return;
    }

    ImageGallery.ImageItem deletedImage = ImagePickerUtils.getPreviewDeletedItem(data);
    if (deletedImage == null) {
      return;
    }

    // deleteImage also detaches the matching view; updateImageList then re-adds the add button,
    // which appears if the count drops below nine.
    deleteImage(deletedImage.getLocalPath());
    updateImageList();
  }

  /**
   * 向当前的HorizontalScrollView中添加所给的图片
   */
  public void addImage(List<String> paths) {
    if (CollectionUtils.isEmpty(paths)) {
      return;
    }

    // Filters the caller's list in place. Each path is checked only against mImageList, so two
    // equal paths in the same batch are both added.
    CollectionUtils.removeIf(paths, new CollectionUtils.Predicate<String>() {
      @Override
      public boolean test(String path) {
        if (TextUtils.isEmpty(path)) {
          // 移除空的
          return true;
        }

        for (ImageGallery.ImageItem item : mImageList) {
          if (item == null) {
            continue;
          }

          if (path.equals(item.getLocalPath())) {
            // 本地路径相同的移除, 避免相同的图片重复添加
            return true;
          }
        }
        return false;
      }
    });

    for (String pic : paths) {
      mImageList.add(new ImageGallery.ImageItem(pic));
    }

    if (mCountChangeListener != null) {
      mCountChangeListener.onImageCountChange(mImageList);
    }
  }

  public void addImage(String... paths) {
    if (paths != null && paths.length > 0) {
      // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the in-place
      // removal in addImage(List) would then throw.
      addImage(new ArrayList<String>(Arrays.asList(paths)));
    }
  }

  /**
   * 添加已经上传完成的图片
   * @param paths 图片的url
   */
  public void addUploadCompleteImage(List<String> paths) {
    if (CollectionUtils.isEmpty(paths)) {
      return;
    }

    for (String urlPath : paths) {
      if (urlPath == null) {
        continue;
      }

      ImageGallery.ImageItem item = new ImageGallery.ImageItem();
      // Gives a URL-only image a local path key so deleteImage and removeImage can match it. The
      // prefix also lets imagePickerFinished skip it.
      item.setLocalPath("no_local_path_prefix_" + urlPath.hashCode());
      item.setProgres(100);
      // Progress and status are set as already finished, so checkExistUploadingImage ignores this
      // item and the preview opens instead of a retry.
      item.setStatus(3);// 上传完成
      item.setUrl(urlPath);
      mImageList.add(item);
    }

    if (mCountChangeListener != null) {
      mCountChangeListener.onImageCountChange(mImageList);
    }

    // Unlike addImage(List), this method rebuilds the row itself, so callers need no separate
    // updateImageList.
    updateImageList();
  }

  /**
   * 是否存在状态是未上传，已经上传中的图片
   */
  public boolean checkExistUploadingImage() {
    if (CollectionUtils.isEmpty(mImageList)) {
      return false;
    }

    // Per the status comments elsewhere in this class, 2 is uploading and 1 is waiting to upload;
    // both count as unfinished.
    for (ImageGallery.ImageItem item : mImageList) {
      if (item == null) {
        continue;
      }

      int status = item.getStatus();
      if (1 == status
          || 2 == status) {
        return true;
      }
    }

    return false;
  }

  /**
   * 获取成功上传图片的链接
   */
  public List<String> getUploadImageUrlList() {
    if (CollectionUtils.isEmpty(mImageList)) {
      // Returns null for an empty model but an empty list when items exist without URLs, so
      // callers have to handle both.
      return null;
    }

    List<String> urlList = new ArrayList<String>();
    for (ImageGallery.ImageItem item :  mImageList) {
      if (item == null) {
        continue;
      }

      if (TextUtils.isEmpty(item.getUrl())) {
        continue;
      }

      urlList.add(item.getUrl());
    }

    return urlList;
  }

  private List<String> buildSelectedPathList() {
    if (CollectionUtils.isEmpty(mImageList)) {
      return null;
    }

    List<String> pathList = new ArrayList<String>();
    for (ImageGallery.ImageItem item : mImageList) {
      // Includes the synthetic paths of URL-only images, so the picker receives those keys as
      // well.
      pathList.add(item.getLocalPath());
    }

    return pathList;
  }

  /**
   * 删除一张或者多张图片
   * @param paths 要删除的图片的path集合
   */
  public void deleteImage(final String... paths) {
    if (paths == null || paths.length == 0) {
      return;
    }

    // An item is removed when its local path equals any non-empty path given; empty paths never
    // match.
    CollectionUtils.removeIf(mImageList, new CollectionUtils.Predicate<ImageGallery.ImageItem>() {
      @Override
      public boolean test(ImageGallery.ImageItem item) {
        boolean needRemove = false;
        for (String delPath : paths) {
          if (TextUtils.isEmpty(delPath)) {
            continue;
          }

          if (item != null && !delPath.equals(item.getLocalPath())) {
            continue;
          }

          needRemove = true;
          break;
        }

        return needRemove;
      }
    });

    // Detaches the matching views, one per path, so updateImageList will not see stale children
    // for the deleted items.
    for (String path : paths) {
      removeImage(path);
    }

    // The first remaining child may have had a leading gap; clearing its margins keeps the row
    // flush at the start, like the index-0 case in addImage.
    View view = mRootLayout.getChildAt(0);
    if (view != null) {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      if (params instanceof LinearLayout.LayoutParams) {
        ((LinearLayout.LayoutParams) params).setMargins(0, 0, 0, 0);
      }
    }

    if (mCountChangeListener != null) {
      mCountChangeListener.onImageCountChange(mImageList);
    }
  }

  /**
   * 更新界面
   */
  public void updateImageList() {
    int index = 0;
    for (ImageGallery.ImageItem item : mImageList) {
      addImage(item, index);
      index++;
    }
    // The add button is offered only while fewer than nine images are held.
    dispalyAddImage(mImageList.size() < 9);
  }

  private void dispalyAddImage(boolean addNew) {
    // 先移除添加图片的按钮
    for (int i = 0; i < mRootLayout.getChildCount(); i++) {
      View view = mRootLayout.getChildAt(i);
      Object type = view.getTag(2131303888);
      if (type instanceof Integer) {
        int t = ((Integer) type).intValue();
        if (DataType.TYPE_IMAGE_ADD == t) {
          mRootLayout.removeView(view);
        }
      }
    }

    if (!addNew) {
      return;
    }

    // Re-created on every update and appended last, so it always follows the newest image.
    View addButton = LayoutInflater.from(getContext()).inflate(
            2131493801, null, false);// 添加图片的按钮
    addButton.setTag(2131303888, Integer.valueOf(DataType.TYPE_IMAGE_ADD));
    addButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startImagePickerActivity();
      }
    });
    LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
            mItemWidth, mItemHeight);
    // Uses the same leading gap as item views at positions other than zero.
    params0.setMargins(mVerticalSpace, 0, 0, 0);
    mRootLayout.addView(addButton, params0);
  }

  /**
   * 添加图片(添加到底部)
   */
  private void addImage(final ImageGallery.ImageItem item, int index) {
    if (item == null) {
      return;
    }

    // 列表中已经有对应的item,不进行重复添加
    int count = mRootLayout.getChildCount();
    for (int i = 0; i < count; i++) {
      View cacheView = mRootLayout.getChildAt(i);
      Object tag = cacheView.getTag(2131303886);
      if (item == tag) {
        return;
      }
    }

    final View view = LayoutInflater.from(getContext()).inflate(2131493817,
            null, false);
    ImageProgressWidget mProgressWidget = (ImageProgressWidget) view
            .findViewById(2131299328);
    // Each thumbnail gets its own upload settings; setData(item) then starts or shows that item's
    // progress.
    mProgressWidget.setFileInterceptor(new FileInterceptor());
    mProgressWidget.setUploadUrl(ImageUploadConfig.UPLOAD_URL);
    mProgressWidget.setImageWidthHeight(mItemWidth, mItemHeight);
    mProgressWidget.setUploadNeedLogin(mNeedLogin);

    ImageView deleteButton = (ImageView) view.findViewById(2131299327);
    mProgressWidget.setData(item);

    mProgressWidget.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The index is looked up at click time, not captured, because deletions shift later
        // children forward.
        startImagePreviewActivity(getClickedImageIndex(view));
      }
    });
    deleteButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteImage(item.getLocalPath());
        // A delete from the thumbnail's own button rebuilds the row right away, so the add button
        // comes back once the count drops below nine.
        updateImageList();
      }
    });
    // The three tags are what removeImage, reuploadImage, dispalyAddImage and the duplicate check
    // above match on.
    view.setTag(2131303886, item);
    view.setTag(2131303887, item.getLocalPath());
    view.setTag(2131303888, Integer.valueOf(DataType.TYPE_IMAGE_RECT));

    int margin = mVerticalSpace;// 间隔
    // The first image gets no leading gap; e.g. with mVerticalSpace 30 and three images, the left
    // margins are 0, 30 and 30.
    if (index == 0) {
      margin = 0;
    }

    LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
            mItemWidth, mItemHeight);
    params0.setMargins(margin, 0, 0, 0);
    mRootLayout.addView(view, params0);
  }

  public int getClickedImageIndex(View view) {
    if (view == null || mRootLayout == null) {
      // -1 is out of range, so startImagePreviewActivity ignores the click.
      return -1;
    }

    int childCount = mRootLayout.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = mRootLayout.getChildAt(i);
      if (child == null) {
        continue;
      }

      if (view == child) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 移除图片
   */
  private void removeImage(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }

    for (int i = 0; i < mRootLayout.getChildCount(); i++) {
      View view0 = mRootLayout.getChildAt(i);
      if (view0 != null) {
        Object tagPath = view0.getTag(2131303887);
        // Stops after the first match, so one call detaches at most one view per path.
        if (tagPath instanceof String && path.equals(tagPath)) {
          mRootLayout.removeView(view0);
          return;
        }
      }
    }
  }

  /**
   * 重新开始上传图片
   */
  private void reuploadImage(ImageGallery.ImageItem info) {
    if (info == null) {
      return;
    }

    for (int i = 0; i < mRootLayout.getChildCount(); i++) {
      View view0 = mRootLayout.getChildAt(i);
      if (view0 != null) {
        Object tagData = view0.getTag(2131303886);
        if (tagData instanceof ImageGallery.ImageItem) {
          // Rebinds the existing widget with the same item object, whose status the caller has
          // already reset, instead of inflating a new view.
          if (info == tagData) {
            View innerView = view0.findViewById(2131299328);
            if (innerView instanceof ImageProgressWidget) {
              ((ImageProgressWidget) innerView)
                      .setData((ImageGallery.ImageItem) tagData);
            }
          }
        }
      }
    }
  }

  // 打开选择图片
  public void startImagePickerActivity() {
    new ImageMultiSelectOptions()
              .setSelectedPathList(buildSelectedPathList());
    if (mStartListener != null) {
        // The path list is rebuilt for the listener; with an empty model it receives null.
        mStartListener.onImagePickerStart(buildSelectedPathList());
    }
  }

  // 打开大图预览
  public void startImagePreviewActivity(final int index) {
    if (index < 0 || index >= mImageList.size()) {
      return;
    }

    ImageGallery.ImageItem previewItem = mImageList.get(index);
    // Per the existing retry comment, status 4 is a failed upload: tapping resets it to pending
    // and restarts it in place rather than previewing.
    if (4 == previewItem.getStatus()) {
      // 重试
      previewItem.setStatus(1);
      reuploadImage(previewItem);
    } else if (3 == previewItem.getStatus()) {
      if (mStartListener != null) {
        mStartListener.onImagePreviewStart(mImageList, index);
      }
    }
  }

  // ---------- Interfaces --------------//
  public interface ImageCountListener {
    void onImageCountChange(List<ImageGallery.ImageItem> list);
  }

  public interface ImageStartListener {
    void onImagePickerStart(List<String> paths);

    /**
     * 打开大图预览
     * @param index 打开大图的时候需要显示的页码
     */
    void onImagePreviewStart(List<ImageGallery.ImageItem> list, int index);
  }

  // ---- state --------//
  public static class SavedState extends BaseSavedState {
    static {
      ReportUtil.addClassCallTime(-1058627974);
    }

    public int numColumns;
    public int maxCounts;
    public int failtToastCount;
    public List<ImageGallery.ImageItem> imageList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(numColumns);
      dest.writeInt(maxCounts);
      dest.writeInt(failtToastCount);
      dest.writeList(imageList);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      this.numColumns = in.readInt();
      this.maxCounts = in.readInt();
      this.failtToastCount = in.readInt();
      imageList = new ArrayList<ImageGallery.ImageItem>();
      // The item class's loader is passed so readList can rebuild ImageItem objects stored as
      // Parcelables.
      in.readList(imageList,
              ImageGallery.ImageItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel source) {
        return new SavedState(source);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    // The live list is stored, not a copy, so changes made before the state is parcelled are
    // included.
    ss.imageList = mImageList;
    ss.maxCounts = mMaxCount;
    ss.numColumns = mNumColumns;
    ss.failtToastCount = mFailToastCount;
    return ss;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    try {
      SavedState ss = (SavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());
      // The restored list replaces the model; the item views are rebuilt from it by the
      // updateImageList call below.
      mImageList = ss.imageList;
      mMaxCount = ss.maxCounts;
      mNumColumns = ss.numColumns;
      mFailToastCount = ss.failtToastCount;
      super.onRestoreInstanceState(ss.getSuperState());
      if (mImageList != null) {
        if (mImageList.size() > 0) {
          for (ImageGallery.ImageItem i : mImageList) {
            // 上传中的图片恢复为待上传
            if (2 == i.getStatus()) {
              i.setStatus(1);
            }
          }
        }
      }
      updateImageList();

      if (mCountChangeListener != null) {
        mCountChangeListener.onImageCountChange(mImageList);
      }
    } catch (Exception e) {
      // A state object that is not a SavedState is only reported, and the widget keeps its current
      // contents.
      ErrorReporter.report(e);
    }
  }

  @Override
  public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    // Only this view's own state is saved, not that of its children, since the thumbnails are
    // rebuilt from mImageList on restore.
    dispatchFreezeSelfOnly(container);
  }

  private static interface DataType {
    int TYPE_IMAGE_RECT = 1;
    int TYPE_IMAGE_ADD = 2;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ReleaseUtils.release();
  }

  @Override
  public void onLoading(int progress) {
  }

  @Override
  public void onLoadSuccess() {
  }

  @Override
  public void onLoadFail(String msg) {
    mFailToastCount++;
    // Only the first failure shows a toast; later failures just increase the counter.
    if (mFailToastCount <= 1) {
      ToastUtils.show(getResources().getString(2131821703));
    }
  }

  /**
   * 根据列数计算每个图片的宽高
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Example: width 1080, no padding, 5 columns, spacing 30 gives totalVSpace 4*30=120 and items
    // (1080-120)/5=192 pixels square.
    int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
    int hPadding = getPaddingLeft() + getPaddingRight();
    int totalVSpace = hPadding + (mNumColumns - 1) * mVerticalSpace;
    int realWidth = (screenWidth - totalVSpace) / mNumColumns;
    mItemWidth = realWidth;
    mItemHeight = realWidth;
  }

}
