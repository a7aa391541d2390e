/*
 * Full-screen pager that previews a list of upload images and lets the user ask to remove the one
 * shown. initView reads the list and starting index from the launch intent, preferring an index
 * saved on recreation, and sets up a ViewPager with PreviewPagerAdapter. Each page shows a local
 * file at a size computed from its pixel dimensions, or a remote URL at screen width when there is
 * no usable local path. Paging updates mSelectedIndex and the "n of total" title; the delete
 * action confirms and then returns the current item to the caller through
 * ImageSelectionManager.returnDeletedImage.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.image2.ImageLoaderManager;
import app.log.KLog;
import app.log2.IntentExtras;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.PackageChecker;
import app.util2.ListUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.bradelor.title.TitleLayout;
import router.RouterInitializer;

import java.io.Serializable;
import java.util.List;

public class ImageUploadPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView mTitleTxt;
    /**
     * Zero-based page index; read by the delete confirmation and saved across recreation.
     */
    private int mSelectedIndex;
    private List<ImageGallery.ImageItem> mImageList;

    /**
     * Builds one page per list item; screen size is read once at construction and used for every
     * page's layout.
     */
    public static class PreviewPagerAdapter extends PagerAdapter {

        public List<ImageGallery.ImageItem> imageList;
        public int screenWidth;
        public int screenHeight;
        public Context context;

        public PreviewPagerAdapter(Context context, List<ImageGallery.ImageItem> imageList) {
            this.context = context;
            this.imageList = imageList;

            screenWidth = DensityUtils.getScreenWidth();
            screenHeight = DensityUtils.getScreenHeight();
        }

        @Override
        public int getCount() {
            return ListUtils.isEmptyCollection(imageList) ? 0 : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own root view, which is what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (ListUtils.isEmptyCollection(imageList) || (position < 0 || position > imageList.size())) {
                return createPlaceholderView();
            }

            ImageGallery.ImageItem imageInfo = imageList.get(position);
            if (imageInfo == null) {
                return createPlaceholderView();
            }
            String thumbFilePath = imageInfo.getLocalPath();
            View layoutView = LayoutInflater.from(context).inflate(R.layout.preview_pager_adapter, container, false);
            QuanotoImageView imageView = layoutView.findViewById(R.id.image_view_6);
            // Items without a local file, or with a path starting with the marker prefix, load
            // from their URL at screen width; the height of 0 passed to the loader leaves height
            // unconstrained.
            if (TextUtils.isEmpty(thumbFilePath) || thumbFilePath.startsWith("no_local_path_prefix_")) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = screenWidth;
                    }
                    imageView.setLayoutParams(layoutParams);
                    String url = imageInfo.getUrl();
                    ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, url), screenWidth, 0);

            } else {
                // 有本地文件时直接从本地加载
                if (TextUtils.isEmpty(thumbFilePath)) {
                    return createPlaceholderView();
                }
                // Missing or zero dimensions fall back to a placeholder, which also keeps the
                // divisions below from dividing by zero.
                int[] imageSize = BitmapUtils.getImageSize(thumbFilePath);
                if (imageSize == null || 2 > imageSize.length) {
                    return createPlaceholderView();
                }
                if (0 == imageSize[0]) {
                    return createPlaceholderView();
                }
                if (0 == imageSize[1]) {
                    return createPlaceholderView();
                }

                // 宽 / 高
                float originalWidthHeightRatio = (float) imageSize[0] / (float) imageSize[1];
                // 图片宽除以屏幕宽
                float widthRatio = (float) imageSize[0] / (float) screenWidth;
                // 图片高除以屏幕高
                float heightRatio = (float) imageSize[1] / (float) screenHeight;

                int imageWidth = 0;
                int imageHeight = 0;

                // 如果图片宽和高都不大于屏幕宽高
                if (imageSize[0] <= screenWidth && imageSize[1] <= screenHeight) {
                    // 缩放至足够的尺寸展示
                    float ratio = widthRatio < heightRatio ? heightRatio : widthRatio;
                    // 放大倍数不超过 2
                    ratio = 1 / ratio;
                    if (0 <= Float.compare(ratio, 2)) {
                        ratio = 2;
                    }
                    imageWidth = (int) (ratio * (float) imageSize[0]);
                    imageHeight = (int) (ratio * (float) imageSize[1]);

                } else {
                    // 否则保持图的宽高比例缩放至屏幕内
                    // 高比例不低于宽比例时，以高为准
                    if (0 <= Float.compare(heightRatio, widthRatio)) {
                        imageHeight = imageSize[1] < screenHeight ? imageSize[1] : screenHeight;
                        imageWidth = (int) ((float) imageHeight * originalWidthHeightRatio);

                    } else {
                        imageWidth = imageSize[0] < screenWidth ? imageSize[0] : screenWidth;
                        imageHeight = (int) ((float) imageWidth / originalWidthHeightRatio);
                    }
                }
                // The int casts can truncate to 0 for very thin images; such a side falls back to
                // the full screen size.
                if (0 >= imageWidth) {
                    imageWidth = screenWidth;
                }
                if (0 >= imageHeight) {
                    imageHeight = screenHeight;
                }
                KLog.debug("app", "imagePreview", "originalWidth = " + imageSize[0] + ", originalHeight = " + imageSize[1]
                        + ", imageWidth = " + imageWidth + ", imageHeight = " + imageHeight);

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                }
                imageView.setLayoutParams(layoutParams);

                ImageLoaderManager.loadLocalImageResized(thumbFilePath, imageView, imageWidth, imageHeight);
            }
            container.addView(layoutView);
            return layoutView;
        }

        /**
         * Used when a page has nothing to show; it is returned without being added to the
         * container.
         */
        public final ImageView createPlaceholderView() {
            ImageView layoutView = new QuanotoImageView(context);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutView.setLayoutParams(layoutParams);

            return layoutView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_upload_preview_activity);
        initView(savedInstanceState);
    }

    /**
     * Finishes at once when there is no intent or no images, so later code can assume mImageList
     * is non-empty.
     */
    private void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        mSelectedIndex = IntentExtras.getIntExtra(intent, "extra_selected_index", 0);
        mImageList = (List<ImageGallery.ImageItem>) intent.getSerializableExtra("extra_IMAGE_list");
        if (ListUtils.isEmptyCollection(mImageList)) {
            finish();
            return;
        }

        if (null != savedInstanceState) {
            // A saved index wins over the intent's index, so a recreated screen reopens on the
            // page the user had reached.
            mSelectedIndex = savedInstanceState.getInt("bundle_image_selected_index", mSelectedIndex);
        }

        mTitleLayout = findViewById(R.id.title_layout_8);
        // The title text view is found by tag on the title layout rather than by id.
        mTitleTxt = (TextView) mTitleLayout.findViewWithTag(1048576);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_5);

        PreviewPagerAdapter imageAdapter = new PreviewPagerAdapter(this, mImageList);
        viewPager.setAdapter(imageAdapter);

        viewPager.setCurrentItem(mSelectedIndex);
        viewPager.addOnPageChangeListener(this);
        // The title is one-based: index 0 of 5 displays as page 1 of 5.
        mTitleTxt.setText(getString(R.string.image_upload_preview_activity_text_2, (mSelectedIndex + 1), mImageList.size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Requests a collection after closing because the pages held decoded bitmaps.
        PackageChecker.requestGarbageCollection();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        mTitleTxt.setText(getString(R.string.image_upload_preview_activity_text_2, (position + 1), mImageList.size()));
    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);

        // Only this action id opens the delete confirmation; others are left to the base class.
        if (actionId == 4096) {
            deleteImage();
        }
    }

    /**
     * On confirmation the current item is handed back to the caller and the screen closes; this
     * screen never removes anything from its own list.
     */
    private void deleteImage() {
        DialogFactory.getInstance().createPlainDialog(this, "",
                getString(R.string.image_upload_preview_activity_text_3), getString(R.string.dialog_text_2), getString(R.string.image_upload_preview_activity_text_1))
                .setConfirmListener(new DialogBuilder.ButtonListener() {

            @Override
            public void onClick() {
                ImageGallery.ImageItem item = mImageList.get(mSelectedIndex);
                ImageSelectionManager.returnDeletedImage(ImageUploadPreviewActivity.this, item);
            }

        }).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before the super call; initView reads this key back on recreation.
        outState.putInt("bundle_image_selected_index", mSelectedIndex);

        super.onSaveInstanceState(outState);
    }

    /**
     * Starts this activity by class with the same extras that
     * ImageSelectionManager.launchUploadPreview sends through its route.
     */
    public static void launchActivity(Context context, List<ImageGallery.ImageItem> imageList, int selectedIndex, int requestCode) {
        RouterInitializer.createRouter(context).withActivity(ImageUploadPreviewActivity.class)
                .putExtra("extra_IMAGE_list", (Serializable) imageList)
                .putExtra("extra_selected_index", selectedIndex)
                .startForResult(requestCode, null);
    }
}
