/*
 * Shows one image for cropping and hands the cropped result on to the image edit page. onCreate
 * builds the toolbar and crop view, then loads the bitmap named by the IMAGE_PATH extra, closing
 * the screen if the path is empty or the bitmap can't be loaded. Tapping confirm crops the image,
 * saves it off the main thread with SaveImageTask, and only once that path is back forwards it,
 * together with the incoming DrabelorParams extra, to the edit page.
 */
package com.taobao.taopai.business.image.crop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quanoto.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.ImageSupport;

import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;

public class ImageClipActivity extends BaseControllerActivity {
    private PissarroCropView mCropView;
    private Config mPissarroConfig = Pissarro.instance().getConfig();

    private void loadImage(String path) {
        // The decode is capped at the loaded-bitmap size from BitmapSizeUtil, so a very large
        // source is not decoded at full resolution.
        BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(this);
        ImageOptions options = new ImageOptions.Builder()
                .override(size.getWidth(), size.getHeight()).build();

        View rootView = findViewById(android.R.id.content);
        // The content root is disabled while the bitmap loads.
        rootView.setEnabled(false);

        ImageSupport.getImageBitmap(path, options).subscribe(new SingleObserver<BitmapDrawable>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BitmapDrawable drawable) {
                Bitmap bm = drawable.getBitmap();
                // A success callback without a bitmap leaves nothing to crop, so it is handled
                // like a load error and the screen closes.
                if (bm != null) {
                    mCropView.getCropImageView().setImageBitmap(bm);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }
        });
    }

    private void setupView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The navigation icon below is tinted with the same colour, so the title and back arrow
        // match.
        toolbar.setTitleTextColor(getResources().getColor(R.color.q4));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.cut_image));
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(getResources().getColor(R.color.q4), PorterDuff.Mode.SRC_ATOP);
        }
        mCropView = findViewById(R.id.pissarro_crop_view);
        AspectRatio ratio = mPissarroConfig.getAspectRatio();
        // A fixed ratio applies only when both parts are positive; otherwise the crop view keeps
        // its default behaviour.
        if (ratio != null && ratio.getAspectRatioX() > 0 && ratio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // The multiply by 1.0f makes the division floating point: a 4:3 ratio gives 1.333f
            // instead of the integer result 1.
            mCropView.getCropImageView().setTargetAspectRatio(ratio.getAspectRatioX() * 1.0f / ratio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        TextView confirmTV = findViewById(R.id.tv_crop_confirm);

        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The usage flag is set before the null check, so it is recorded even when
                // cropping yields no bitmap.
                Constants.Statictis.setIsUsageCut(true);
                Bitmap cropBm = mCropView.getCroppedBitmap();
                if (cropBm == null) {
                    finish();
                    return;
                }

                // Saving runs on a background task, and the edit page opens only from
                // onPostExecute, after the file is written.
                new SaveImageTask(ImageClipActivity.this) {
                    @Override
                    public void onPostExecute(String path) {
                        super.onPostExecute(path);
                        toEditActivity(path);
                    }
                }.execute(cropBm);
            }
        });
    }

    private void toEditActivity(String path) {
        // The incoming params are copied into the new bundle under the same key; params.bizScene
        // is then read to pick the edit page URL.
        DrabelorParams params = (DrabelorParams) getIntent().getSerializableExtra("pissaro_drabelor_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_drabelor_param", params);
        bundle.putString("IMAGE_PATH", path);
        String url = PageUrlConstants.getImageEditPage(params.bizScene, this);
        TPControllerInstance.getInstance(this).nextTo(url, bundle, 132, "imageEdit");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView so the window and
        // inflated views use it.
        setTheme(R.style.PissarroTheme);
        super.onCreate(bundle);
        setContentView(R.layout.pissarro_crop_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // The views are set up before the path check, so loadImage can rely on mCropView.
        setupView();
        String path = getIntent().getStringExtra("IMAGE_PATH");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        loadImage(path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen, and super still runs so the default handling is kept.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
