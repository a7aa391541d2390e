/*
 * Lets the user pick up to a maximum number of local images, grouped by folder, with an optional
 * camera tile, a preview screen and an optional sticker editing step, then returns the chosen
 * paths to the caller. onCreate builds the views, reads the options from the intent, restores
 * saved state and starts a folder loader. The loader callback fills the grid and reapplies any
 * selection. Grid callbacks and preview results update the shared selection manager, and the
 * confirm button either opens the sticker screen or finishes with a result. Sticker lists live in
 * a map keyed by image, and a baseline count set at entry is used later to detect unsaved changes.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.ImagePreviewActivity;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import app.dialog.DialogFactory;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.PackageChecker;
import app.util.StatusBarHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import dialog.callback.OnDialogButtonPositionListener;
import image.picker.ImageGridAdapter;
import task.AsyncCallback;
import task.TaskExecutor;
import lifecycle.LifecycleTask;
import popup2.ImageFolderPopup;
import router.RouterInitializer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The grid adapter reports check-mark taps through the SelectionCallback methods
 * onPreSelectedStatusChanged and onSelectedStatusChanged. View clicks on the preview and confirm
 * buttons arrive through onClick.
 */
public class ImageMultiPickerActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.SelectionCallback {
    private ImageMultiSelectOptions mImageOptions;
    private ImageFolderPopup mFolderPopWindow;
    private TextView mTitleTxt;
    private GridView mGvImages;
    private TextView mPreviewBtn;
    private TextView mConfirmBtn;

    /**
     * Holds the loaded folder images and the current selection. Its selected count drives the
     * button states and the maximum-count limit.
     */
    private ImageSelectionManager mMultiSelectManager;

    private ImageGridAdapter mImageAdapter;

    /**
     * Builds the camera intent and keeps photoPath, which is carried across recreation through
     * saveState and restoreState.
     */
    private PhotoCaptureHelper mImageCaptureManager;
    /**
     * Index into the loaded folder list. It is saved in the bundle and clamped into range when the
     * folders arrive.
     */
    private int mSelectedFolderIndex;

    /**
     * 1 when the grid's first cell is a camera tile and 0 in edit mode. The same value is passed
     * to the adapter and checked in the item click handler.
     */
    private static int mHasTakPhotoIcon = 1;
    /**
     * Set when the camera is started and cleared when the rotated photo is ready. While it is
     * true, the loader callback leaves the progress dialog up.
     */
    private boolean mTakingPhoto;
    /**
     * 编辑权限，显示下一步
     */
    private boolean mHasEditPermission;

    // 是否有修改
    private boolean mHasChange = false;
    /**
     * Replaced in initData by the options' maximum, unless that value is zero or negative.
     */
    private int mMaxSelectedCount = 5;
    /**
     * Holds a selection returned from preview before any folders have loaded. The loader callback
     * applies it once and then clears it.
     */
    private List<Image> mPreviewSelectedImageList;

    /**
     * 是否第一次进入
     */
    private boolean mEnterFirst = true;

