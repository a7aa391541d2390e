/*
 * Shows a swipeable full-screen gallery of images in a QuanotoBanner, either loaded remotely or
 * decoded from local files, and closes on a single tap. launchActivity copies the options of a
 * BannerImgPopBuilder into Intent extras. onCreate reads those extras into fields, then initView
 * hands a BannerImagePagerAdapter to the banner and keeps the "n/total" counter and the label in
 * step with the selected page. The adapter builds one SpringPhotoView per page and reads the
 * shared fields imageUrlList, mImageType and mNeedLongPressEvent. When long press is enabled, a
 * long press on a remote image opens a dialog whose first item saves the image to the gallery.
 */
package com.quanoto.modules.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.BaseDialogBuilder;
import com.quanoto.modules.dialog.builder.TextMessageDialogBuilder;
import dialog.callback.OnDialogItemClickListener;
import com.quanoto.modules.dialog.config.DialogStyle;
import com.quanoto.modules.image.widget.SpringPhotoView;
import com.quanoto.modules.main.widget.QuanotoBanner;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import photo.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

public class BannerImagePopActivity extends BaseActivity {

    /**
     * Image sources from the "image_url_list" extra, which are URLs or local file paths depending
     * on mImageType. The field stays null when the activity has no Intent.
     */
    private List<String> imageUrlList;

    private QuanotoBanner mQuanotoBanner;

    private TextView mImagePosition;

    private TextView mImageLabel;

    /**
     * Labels matched to imageUrlList by index. A label is shown only when the list has an entry at
     * the current position.
     */
    private List<String> mImageLabelList;

    /**
     * Assigned only in initView, when a label exists for the starting position. It is the total in
     * the "n/total" counter text.
     */
    private int mImgListSize;

    /**
     * 0, the default, loads each page through ImageLoaderManager. Any other value decodes
     * imageUrlList entries as local file paths.
     */
    private int mImageType;

    private boolean mNeedLongPressEvent;

    private long mGoodsId;

    private FrameLayout mQuanotoBannerContainer;

    public class BannerImagePagerAdapter extends PagerAdapter {

        /**
         * Holds either the bitmap passed in or, if that was null, a snapshot of the view taken on
         * the first long press. The same bitmap is later handed to the save action.
         */
        private class ImageLongClickListener implements View.OnLongClickListener {

            private Bitmap bitmap;//待保存的图片

            ImageLongClickListener(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @Override
            public boolean onLongClick(View v) {
                // With no bitmap supplied, the view is drawn at its current size into a new
                // ARGB_8888 bitmap. Bitmap.createBitmap needs a positive width and height. The
                // result is stored in the field, so later long presses reuse it.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                    v.draw(new Canvas(bitmap));
                }
                BaseDialogBuilder builder;
                // Item order matters: index 0 is "save" and index 1 is "cancel", and
                // SaveImageDialogListener acts on index 0 only.
                builder = new TextMessageDialogBuilder(BannerImagePopActivity.this, DialogStyle.SELF_DEFINED)
                        .setMessage(BannerImagePopActivity.this.getString(R.string.image_scan_pop_content))
                        .setItemsWithListener(new String[]{BannerImagePopActivity.this.getString(R.string.picture_save), BannerImagePopActivity.this.getString(R.string.cancel_normal)}, new SaveImageDialogListener(this));
                builder.create().show();

                // Returning false reports the long click as not consumed.
                return false;
            }

            /**
             * Reads the bitmap through the enclosing listener when an item is clicked, so it gets
             * the snapshot taken in onLongClick.
             */
            private class SaveImageDialogListener implements OnDialogItemClickListener {
                private final ImageLongClickListener longClickListener;

                SaveImageDialogListener(ImageLongClickListener imageLongClickListener) {
                    this.longClickListener = imageLongClickListener;
                }

                @Override
                public boolean onItemClick(CommonDialog dialog, View itemView, int position) {
                    if (position == 0) {
                        BitmapUtils.saveToGallery(BannerImagePopActivity.this, longClickListener.bitmap);
                    }
                    return false;
                }
            }
        }

