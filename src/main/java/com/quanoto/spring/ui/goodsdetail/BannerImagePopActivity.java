/*
 * Full-screen viewer that pages through large images, opened through start() with a list of image
 * strings and a first position. onCreate copies the intent extras into fields, and the inner
 * adapter reads those fields each time it builds a page. With image type 0 each string is loaded
 * remotely through ImageLoader. When long press is enabled, a loaded page offers to save its
 * bitmap to the system gallery. Any other type treats each string as a local file path that is
 * decoded at reduced size and rotated by its EXIF angle. A tap on any page closes the activity.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.dialog.DialogStyle;
import com.quanoto.framework.ui.dialog.CommonDialog;
import com.quanoto.modules.main.widget.QuanotoBanner;
import com.quanoto.modules.image.widget.SpringPhotoView;
import photo.OnViewTapListener;
import app.util.BitmapUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.spring.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 大图查看Activity
 */

public class BannerImagePopActivity extends BaseActivity {
    /**
     * Holds remote URLs or local file paths depending on imageType; getCount reports zero pages
     * when this is null.
     */
    private List<String> imageUrls;
    /**
     * 0 selects remote loading and any other value selects local decoding; start() never sets this
     * extra, so launches through start() always take the remote path.
     */
    private int imageType;
    private boolean needLongPress;

    /**
     * Launches through this method always enable the long-press save dialog.
     */
    public static void start(Context context, ArrayList<String> urlList, int position) {
        Intent intent = new Intent(context, BannerImagePopActivity.class);
        intent.putStringArrayListExtra("image_url_list", urlList);
        intent.putExtra("position", position);
        intent.putExtra("need_long_press", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_image_popup_layout);
        imageUrls = getIntent().getStringArrayListExtra("image_url_list");
        // finish() only schedules the close, so the rest of onCreate still runs with the empty or
        // null list.
        if (CollectionUtils.isEmpty(imageUrls)) {
            finish();
        }
        final int position = getIntent().getIntExtra("position", 0);
        imageType = getIntent().getIntExtra("image_type", 0);
        needLongPress = getIntent().getBooleanExtra("need_long_press", false);
        QuanotoBanner quanotoBanner = (QuanotoBanner) findViewById(R.id.quanoto_banner);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        quanotoBanner.setBigImgUrlList(imageUrls, position, imagePagerAdapter);
    }

    /**
     * Non-static inner class so pages can read imageUrls, imageType and needLongPress and call the
     * activity's finish().
     */
    final class ImagePagerAdapter extends PagerAdapter {
        private ImagePagerAdapter() {
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int pos) {
            final SpringPhotoView itemView = new SpringPhotoView(container.getContext());
            itemView.getmSpringPhotoView().setOnViewTapListener(new OnViewTapListener() {
                @Override
                public final void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            if (imageType == 0) {
                ImageLoader.load(imageUrls.get(pos), new ImageLoader.ImageLoadCallback() {

                    @Override
                    public void onLoadSuccess(final Bitmap bitmap) {
                        itemView.getmSpringPhotoView().setImageBitmap(bitmap);
                        itemView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
                        itemView.getmSpringPhotoView().setVisibility(View.VISIBLE);
                        // The long-press listener is attached only after a successful load, so the
                        // save dialog always works on the bitmap this callback received.
                        if (needLongPress) {
                            itemView.getmSpringPhotoView().setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    CommonDialog quanotoCommonDialog = new CommonDialog(BannerImagePopActivity.this, DialogStyle.SELF_DEFINED);
                                    quanotoCommonDialog.title = getString(R.string.image_save_to_the_gallery);
                                    String[] quanotoAlertDialogItems = new String[]{getString(R.string.save), getString(R.string.cancel)};
                                    CommonDialog quanotoDialog = quanotoCommonDialog.setItems(quanotoAlertDialogItems, new DialogListeners.OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(AdDialog dialog, View v, int index) {
                                            // Index 0 is the "save" item; the "cancel" item
                                            // matches no case and does nothing beyond letting the
                                            // handler return.
                                            switch (index) {
                                                case 0:
                                                    Context context = BannerImagePopActivity.this;
                                                    if (context != null && bitmap != null) {
                                                        try {
                                                            // The current time formatted with the device locale
                                                            // becomes the title of the gallery entry.
                                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
                                                            String time = sdf.format(new Date());
                                                            // insertImage yields the new entry's URI as a
                                                            // string, and a null or empty result is reported as
                                                            // a failed save.
                                                            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, time, "");
                                                            ToastUtils.show(TextUtils.isEmpty(url) ? "图片保存失败" : "成功保存图片到手机");
                                                            if (!TextUtils.isEmpty(url)) {
                                                                // A media-scanner broadcast for the new URI is sent
                                                                // only after a successful insert.
                                                                Intent intent = new Intent(
                                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                Uri uri = Uri.parse(url);
                                                                intent.setData(uri);
                                                                context.sendBroadcast(intent);
                                                            }
                                                        } catch (Exception e) {
                                                            ToastUtils.show("图片保存失败");
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        ToastUtils.show("图片保存失败");
                                                    }
                                                    break;
                                            }
                                            return false;
                                        }
                                    });
                                    quanotoDialog.create().show();
                                    return false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        // On a failed load the page shows a default background instead of a
                        // bitmap, and no long-press save is attached.
                        itemView.getmSpringPhotoView().setBackgroundResource(R.drawable.image_default_bg);
                        itemView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
                        itemView.getmSpringPhotoView().setVisibility(View.VISIBLE);
                    }
                });
            } else {
                //图片Bitmap地址
                int degree = BitmapUtils.readExifRotation(imageUrls.get(pos));
                // The file is decoded against half the screen size, for example 540 by 960 on a
                // 1080 by 1920 screen, then rotated by the EXIF angle read from the same path.
                itemView.getmSpringPhotoView().setImageBitmap(BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledFile(imageUrls.get(pos), DensityUtils.getScreenWidth() / 2,
                        DensityUtils.getScreenHeight() / 2), degree));
                itemView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
                itemView.getmSpringPhotoView().setVisibility(View.VISIBLE);
            }
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, which makes the pager rebuild every page on
            // notifyDataSetChanged instead of keeping existing ones.
            return -2;
        }

    }
}