    /**
     * Created lazily by showProgressDialog and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 标记图片位置和图片URL的map集合
     */
    private final Map<ImageKey, ArrayList<PictureStickerItem>> mImageStickerMap = new ConcurrentHashMap<>();
    /**
     * Baseline sticker count recorded by setPersistMark. hasModifyStickerData compares its fresh
     * count against it.
     */
    private int mCurStickersNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_image_picker_multi);
        // The order matters: initData uses the buttons found in initView, and initListener uses
        // the options, the manager and the popup set up by the earlier calls.
        initView();
        initData(savedInstanceState);
        initListener();
    }

    private void initView() {
        // The popup must exist before initListener attaches its dismiss and folder listeners to
        // it.
        buildImageFolderPopWindow();

        // initial title layout.
        mTitleLayout = findViewById(R.id.image_picker_title_bar);
        // Uses the same tag value that onTitleAction answers by opening the folder popup.
        mTitleTxt = mTitleLayout.findViewWithTag(1048576);
        ViewGroup.LayoutParams para = mTitleTxt.getLayoutParams();
        para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTitleTxt.setCompoundDrawablePadding(DensityUtils.scaleInt(3));
        mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);

        mGvImages = findViewById(R.id.gv_images);
        mPreviewBtn = findViewById(R.id.btn_preview);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        // The dialog stays up until the loader delivers the folders.
        showProgressDialog();
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent there are no options to read, so the screen closes at once.
        if(intent == null) {
            finish();
            return;
        }
        mImageOptions = (ImageMultiSelectOptions)intent.getSerializableExtra("image_options");
        if (mImageOptions == null) {
            // Falls back to default options with a maximum of 5.
            mImageOptions = ImageMultiSelectOptions.getDefaultOptions(null, 5);
        }
        // With stickers enabled, the options' extra is cast to the sticker map and copied in. A
        // non-Map extra throws, the error is swallowed, and the map stays empty. setPersistMark
        // then marks every incoming item as persisted and records the baseline count.
        if (mImageOptions.isJumpSticker()) {
            mImageStickerMap.clear();
            if (mImageOptions.getExtra() != null) {
                Object img_sticker = mImageOptions.getExtra();
                try {
                    Map<ImageKey, ArrayList<PictureStickerItem>> tempMap = (Map<ImageKey, ArrayList<PictureStickerItem>>) img_sticker;
                    mImageStickerMap.putAll(tempMap);
                    setPersistMark(mImageStickerMap);
                } catch (Throwable tex) {
                }
            }
        }
        // Edit mode relabels the confirm button, hides preview and, further down, drops the camera
        // tile.
        mHasEditPermission = mImageOptions.isHasEditPermission();
        if (mHasEditPermission) {
            mConfirmBtn.setText("下一步");
            //设置隐藏预览
            mPreviewBtn.setVisibility(View.GONE);
        }

        mMultiSelectManager = new ImageSelectionManager();
        mImageCaptureManager = new PhotoCaptureHelper();
        // Restores photoPath before any camera result arrives, so afterTakePhoto can still read it
        // after the activity was recreated.
        mImageCaptureManager.restoreState(savedInstanceState);

        // 最大选择数量
        mMaxSelectedCount = mImageOptions.getMaxSelectCount();
        // For example, a configured maximum of 0 or -1 becomes 5.
        if (mMaxSelectedCount <= 0) {
            mMaxSelectedCount = 5;
        }

        // 是否有拍照图标
        if (mHasEditPermission) {
            mHasTakPhotoIcon = 0;
        } else {
            mHasTakPhotoIcon = 1;
        }
        // The camera flag shifts the adapter's positions. Setting selectionListener routes
        // check-mark taps back to this activity.
        mImageAdapter = new ImageGridAdapter(this, mHasTakPhotoIcon);
        mImageAdapter.selectionListener = this;

        mGvImages.setAdapter(mImageAdapter);

        // Restores the folder index, the first-enter flag and the selected image list, and puts
        // the list straight into the manager.
        if (savedInstanceState != null) {
            mSelectedFolderIndex = savedInstanceState.getInt("bundle_selected_folder_index", 0);
            mEnterFirst = savedInstanceState.getBoolean("first_enter", true);
            List<Image> selected = (List<Image>) savedInstanceState
                    .getSerializable("bundle_selected_image_list");
            mMultiSelectManager.selectedImages = selected;
        }

        mEnterFirst = false;

        // Sets the button states and labels from the current count before any folders are shown.
        // Both buttons are disabled when the count is zero.
        udpateMultiSelectBtnStatus();
    }

    private void initListener() {
        // Loader id 0 receives the options' preselected paths. Its callback may run more than
        // once, and each run reapplies the selection and resets the grid to the chosen folder.
        getLoaderManager().initLoader(0, null, new ImageFolderLoader(this,
                mImageOptions.getSelectedPathList(), new ImageFoldersCallback() {
            @Override
            public void onFoldersLoaded(List<ImageFolder> imageFolderList) {
                // The result can arrive after the activity is gone. The check skips all view
                // updates in that case.
                if (!activityIsAlive()) {
                    return;
                }
                // The steps run in order: set the folders, restore the selection, hand the folders
                // to the popup, then apply any selection held back from an early preview result.
                // Clearing that held list makes sure it is applied only once.
                mMultiSelectManager.setCurrentFolder(imageFolderList);
                mMultiSelectManager.restoreSelection();
                mFolderPopWindow.setFolders(imageFolderList);
                mMultiSelectManager.restoreSelectedImages(mPreviewSelectedImageList);
                mPreviewSelectedImageList = null;
                udpateMultiSelectBtnStatus();
                // 将选中的文件夹下标限制在列表范围内
                if (mSelectedFolderIndex >= imageFolderList.size()) {
                    mSelectedFolderIndex = imageFolderList.size() - 1;
                }
                if (mSelectedFolderIndex < 0) {
                    mSelectedFolderIndex = 0;
                }
                switchFolderSelectedStatus(imageFolderList, mSelectedFolderIndex);
                displayTitle(imageFolderList.get(mSelectedFolderIndex));
                // The grid always shows the images of the clamped folder index.
                mImageAdapter.images = imageFolderList.get(mSelectedFolderIndex).getImageList();
                mImageAdapter.notifyDataSetChanged();
                // While a captured photo is still being rotated, the dialog stays up until that
                // task finishes.
                if (!mTakingPhoto) {
                    dismissProgressDialog();
                }
                // The grid becomes visible only once data has arrived.
                mGvImages.setVisibility(View.VISIBLE);
            }
        }));

        mPreviewBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Resets the title arrow that displayFolderPopWindow turned upward.
        mFolderPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });

        mFolderPopWindow.listener = new ImageFolderPopup.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(ImageFolder imageFolder, int index) {
                // The highlight and the saved index change even when the folder is null. In that
                // case only the title and the grid stay as they were.
                mFolderPopWindow.selectItem(index);
                mSelectedFolderIndex = index;
                dismissFolderPopWindow();
                if (imageFolder == null) {
                    return;
                }
                displayTitle(imageFolder);
                // 更新图片列表数据源
                mImageAdapter.images = imageFolder.getImageList();
                mImageAdapter.notifyDataSetChanged();
            }
        };

        mGvImages.setOnItemClickListener(buildItemClickListener());
    }

    /**
     * 点击图片列表事件
     */
    private AdapterView.OnItemClickListener buildItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 starts the camera only when the camera tile exists. In edit mode,
                // position 0 is an ordinary image.
                if (position == 0 && mHasTakPhotoIcon == 1) {// 拍照
                    startTakePhoto();
                } else {// 预览
                    Image image = (Image) mImageAdapter.getItem(position);
                    // Preview browses the manager's folderImages, starting at the tapped image's
                    // index in that list, or at 0 when the list is empty. Its result comes back
                    // under request code 32.
                    List<Image> previewList = mMultiSelectManager.folderImages;
                    ImagePreviewActivity.launchActivity(ImageMultiPickerActivity.this,
                            32, previewList,
                            mMultiSelectManager.getSelectedImages(),
                            ListUtils.isEmptyCollection(previewList) ? 0 : previewList.indexOf(image),
                            mMaxSelectedCount,
                            mImageOptions.isJumpSticker(),
                            mImageStickerMap);
                }
            }
        };
    }

    /**
     * 预览选中的图片
     */
    private void previewSelectedImage() {
        // Browses only the selected images, starting at the first one, with the same list also
        // passed as the selection.
        List<Image> selectedImages = mMultiSelectManager.getSelectedImages();
        ImagePreviewActivity.launchActivity(this, 32,
                selectedImages, selectedImages, 0, mMaxSelectedCount,
                mImageOptions.isJumpSticker(),
                mImageStickerMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including one from the sticker screen.
        if(RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // 16 comes from the camera, 32 from preview (selection first, then stickers), 48 from
            // the sticker screen started in multiSelectConfirm, and 64 carries an edited image
            // list.
            case 16:
                afterTakePhoto();
                break;
            case 32:
                updateImageSeletedStatus(data);
                afterPictureSticker(data);
                break;
            case 48:
                afterPictureSticker(data);
                break;
            case 64:
                afterCommentPicEdit(data);
            default:
                break;
        }
    }

    /**
     * 标签编辑返回后的处理
     */
    private void afterPictureSticker(Intent data) {
        // The returned map replaces the current one entirely. A missing map leaves it empty.
        if (data == null) {
            return;
        }
        if (mImageOptions.isJumpSticker()) {
            try {
                mImageStickerMap.clear();
                Map<ImageKey, ArrayList<PictureStickerItem>> changedMap = (Map<ImageKey, ArrayList<PictureStickerItem>>) data.getSerializableExtra(
                        "extra_iamge_tags_map");
                if (changedMap != null) {
                    mImageStickerMap.putAll(changedMap);
                }

                // When the sticker screen asks to go back past the picker, this finishes at once
                // with the current selection.
                if (data.getBooleanExtra("extra_need_back_picture_picker", false)) {
                    setResultData(mMultiSelectManager.getSelectedPaths());
                }
            } catch (Throwable tex) {
            }
        }
    }

    private void afterTakePhoto() {
        String path = mImageCaptureManager.photoPath;
        // An empty photo path finishes without calling setResult, so the caller receives the
        // activity's default cancelled result.
        if (StringHelper.isEmptyChars(path)) {
            finish();
            return;

        }
        // The file is scanned first, and then rotation runs on the same path.
        mImageCaptureManager.scanPhotoFile(this);
        fixRotatedProblem(path);
    }

    /**
     * 解决部分机型拍照旋转90，180，270度问题
     */
    private void fixRotatedProblem(final String path) {
        // Rotation runs through TaskExecutor as a LifecycleTask bound to this activity. onResult
        // returns only the single rotated path under extra_image_multi_select and finishes, so the
        // grid selection, the delete list and the sticker map are not included.
        showProgressDialog();
        TaskExecutor.getInstance().execute(new LifecycleTask<String>(new AsyncCallback<String>() {
            @Override
            public void onResult(String result) {
                mTakingPhoto = false;
                dismissProgressDialog();
                Intent data = new Intent();
                List<String> photos = new ArrayList<String>();
                photos.add(result);
                data.putExtra("extra_image_multi_select", (Serializable) photos);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public String doInBackground() {
                return mImageCaptureManager.rotateImage(ImageMultiPickerActivity.this, path);
            }
        }, this));
    }

    private void displayFolderPopWindow() {
        // Guards against showing the popup twice.
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            return;
        }
        mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        if (mFolderPopWindow != null) {
            // The height is the screen height minus the status bar's total height. The popup is
            // anchored under the title bar.
            mFolderPopWindow.setHeight(DensityUtils.getScreenHeight() - StatusBarHelper.getTotalHeight());
            mFolderPopWindow.showAsDropDown(mTitleLayout);
        }
    }

    private void dismissFolderPopWindow() {
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            mFolderPopWindow.dismiss();
        }
    }

    /**
     * Idempotent, so the popup is built only once.
     */
    private void buildImageFolderPopWindow() {
        if (mFolderPopWindow != null) {
            return;
        }
        mFolderPopWindow = new ImageFolderPopup(this);
    }

    private void displayTitle(ImageFolder imageFolder) {
        if (imageFolder == null) {
            return;
        }
        String folder_all = getString(R.string.gallery_all_folder);
        String folderName = imageFolder.getFolderName();
        // Uses 0 when the folder has no image list.
        int imgCount = ListUtils.isEmptyCollection(imageFolder.getImageList()) ? 0 : imageFolder.getImageList().size();
        if (folderName == null) {
            folderName = "";
        }
        // 显示全部图片的数量时不加文件夹名
        if (folderName.equals(folder_all)) {
            mTitleTxt.setText(getString(R.string.image_picker_title_with_count, imgCount));
        } else {
            mTitleTxt.setText(getString(R.string.image_picker_title_with_folder_and_count, folderName, imgCount));
        }
    }

    // 编辑时，需要删除的图片路径集合
    private List<String> getDeletedImageList() {
        // Returns the originally passed paths that are no longer selected, or null when no paths
        // were passed. Blank paths and protected screenshot images are never listed. For example,
        // original [a, b, c] with only a selected gives [b, c].
        List<String> selectedList = mImageOptions.getSelectedPathList();
        if (ListUtils.isEmptyCollection(selectedList)) {
            return null;
        }
        List<String> deletedList = new ArrayList<String>();
        for (String imagePath : selectedList) {
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            if (checkIsSearchScreenImage(imagePath)) {
                continue;
            }
            boolean isFind = false;
            for (Image image : mMultiSelectManager.getSelectedImages()) {
                if (image == null || TextUtils.isEmpty(image.getImagePath())) {
                    continue;
                }
                if (imagePath.equals(image.getImagePath())) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                deletedList.add(imagePath);
            }
        }
        return deletedList;
    }

    /**
     * 点击底部【下一步】时，获得选中的图片列表。
     */
    private void multiSelectConfirm() {
        // With stickers enabled and at least one path selected, each path is wrapped as an
        // ImageItem and the sticker screen opens at index 0 with the current map, under request
        // code 48. Otherwise, including an empty selection, the result is returned directly.
        List<String> selectedImages = mMultiSelectManager.getSelectedPaths();
        boolean isEnableJumpSticker = mImageOptions.isJumpSticker();

        if (isEnableJumpSticker && ListUtils.isNotEmpty(selectedImages)) {
            ArrayList<ImageGallery.ImageItem> imageList = new ArrayList<>();
            Iterator<String> iterator = selectedImages.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                imageList.add(new ImageGallery.ImageItem(next));
            }
            RouterInitializer.createRouter(this).url("pictureSticker")
                    .putExtra("extra_IMAGE_list", imageList)
                    .putExtra("extra_selected_index", 0)
                    .putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap)
                    .startForResult(48, null);
        } else {
            setResultData(selectedImages);
        }
    }

    /**
     * The result always carries the selected paths and the delete list, which may be null. The
     * sticker map is added only when stickers are enabled. finish also clears the cached images.
     */
    private void setResultData(List<String> selectedImages) {
        Intent data = new Intent();
        if (mImageOptions.isJumpSticker()) {
            data.putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap);
        }
        data.putExtra("extra_image_multi_select", (Serializable) selectedImages);
        data.putExtra("extra_image_multi_delete", (Serializable) getDeletedImageList());
        setResult(RESULT_OK, data);
        finish();
    }

    private void startTakePhoto() {
        try {
            Intent intent = mImageCaptureManager.createCameraIntent(this);
            if (intent != null) {
                // The flag is set before the router starts the camera, so a loader callback that
                // runs meanwhile keeps the progress dialog up. The router requests the camera
                // permission, and the result arrives under code 16.
                mTakingPhoto = true;
                RouterInitializer.createRouter(this).withIntent(intent)
                        .requestPermission("android.permission.CAMERA")
                        .startForResult(16, null);
            } else {
                // A null intent and any exception while building it both end in the same failure
                // toast.
                ToastUtils.showTextToast(getString(R.string.camera_open_failed));
            }
        } catch (Exception e) {
            ToastUtils.showTextToast(getString(R.string.camera_open_failed));
        }
    }

    /**
     * Marks only the folder at selectedIndex as selected and clears the flag on the others. Null
     * entries are skipped.
     */
    private void switchFolderSelectedStatus(List<ImageFolder> imageFolderList, int selectedIndex) {
        int size = imageFolderList.size();
        for (int i = 0; i < size; i++) {
            ImageFolder imageFolder = imageFolderList.get(i);
            if (imageFolder != null) {
                imageFolder.setSelectedStatus(selectedIndex == i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_preview:
                previewSelectedImage();
                break;
            case R.id.btn_confirm:
                multiSelectConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point: passes the options under "image_options", which initData reads, and asks for
     * storage read permission. The picked result goes back to the caller under its own
     * requestCode.
     */
    public static void launchActivity(Context context, ImageMultiSelectOptions imageOptions, int requestCode) {
        RouterInitializer.createRouter(context).target(ImageMultiPickerActivity.class).putExtra("image_options", imageOptions)
                .requestPermission("android.permission.READ_EXTERNAL_STORAGE")
                .startForResult(requestCode, null);
    }

    /**
     * Both buttons are enabled only when at least one image is selected. The label is formatted
     * with the count and the maximum, and a different string is used in edit mode.
     */
    private void udpateMultiSelectBtnStatus() {
        int count = mMultiSelectManager.getSelectedCount();
        mConfirmBtn.setEnabled(count != 0);
        mPreviewBtn.setEnabled(count != 0);
        if (mHasEditPermission) {
            mConfirmBtn.setText(getString(R.string.image_picker_next_edit,
                    count, mMaxSelectedCount));
        } else {
            mConfirmBtn.setText(getString(R.string.confirm_select_image_count,
                    count, mMaxSelectedCount));
        }
    }

    /**
     * 更新选择状态
     */
    private void updateImageSeletedStatus(Intent data) {
        // A missing list is ignored. If no folders have loaded yet, the list is held for the
        // loader callback instead of being applied now.
        List<Image> selected = ImageSelectionManager.getSelectedImagesFromIntent(data);
        if(selected == null)
            return;
        if (ListUtils.isEmptyCollection(mMultiSelectManager.folderImages)) {
            mPreviewSelectedImageList = selected;
            return;
        }
        mMultiSelectManager.restoreSelectedImages(selected);
        // multiSelect becomes true once the selection reaches the maximum. For example, 5 of 5
        // gives true and 4 of 5 gives false.
        mImageAdapter.multiSelect = mMultiSelectManager.getSelectedCount() >= mMaxSelectedCount;
        mImageAdapter.notifyDataSetChanged();
        udpateMultiSelectBtnStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the photo path state, the folder index, the first-enter flag and the selection
        // under the keys that initData reads back.
        mImageCaptureManager.saveState(outState);
        outState.putInt("bundle_selected_folder_index", mSelectedFolderIndex);
        outState.putBoolean("first_enter", mEnterFirst);
        outState.putSerializable("bundle_selected_image_list",
                (Serializable) mMultiSelectManager.getSelectedImages());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks for a garbage collection once the activity is destroyed.
        PackageChecker.requestGarbageCollection();
    }

    @Override
    public void finish() {
        // Overriding finish clears the cached images on every exit path, including the plain back
        // press.
        ImageSelectionManager.clearCachedImages();
        super.finish();
    }

    @Override
    public void onSelectedStatusChanged(Image image) {
        if (image == null) {
            return;
        }
        // At this point the image's flag already holds the new state. Only a change to selected is
        // checked against the limit, using the count from before this image is added.
        boolean status = image.getSelected();
        if (status) {
            int count = mMultiSelectManager.getSelectedCount();
            // For example, with a maximum of 5 and 5 already selected, tapping a sixth image shows
            // a toast and turns its flag back off before updating the manager.
            if (count >= mMaxSelectedCount) {
                ToastUtils.showTextToast(getString(R.string.pick_image_reach_max,
                        mMaxSelectedCount));
                image.setSelected(false);
                mMultiSelectManager.updateSelection(image);
            } else {
                mHasChange = true;
                mMultiSelectManager.updateSelection(image);
            }
        } else {
            mHasChange = true;
            mMultiSelectManager.updateSelection(image);
        }

        // The limit flag, the grid and the buttons are refreshed after every change, including a
        // rejected one.
        mImageAdapter.multiSelect = mMultiSelectManager.getSelectedCount() >= mMaxSelectedCount;
        mImageAdapter.notifyDataSetChanged();
        udpateMultiSelectBtnStatus();
    }

    @Override
    public void onTitleAction(int tag) {
        super.onTitleAction(tag);
        switch (tag) {
            // Tapping the title tag opens the folder popup.
            case 1048576:
                displayFolderPopWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticPageType() {
        // Page type reported for statistics.
        return "photoSelectPage";
    }

    @Override
    public void onPause() {
        // The popup and the progress dialog are both closed whenever the activity pauses.
        super.onPause();
        dismissFolderPopWindow();
        dismissProgressDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }

    /**
     * 取消勾选带标签的图片时，弹框提示
     */
    @Override
    public boolean onPreSelectedStatusChanged(final Image image, ImageGridAdapter.ImageViewHolder viewHolder) {
        //是否可贴标签，并且该图片是否添加了标签
        if (image != null && image.getSelected() && mImageOptions.isJumpSticker() && StringHelper.isNotEmpty(image.getImagePath()) && ListUtils.isNotEmpty(mImageStickerMap.get(new ImageKey(null, image.getImagePath())))) {
            // Acts only when unchecking a selected image whose path has a non-empty sticker list
            // under ImageKey(null, path) and stickers are enabled. It shows a confirmation dialog
            // and returns true, and otherwise returns false.
            DialogFactory.getInstance().createSimpleSelfDefinedDialog(this,
                    Gravity.CENTER, "图片上的标签信息将会丢失", null,
                    "确认返回", "再想想",
                    new OnDialogButtonPositionListener() {
                        @Override
                        public boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition pos) {
                            // The left button flips the image's selection, clears the image
                            // overlay and updates the check icon. If the key is in the map, it
                            // removes the stickers and updates the manager. The limit flag, the
                            // grid and the buttons are then refreshed. Any other button only
                            // closes the dialog, leaving the selection unchanged.
                            if (ButtonPosition.LEFT == pos) {
                                image.setSelected(!image.getSelected());
                                ImageView mImageView;
                                DraweeView sdvImage = viewHolder.image;
                                if (sdvImage != null) {
                                    GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) sdvImage.getHierarchy();
                                    hierarchy.setOverlayImage(null);
                                }
                                mImageView = viewHolder.check;
                                if (mImageView != null) {
                                    mImageView.setImageResource(
                                            image.getSelected() ? R.drawable.image_picker_selected : R.drawable.image_picker_circle_bg);
                                }
                                ImageKey key = new ImageKey(null, image.getImagePath());
                                if (StringHelper.isNotEmpty(image.getImagePath()) && mImageStickerMap.containsKey(key)) {
                                    mImageStickerMap.remove(key);
                                    mMultiSelectManager.updateSelection(image);
                                    mHasChange = true;
                                }
                                mImageAdapter.multiSelect = mMultiSelectManager.getSelectedCount() >= mMaxSelectedCount;
                                mImageAdapter.notifyDataSetChanged();
                                udpateMultiSelectBtnStatus();
                            }
                            dialog.dismiss(true);
                            return true;
                        }
                    }).show();
            return true;
        }
        return false;
    }

    /**
     * 返回按钮是否弹框提示
     */
    @Override
    public void onBackPressed() {
        // A confirmation is needed only when stickers are enabled and hasModifyStickerData reports
        // a change. The left button clears the map and finishes without setting a result. Any
        // other button keeps the user here.
        if (mImageOptions.isJumpSticker() && hasModifyStickerData()) {
            DialogFactory.getInstance().createSimpleSelfDefinedDialog(ImageMultiPickerActivity.this,
                    Gravity.CENTER, "返回将丢失本次修改内容", null, "确认返回", "再想想",
                    new OnDialogButtonPositionListener() {
                        @Override
                        public boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition pos) {
                            if (ButtonPosition.LEFT == pos) {
                                mImageStickerMap.clear();
                                ImageMultiPickerActivity.this.finish();
                            }
                            dialog.dismiss(true);
                            return true;
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 清除贴图的所有数据，并退出
     */
    private void clearStickerData() {
        Intent data = new Intent();
        data.putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap);
        data.putExtra("extra_image_multi_clear_sticker", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 标签数据是否有修改
     */
    private boolean hasModifyStickerData() {
        // Counts sticker items under keys with a real local URL, skipping null keys, blank URLs
        // and the "no_local_path_prefix" prefix, and stops at the first item that is not
        // persisted. Any exception is swallowed, and the count reached so far is kept.
        int tempNum = 0;
        boolean needSave = false;
        try {
            if (mImageStickerMap != null && mImageStickerMap.size() > 0) {
                Set<Entry<ImageKey, ArrayList<PictureStickerItem>>> entrySet = mImageStickerMap.entrySet();
                Iterator<Entry<ImageKey, ArrayList<PictureStickerItem>>> iterator = null;
                Entry<ImageKey, ArrayList<PictureStickerItem>> next = null;
                ImageKey key = null;
                ArrayList<PictureStickerItem> value = null;
                Iterator<PictureStickerItem> iterator2 = null;
                PictureStickerItem itemData = null;

                for (iterator = entrySet.iterator(); iterator.hasNext(); ) {
                    next = iterator.next();
                    key = next.getKey();
                    if (key == null || StringHelper.isBlank(key.getmLocalUrl()) || key.getmLocalUrl().startsWith("no_local_path_prefix")) {
                        continue;
                    }

                    value = next.getValue();
                    if (ListUtils.isNotEmpty(value)) {
                        iterator2 = value.iterator();
                        while (iterator2.hasNext()) {
                            itemData = iterator2.next();
                            tempNum++;
                            if (!itemData.isPersist) {
                                needSave = true;
                                break;
                            }
                        }
                        if (needSave) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable tex) {
        }
        // With a baseline of 3: deleting one gives 2, which differs, so the result is true. Adding
        // one finds a non-persisted item, so the result is true. No change gives 3 and no new
        // item, so the result is false.
        boolean hasModify = true;
        if (tempNum == mCurStickersNum) {
            hasModify = needSave;//有新增的标签，需要显示弹框
        }
        return hasModify;
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            // ProgressDialog.show both creates and shows the dialog on first use.
            mProgressDialog = ProgressDialog.show(this, "",
                    getString(R.string.pick_image_hint_loading));
        }
        // Shows again a dialog that was created earlier and dismissed since.
        if (!mProgressDialog.isShowing()) {
            DialogUtils.showSafely(mProgressDialog);
        }
    }

    /**
     * 关闭进度框
     */
    private void dismissProgressDialog() {
        // Only a dialog that is currently showing is dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismissSafely(mProgressDialog);
        }
    }

    /**
     * 设置默认图片的贴图数据都是已经持久化了 。
     */
    private void setPersistMark(Map<ImageKey, ArrayList<PictureStickerItem>> imageTagsMap) {
        int curNum = 0;
        if (imageTagsMap != null) {
            Set<Entry<ImageKey, ArrayList<PictureStickerItem>>> entrySet = imageTagsMap.entrySet();
            for (Entry<ImageKey, ArrayList<PictureStickerItem>> entry : entrySet) {
                ImageKey key = entry.getKey();
                // Items under excluded keys still get marked as persisted, but they do not add to
                // the baseline.
                boolean counted = !(key == null || StringHelper.isBlank(key.getmLocalUrl()) || key.getmLocalUrl().startsWith("no_local_path_prefix"));
                ArrayList<PictureStickerItem> value = entry.getValue();
                if (ListUtils.isNotEmpty(value)) {
                    for (PictureStickerItem itemSticker : value) {
                        // Mutates the incoming sticker items themselves. The baseline is the total
                        // across the entries hasModifyStickerData counts. For example, lists of 2 and 1 give 3.
                        itemSticker.isPersist = true;
                        if (counted) {
                            curNum++;
                        }
                    }
                }
            }
        }
        // Replaces the baseline instead of adding to it.
        mCurStickersNum = curNum;
    }

    /**
     * 截屏和找同款图片不能删除。
     */
    private boolean checkIsSearchScreenImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        // Returns true only when the path contains "screenshot" and its last separator-split
        // segment starts with "search" and ends with "jpg". For example,
        // /x/screenshot/search_1.jpg gives true, and a path with no separator gives false.
        if (imageUrl.contains("screenshot")) {
            String[] fileNames = imageUrl.split(File.separator);
            if (fileNames.length > 1) {
                String fileName = fileNames[fileNames.length - 1];
                if (TextUtils.isEmpty(fileName)) {
                    return false;
                }
                //以search开头，以jpg结尾的图片都不可删除
                if (fileName.startsWith("search") && fileName.endsWith("jpg")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 评论图片编辑跳转回来
     */
    private void afterCommentPicEdit(Intent data) {
        if (data == null) {
            return;
        }
        // A null extra fails the instanceof check. A present list is returned as the selection,
        // while the delete list is still computed against the manager's selection.
        if (data.getStringArrayListExtra("extra_image_edit_list") instanceof ArrayList) {
            setResultData(data.getStringArrayListExtra("extra_image_edit_list"));
        }
    }
}