        public BannerImagePagerAdapter() {

        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final SpringPhotoView springPhotoView = new SpringPhotoView(container.getContext());
            // Without an inner photo view, the wrapper is returned as is, with no tap handler, no
            // image and no call to container.addView.
            if (springPhotoView.getmSpringPhotoView() == null) {
                return springPhotoView;
            }
            springPhotoView.getmSpringPhotoView().setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finishPopupWindow();
                }
            });
            // Lets the parent pager take the drag when the image is at its edge, so paging still
            // works on a zoomed image.
            springPhotoView.getmSpringPhotoView().setAllowParentInterceptOnEdge(true);
            if (mImageType == 0) {
                // The drawee matrix stays off while loading. onSuccess turns it back on and calls
                // update with the decoded width and height.
                springPhotoView.getmSpringPhotoView().setEnableDraweeMatrix(false);
                ImageLoaderManager.displayImage(new ImageOptions2(springPhotoView.getmSpringPhotoView(), imageUrlList.get(position)).setPlaceholderImageResId(0).setImageListener(new ImageOptions2.ImageListener() {
                    @Override
                    public void onSuccess(View view, String url, ImageInfo imageInfo) {
                        springPhotoView.getmSpringPhotoView().setEnableDraweeMatrix(true);
                        if (imageInfo != null) {
                            springPhotoView.getmSpringPhotoView().update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                        if (springPhotoView.getmSpringPhotoViewProgressbar() != null) {
                            springPhotoView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onClick(View view, String url) {
                        if (view == null) {
                            return;
                        }
                        // Resizes the view to a square as wide as the screen (1080 px wide gives
                        // 1080×1080), sets the background colour and hides the spinner.
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = DensityUtils.getScreenWidth();
                        params.height = DensityUtils.getScreenWidth();
                        view.setLayoutParams(params);
                        view.setBackgroundResource(R.color.tv);
                        if (springPhotoView.getmSpringPhotoViewProgressbar() != null) {
                            springPhotoView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
                        }
                    }
                }));
                // The drawing cache is read right after the load starts and may be null. In that
                // case ImageLongClickListener snapshots the view when it is long-pressed. Local
                // images never get this handler.
                if (mNeedLongPressEvent) {
                    bindSaveLongClick(springPhotoView.getmSpringPhotoView(), springPhotoView.getmSpringPhotoView().getDrawingCache());
                }
            } else {
                // local image
                int rotation = BitmapUtils.readExifRotation(imageUrlList.get(position));
                // Passes half the screen size as the decode target (a 1080×1920 screen gives
                // 540×960), then rotates the result by the EXIF angle read above.
                springPhotoView.getmSpringPhotoView().setImageBitmap(BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledFile(imageUrlList.get(position), DensityUtils.getScreenWidth() / 2,
                                DensityUtils.getScreenHeight() / 2),
                        rotation));
                if (springPhotoView.getmSpringPhotoViewProgressbar() != null) {
                    springPhotoView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
                }
                springPhotoView.getmSpringPhotoView().setVisibility(View.VISIBLE);
            }
            // -1 and -1 are MATCH_PARENT for width and height, so each page fills the pager.
            container.addView(springPhotoView, -1, -1);
            return springPhotoView;
        }

        public final void bindSaveLongClick(View view, Bitmap bitmap) {
            view.setOnLongClickListener(new ImageLongClickListener(bitmap));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the page is removed, every remaining SpringPhotoView is reset to scale 1.0, so
            // neighbouring pages come back unzoomed.
            container.removeView((View) object);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof SpringPhotoView) {
                    ((SpringPhotoView) container.getChildAt(i)).getmSpringPhotoView().setScale(1.0f);
                }
            }
        }

        @Override
        public int getCount() {
            return imageUrlList != null ? imageUrlList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone when data changes,
            // so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

    private void initView(int position) {
        BannerImagePagerAdapter adapter = new BannerImagePagerAdapter();
        mQuanotoBanner.setBigImgUrlList(imageUrlList, position, adapter);
        mQuanotoBanner.setViewPagerScroller(1);
        // Counter and label are set up only when a label exists at the start position. For
        // example, position 2 of 5 images shows "3/5" with the third label.
        if (mImageLabelList != null && mImageLabelList.size() > position) {
            mImgListSize = imageUrlList.size();
            mImageLabel.setVisibility(View.VISIBLE);
            mImagePosition.setVisibility(View.VISIBLE);
            mImagePosition.setText((position + 1) + "/" + mImgListSize);
            mImageLabel.setText(mImageLabelList.get(position));
        }
        mQuanotoBanner.setLoopPageChangeListener(new QuanotoBanner.PageChangeListener() {

            private int lastPosition;

            @Override
            public void onPageScrolled(int position, boolean positionOffset) {
                if (mGoodsId != 0 && lastPosition != position) {
                    lastPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so one is added for display: selecting page 0 of 4 shows
                // "1/4".
                mImagePosition.setText((position + 1) + "/" + mImgListSize);
                if (mImageLabelList != null && mImageLabelList.size() > position) {
                    mImageLabel.setText(mImageLabelList.get(position));
                }
            }
        });
    }

    /**
     * 带进度条的展示图片
     *
     * @param context  启动activity的上下文
     * @param imgLists 需要展示图片的链接list
     * @param position 轮播图的当前位置
     */
    public static void launchActivity(Context context, ArrayList<String> imgLists, int position, boolean needLongPress) {
        // Fields not set here keep the builder defaults: loop scroll and page indicator on, no
        // labels, goods id 0.
        launchActivity(context, new BannerImgPopBuilder(imgLists).setPosition(position).setNeedLongPress(needLongPress));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_image_pop);
        mQuanotoBannerContainer = (FrameLayout) findViewById(R.id.fl_quanoto_banner_container);
        mImageLabel = (TextView) findViewById(R.id.goods_detail_img_label);
        mImagePosition = (TextView) findViewById(R.id.tv_image_index);

        mQuanotoBanner = new QuanotoBanner(this, true);
        mQuanotoBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mQuanotoBanner.setBackgroundColor(getResources().getColor(R.color.cf));
        Intent intent = getIntent();
        if (intent != null) {
            // Both flags default to true when the extra is missing, matching the builder defaults.
            mQuanotoBanner.setLoopScroll(intent.getBooleanExtra("loop_scroll", true));
            mQuanotoBanner.setShowPageIndicator(intent.getBooleanExtra("show_page_indicator", true));
            // The key string must match the one written in launchActivity exactly, or the labels
            // arrive as null.
            mImageLabelList = intent.getStringArrayListExtra("image_laebl_list");
            imageUrlList = intent.getStringArrayListExtra("image_url_list");
        }
        mQuanotoBanner.initView(this, null, 0);
        mQuanotoBannerContainer.addView(mQuanotoBanner);
        // A null or empty URL list finishes the activity.
        if (ListUtils.isEmptyCollection(imageUrlList)) {
            finish();
        }
        // Missing extras fall back to the first page, remote loading, no long press and goods id
        // 0.
        int position = getIntent().getIntExtra("position", 0);
        mImageType = getIntent().getIntExtra("image_type", 0);
        mNeedLongPressEvent = getIntent().getBooleanExtra("need_long_press", false);
        mGoodsId = getIntent().getLongExtra("goods_id", 0);
        initView(position);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarStyle(this);
    }

    /**
     * A null builder starts nothing. The extra keys written below are the ones onCreate reads
     * back.
     */
    public static void launchActivity(Context context, BannerImgPopBuilder builder) {
        if (builder == null) {
            return;
        }
        Intent intent = new Intent(context, BannerImagePopActivity.class);
        intent.putExtra("show_page_indicator", builder.isShowPageIndicator());
        intent.putExtra("loop_scroll", builder.isLoopScroll());
        intent.putStringArrayListExtra("image_laebl_list", builder.getImageLabelList());
        intent.putStringArrayListExtra("image_url_list", builder.getImageUrlList());
        intent.putExtra("position", builder.getPosition());
        intent.putExtra("need_long_press", builder.isNeedLongPress());
        intent.putExtra("goods_id", builder.getGoodsId());
        context.startActivity(intent);
    }

    private void finishPopupWindow(){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticPageType() {
        // Page type name reported for statistics.
        return "productEnlargedPicturesPage";
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        // Turns off the swipe-back gesture for this screen.
        return true;
    }
}
