/*
 * Shows a full-screen, swipeable preview of the images placed in the static
 * ImageSelectionManager.cachedImages list. It lets the user select or deselect the current page's
 * image through a title action, up to a maximum count. launchActivity appends the images to that
 * shared cache and passes the current selection, start index, limit and sticker options as extras.
 * initData builds an ImageSelectionManager from the extras, or from saved state after recreation,
 * and initView binds it to a ViewPager. On confirm, the selection is returned as the result, or
 * first routed to the "pictureSticker" screen when sticker jumps are allowed. Its returned tag map
 * is then passed back with the result, and every finish clears the shared cache.
 */
package com.quanoto.modules.brick.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import app.util2.ListUtils;
import app.log2.ErrorReporter;
import app.image2.ImageLoaderManager;
import app.log.KLog;
import router.RouterInitializer;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.PackageChecker;
import app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片预览界面
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Position of the visible page in folderImages, updated by onPageSelected and read by the
     * toggle and icon-refresh code.
     */
    private int mSelectedIndex;
    /**
     * Selection cap, defaulting to 5 when the extra is absent.
     */
    private int mMaxSelectedCount;
    private ImageView mSelectedImage;
    private TextView mConfirmBtn;
    private ImageSelectionManager mMultiSelectManager;


    private boolean mIsAllowJumpSticker = false;
    /**
     * Copied from the sticker screen's result and returned unchanged to this screen's caller.
     */
    private boolean mIsNeedBack = false;
    /**
     * Sticker tags keyed by ImageKey, filled from the launch intent in sticker mode and replaced
     * by whatever the sticker screen returns.
     */
    private final Map<ImageKey, ArrayList<PictureStickerItem>> mImageStickerMap = new ConcurrentHashMap<>();

    /**
     * 拉起图片预览界面
     */
    public static void launchActivity(Context from, int requestCode, List<Image> images, List<Image> selectList,
                                      int index, int maxCount) {
        // Same launch with sticker jumps disabled and no tag map.
        launchActivity(from, requestCode, images, selectList, index, maxCount, false, null);
    }

    public static void launchActivity(Context from, int requestCode, List<Image> images, List<Image> selectList,
                                      int index, int maxCount, boolean isAllowJumpSticker, Map<ImageKey, ArrayList<PictureStickerItem>> imageTagMap) {
        Intent intent = new Intent(from, ImagePreviewActivity.class);
        // The cache is static and created lazily, and images are appended rather than replacing
        // entries, so it holds whatever earlier launches left until finish clears it.
        if (ImageSelectionManager.cachedImages == null) {
            ImageSelectionManager.cachedImages = new ArrayList<>();
        }
        if (images != null) {
            ImageSelectionManager.cachedImages.addAll(images);
        }
        // Each cast to Serializable throws ClassCastException unless the runtime list or map
        // implements it; a null passes through the cast.
        intent.putExtra("extra_selected_image_list", (Serializable) selectList);
        intent.putExtra("extra_selected_index", index);
        intent.putExtra("extra_is_allow_jump_sticker", isAllowJumpSticker);
        intent.putExtra("extra_iamge_tags_map", (Serializable) imageTagMap);
        intent.putExtra("extra_max_selected_count", maxCount);

        // Only an Activity can receive a result, so other contexts start the screen without the
        // request code and get nothing back.
        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brick_activity_image_preview);
        // 初始化数据
        initData(savedInstanceState);
        // 初始化UI
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the selection lists and the current index so initData can restore them after
        // recreation.
        outState.putSerializable("bundle_image_selected_list", (Serializable) mMultiSelectManager.getSelectedImages());
        outState.putSerializable("bundle_image_status_changed_list", (Serializable) mMultiSelectManager.pickedImages);
        outState.putInt("bundle_image_selected_index", mSelectedIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Closes the screen when there is no intent or the shared cache is empty, since the pager has
     * nothing to show without that cache.
     */
    private void initData(Bundle savedInstanceState) {
        mMultiSelectManager = new ImageSelectionManager();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mSelectedIndex = intent.getIntExtra("extra_selected_index", 0);
        mMaxSelectedCount = intent.getIntExtra("extra_max_selected_count", 5);
        mIsAllowJumpSticker = intent.getBooleanExtra("extra_is_allow_jump_sticker", false);
        // The tag map is read only in sticker mode; a missing or wrongly typed extra throws inside
        // the try and is ignored, leaving the map empty.
        if (mIsAllowJumpSticker) {
            mImageStickerMap.clear();
            try {
                mImageStickerMap.putAll((Map) intent.getSerializableExtra("extra_iamge_tags_map"));
            } catch (Throwable e) {

            }
        }

        List<Image> selectImage = (List<Image>) intent.getSerializableExtra("extra_selected_image_list");
        List<Image> cachedImages = ImageSelectionManager.cachedImages;
        if (ListUtils.isEmptyCollection(cachedImages)) {
            finish();
            return;
        }

        // After recreation the saved selection replaces the intent's, and the saved index falls
        // back to the intent index if absent.
        if (savedInstanceState != null) {
            int index = mSelectedIndex;
            selectImage = (List<Image>) savedInstanceState.getSerializable("bundle_image_selected_list");
            mSelectedIndex = savedInstanceState.getInt("bundle_image_selected_index", index);
            mMultiSelectManager.pickedImages = (List<Image>) savedInstanceState.getSerializable("bundle_image_status_changed_list");
        }

        mMultiSelectManager.selectedImages = selectImage;
        // The pager and toggles work on folderImages, taken through ListUtils.copyList rather than
        // by holding the static cache reference that finish clears.
        List<Image> folderImages = ListUtils.copyList(cachedImages);
        mMultiSelectManager.folderImages = folderImages;
    }

    @Override
    public void onTitleAction(int actionId) {
        // Action 16 runs the cancel path and action 4096 toggles the current image; both still
        // reach the base handler afterwards.
        switch (actionId) {
            case 16:
                cancelSelectedImage();
                break;
            case 4096:
                imageSelectedStatusChanged();
                break;
            default:
                break;
        }

        super.onTitleAction(actionId);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mTitleLayout = findViewById(R.id.title_layout);
        // The selection icon is the title view tagged 4096, the same value as the toggle action
        // id.
        mSelectedImage = (ImageView) mTitleLayout.findViewWithTag(4096);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);

        View bottomBarLayoutView = findViewById(R.id.bottom_bar_layout);
        bottomBarLayoutView.setVisibility(View.GONE);

        mConfirmBtn.setOnClickListener(this);
        ImagePreviewAdapter2 adapter;
        // If the adapter cannot be built or bound, the error is reported only in debug and the
        // screen closes.
        try {
            adapter = new ImagePreviewAdapter2(this, mMultiSelectManager.folderImages);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(mSelectedIndex);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            finish();
        }

        // The button shows "selected of max" and stays disabled while nothing is selected.
        mConfirmBtn.setText(getString(R.string.selected_picture_string_format, mMultiSelectManager.getSelectedCount(), mMaxSelectedCount));
        mConfirmBtn.setEnabled(!ListUtils.isEmptyCollection(mMultiSelectManager.getSelectedImages()));

        updateImageSelecteStatus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            confirmSelectedImage();
        }
    }

    /**
     * 确定选中的图片
     */
    private void confirmSelectedImage() {
        // The sticker screen is used only in sticker mode with at least one image selected;
        // otherwise the result is returned at once.
        List<Image> selectedImages = mMultiSelectManager.getSelectedImages();
        if (mIsAllowJumpSticker && ListUtils.isNotEmpty(selectedImages)) {
            jumpStickerPager(selectedImages);
        } else {
            setResultData();
        }
    }

    /**
     * Wraps each selected path in an ImageGallery.ImageItem and opens the sticker screen at its
     * first item with the current tags. The request code 16 is the one onActivityResult checks.
     */
    private void jumpStickerPager(List<Image> selectedImages) {
        ArrayList<ImageGallery.ImageItem> imageList = new ArrayList<>();
        for (Image image : selectedImages) {
            ImageGallery.ImageItem imageItem = new ImageGallery.ImageItem(image.getImagePath());
            imageList.add(imageItem);
        }
        RouterInitializer.createRouter(this).target("pictureSticker").putExtra("extra_IMAGE_list", imageList)
                .putExtra("extra_selected_index", 0)
                .putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap)
                .startForResult(16, null);
    }

    /**
     * The selection is always returned; the tag map and back flag are added only in sticker mode.
     * The finish that follows also clears the shared cache.
     */
    private void setResultData() {
        Intent intent = new Intent();
        if (mIsAllowJumpSticker) {
            intent.putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap);
            intent.putExtra("extra_need_back_picture_picker", mIsNeedBack);
        }
        intent.putExtra("extra_image_multi_select", (Serializable) mMultiSelectManager.getSelectedImages());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 取消已经选中的图片
     */
    private void cancelSelectedImage() {
        // Reached from the back key and from title action 16; the work is done by
        // ImageSelectionManager.syncSelectionState.
        mMultiSelectManager.syncSelectionState();
    }

    /**
     * 图片的选中/取消选中
     */
    private void imageSelectedStatusChanged() {
        // Ignores taps while the index lies outside the folder list.
        List<Image> images = mMultiSelectManager.folderImages;
        if (images == null || mSelectedIndex >= images.size()) {
            return;
        }
        Image image = images.get(mSelectedIndex);
        int selectedImageCount = mMultiSelectManager.getSelectedCount();
        // Only selecting is capped. With a max of 5 and 5 selected, tapping an unselected image
        // shows the toast and returns, while tapping a selected one deselects it and the count
        // drops to 4.
        if (!image.getSelected()) {
            if (mMaxSelectedCount <= selectedImageCount) {
                //点击不能选择更多
                ToastUtils.showTextToast(getString(R.string.max_selected_count, mMaxSelectedCount));
                return;
            }
        }
        // The image's flag is flipped before the manager records and toggles it, so the recount
        // afterwards reflects the new state for the icon and button.
        image.setSelected(!image.getSelected());
        mMultiSelectManager.recordImage(image);
        mMultiSelectManager.toggleSelection(image);
        int newSelectedCount = mMultiSelectManager.getSelectedCount();
        mSelectedImage.setImageResource(image.getSelected() ? R.drawable.brick_icon_selected_3 : R.drawable.brick_icon_unselected_3);
        mConfirmBtn.setText(getString(R.string.selected_picture_string_format, newSelectedCount, mMaxSelectedCount));
        mConfirmBtn.setEnabled(!ListUtils.isEmptyCollection(mMultiSelectManager.getSelectedImages()));
    }

    @Override
    public void finish() {
        // Clearing here covers every exit path, so the next launch sees only what its own
        // launchActivity call adds.
        ImageSelectionManager.clearCachedImages();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChecker.requestGarbageCollection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The cancel path runs before the default back handling.
                cancelSelectedImage();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only an OK result from the sticker request in sticker mode. The map is cleared
        // before the read, so a failing read (for example null data) leaves it empty and the
        // screen open. A successful read stores the returned tags and back flag, then returns the
        // result and finishes.
        if (requestCode == 16
                && resultCode == RESULT_OK
                && mIsAllowJumpSticker) {
            mImageStickerMap.clear();
            try {
                mImageStickerMap.putAll((Map) data.getSerializableExtra("extra_iamge_tags_map"));
                mIsNeedBack = data.getBooleanExtra("extra_need_back_picture_picker", false);
                setResultData();
            } catch (Throwable e) {

            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the visible page so toggles act on it, then refreshes the icon to match that
        // image.
        mSelectedIndex = position;
        updateImageSelecteStatus();
    }

    /**
     * 根据当前得图片顺序选择图片的状态
     */
    private void updateImageSelecteStatus() {
        // Sets the title icon from the current image's selected flag, ignoring an index outside
        // the list.
        List<Image> images = mMultiSelectManager.folderImages;
        if (images == null || mSelectedIndex >= images.size()) {
            return;
        }

        Image prevImage = images.get(mSelectedIndex);
        prevImage.setSelected(prevImage.getSelected());
        mSelectedImage.setImageResource(prevImage.getSelected() ? R.drawable.brick_icon_selected_3 : R.drawable.brick_icon_unselected_3);
    }


    /**
     * Builds one page per image, sizing each image view to fit the screen and loading the file at
     * that size.
     */
    public static class ImagePreviewAdapter2 extends PagerAdapter {
        public List<Image> images;
        public Context context;


        public ImagePreviewAdapter2(Context context, List<Image> images2) {
            this.context = context;
            this.images = images2;
        }

        /**
         * Stands in for pages that cannot be shown, so instantiateItem always returns a view.
         */
        public final ImageView createPlaceholderView() {
            QuanotoImageView anchor = new QuanotoImageView(this.context);
            anchor.setLayoutParams(new ViewPager.LayoutParams());
            return anchor;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero pages.
            return ListUtils.isEmptyCollection(this.images) ? 0 : this.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page view itself is the key object, which is why destroyItem casts it back to
            // View.
            return view == obj;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Falls back to the placeholder for an empty list, a bad position, an empty path or an
            // unreadable size.
            if (ListUtils.isEmptyCollection(this.images) || position < 0 || position > this.images.size()) {
                return createPlaceholderView();
            }
            Image image = this.images.get(position);

            String imagePath = image.getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                return createPlaceholderView();
            }

            int[] imageSize = BitmapUtils.getImageSize(imagePath);
            if (imageSize == null || 2 > imageSize.length) {
                return this.createPlaceholderView();
            }
            // 这里为了防止imageSize[0] 或者imageSize[1]为0
            if(imageSize[0] == 0 || imageSize[1] == 0) {
                return createPlaceholderView();
            }
            float aspectRatio = imageSize[0] / (float) imageSize[1];
            int screenWidth = DensityUtils.getScreenWidth();
            int screenHeight = DensityUtils.getScreenHeight();
            int imageWidth = imageSize[0];
            int imageHeight = imageSize[1];
            //图片宽度与屏幕宽度对比
            float widthRatio = imageWidth / (float) screenWidth;
            //图片高度与屏幕高度对比
            float heightRatio = imageHeight / (float) screenHeight;
            // An image larger than the screen in either direction is fitted along its larger
            // ratio. On a 1080x1920 screen, a 2160x3000 image has ratios 2.0 and 1.5625, so its
            // width becomes 1080 and its height 1080 / 0.72 = 1500.
            if (imageWidth > screenWidth || imageHeight > screenHeight) {
                if (heightRatio >= widthRatio) {
                    if (imageHeight >= screenHeight) {
                        imageHeight = screenHeight;
                    }
                    imageWidth = (int) (imageHeight * aspectRatio);
                } else {
                    if (imageWidth >= screenWidth) {
                        imageWidth = screenWidth;
                    }
                    imageHeight = (int) (imageWidth / aspectRatio);
                }
            } else {
                // An image within the screen is scaled up by the inverse of its larger ratio,
                // capped at 2. A 540x480 image has ratios 0.5 and 0.25, giving 1080x960; a 270x480
                // image would need 4 and is capped to 540x960.
                float scale = 1.0F / (Float.compare(widthRatio, heightRatio) < 0 ? heightRatio : widthRatio);
                if (Float.compare(scale, 2.0F) >= 0) {
                    scale = 2.0F;
                }
                imageWidth = (int) (imageSize[0] * scale);
                imageHeight = (int) (imageSize[1] * scale);
            }
            // Truncation to int can yield zero for extreme aspect ratios, so non-positive sizes
            // fall back to the screen size.
            if (imageWidth <= 0) {
                imageWidth = screenWidth;
            }
            if (imageHeight <= 0) {
                imageHeight = screenHeight;
            }
            KLog.debug("app", "ImagePreviewActivity", "originalWidth = " + imageSize[0] + ", originalHeight = " + imageSize[1] + ", imageWidth = " + imageWidth + ", imageHeight = " + imageHeight);
            View topLevelChild = LayoutInflater.from(this.context).inflate(R.layout.brick_layout_image_view_preview_item2, container, false);
            QuanotoImageView imageView = topLevelChild.findViewById(R.id.image_view);
            // The inflated view's params are changed in place and set again, and the loader
            // decodes at the same computed size.
            ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
            if (imageLayoutParams != null) {
                imageLayoutParams.width = imageWidth;
                imageLayoutParams.height = imageHeight;
            }
            imageView.setLayoutParams(imageLayoutParams);
            ImageLoaderManager.loadLocalImageResized(imagePath, imageView, imageWidth, imageHeight);
            // The page must be added to the container here; the returned view is then matched by
            // isViewFromObject and removed by destroyItem.
            container.addView(topLevelChild);
            return topLevelChild;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
