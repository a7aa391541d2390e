/*
 * Crop screen. It takes its image from the bitmap kept in Runtime when the boolean extra
 * RUNTIME_BITMAP is true; otherwise it loads the file named by IMAGE_PATH through Pissarro's image
 * loader. PissarroCropView shows the image and locks the crop to the configured aspect ratio when
 * both parts are positive. On confirm, the cropped bitmap either goes through Runtime to
 * ImageMultipleEditActivity under request 135, when FlowUtils.hasUnityEffect() is true, or is
 * saved by SaveImageTask, followed by a completion broadcast and RESULT_OK. A RESULT_OK from the
 * edit screen also finishes this one with RESULT_OK, and onDestroy releases the clip bitmap
 * through Runtime.
 */
package com.taobao.android.pissarro.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.crop.SaveImageTask;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageClipActivity extends AppCompatActivity {

    private Config mConfig;

    private PissarroCropView mCropView;

    static {
        ReportUtil.addClassCallTime(375573573);
    }

    {
        // The instance initializer runs when the activity is constructed, before onCreate, so
        // setupView can read the aspect ratio.
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_image_clip_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Must run before the image is set, because it assigns mCropView.
        setupView();

        boolean isClip = getIntent().getBooleanExtra("RUNTIME_BITMAP", false);
        if (isClip) {
            // Uses the captured bitmap held in Runtime instead of decoding a file.
            mCropView.getCropImageView().setImageBitmap(Runtime.getCaptureBitmap());
        } else {
            String path = getIntent().getStringExtra("IMAGE_PATH");
            // A missing or empty path closes the screen at once without setting a result.
            if (TextUtils.isEmpty(path)) {
                finish();
            } else {
                // Limits the decoded size to BitmapSizeUtil's loaded size. Builder.override takes
                // width first, then height.
                BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(this);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                        .build();
                Pissarro.getImageLoader().display(path, imageOptions, new ImageLoaderListener() {
                    @Override
                    public void onSuccess(ImageResult result) {
                        // Expects the loader to deliver a BitmapDrawable, because the crop view is
                        // given its raw Bitmap.
                        Bitmap bitmap = ((BitmapDrawable)result.getDrawable()).getBitmap();
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                        // A failed load closes the screen without setting a result.
                        finish();
                    }
                });
            }
        }
    }

    private void setupView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.pissarro_clip));

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }

        mCropView = findViewById(R.id.cropview);

        AspectRatio aspectRatio = mConfig.getAspectRatio();

        // Only a ratio whose two parts are both positive locks the crop. Otherwise the crop view
        // keeps its defaults.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // Multiplying by 1.0f forces float division. For example, 4 and 3 give about 1.333
            // rather than the integer result 1.
            float targetRatio = aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY();
            mCropView.getCropImageView().setTargetAspectRatio(targetRatio);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        TextView ensure = findViewById(R.id.ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                // Records that cropping was used before the result is handed on.
                Constants.Statictis.setIsUsageCut(true);
                final Bitmap bitmap = mCropView.getCroppedBitmap();
                if (FlowUtils.hasUnityEffect()) {
                    Runtime.setClipBitmap(bitmap);
                    Intent intent = new Intent(ImageClipActivity.this, ImageMultipleEditActivity.class);
                    intent.putExtra("RUNTIME_BITMAP", true);
                    // Request code 135 is the one onActivityResult waits for.
                    startActivityForResult(intent, 135);
                } else {
                    // The bitmap is saved off the UI thread. onPostExecute receives the saved uri
                    // string, runs super first, then broadcasts completion and closes with
                    // RESULT_OK.
                    new SaveImageTask(ImageClipActivity.this) {
                        @Override
                        protected void onPostExecute(String uri) {
                            super.onPostExecute(uri);
                            Utils.sendCompleteBroadcast(ImageClipActivity.this, uri);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }.execute(bitmap);
                }
            }
        });
    }

    @Override
    @AutoDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracker.trackMenuItemClick(this, item);
        // Home finishes this screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 135 closes this screen. Any other result leaves it open so
        // the user can crop again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 135:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the clip bitmap held in Runtime before the activity is torn down.
        Runtime.recycleClip();
        super.onDestroy();
    }
}
