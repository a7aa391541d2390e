/*
 * Lets the user crop an ID photo. The image at the path in the extra is decoded in the background,
 * using the screen size as the target. A hint strip above it is sized to the card's aspect ratio,
 * and cancel, rotate and confirm controls are provided. On confirm, the cropped bitmap is written
 * as a JPEG into the cache directory off the main thread, and its path is handed back to
 * ImagePickerActivity, reusing the existing instance. This screen then finishes. The
 * "extra_take_photo_args" value 1 or 2 picks the tip text and the reference picture; any other
 * value keeps the layout defaults.
 */
package com.quanoto.modules.auth.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log2.IntentExtras;
import lifecycle.LifecycleTask;
import task.AsyncCallback;
import task.TaskExecutor;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.StorageUtils2;
import app.util.StrictModeHelper;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.image.widget.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;

public class IDCropActivity extends BaseActivity implements View.OnClickListener {

    private String mImagePath;
    private ImageCropView mCropView;
    /**
     * Refers to the most recently shown dialog; each showProgressDialog call creates a new one.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent != null) {
            mImagePath = intent.getStringExtra(IMAGE_PATH);
        }
        setContentView(R.layout.activity_id_crop);
        mCropView = (ImageCropView) findViewById(R.id.id_image_crop);
        ImageView areaHintIv = (ImageView) findViewById(R.id.iv_area_hint_view);
        int screenWidth = DensityUtils.getScreenWidth();
        // The hint height keeps the card ratio at full screen width. For example, a width of 1080
        // px gives 1080 * 54 / 85.6 = 681.3, which the cast truncates to 681 px.
        int areaHintHeight = (int) (screenWidth * IMAGE_SCALE_HEIGHT / IMAGE_SCALE_WIDTH);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, areaHintHeight);
        areaHintIv.setLayoutParams(layoutParams);
        // The progress dialog stays up until the background decode delivers the bitmap to the crop
        // view.
        showProgressDialog();
        TaskExecutor.getInstance().executeLifecycleTask(new LifecycleTask<Bitmap>(new AsyncCallback<Bitmap>() {

            @Override
            public Bitmap doInBackground() {
                return BitmapUtils.decodeSampledFile(mImagePath, DensityUtils.getScreenWidth(),
                        DensityUtils.getScreenHeight());
            }

            @Override
            public void onResult(Bitmap result) {
                mCropView.setCropBitmap(result);
                mCropView.setVisibility(View.VISIBLE);
                dismissProgressDialog();
            }
        }, this));
        TextView tipView = (TextView) findViewById(R.id.tv_name_auth_front_image_tip);
        if (intent != null) {
            // This is -1 when the extra is absent, and then neither branch changes the tip or the
            // reference image.
            int takePhotoArgs = IntentExtras.getIntExtra(intent, "extra_take_photo_args", -1);
            if (1 == takePhotoArgs) {
                tipView.setText("裁剪人像面");
                areaHintIv.setImageResource(R.drawable.name_auth_bg_id_reference);
            } else if (2 == takePhotoArgs) {
                tipView.setText("裁剪国徽面");
                areaHintIv.setImageResource(R.drawable.name_auth_bg_hk_macao_taiwan_reference);
            }
        }
        View cancelView = findViewById(R.id.tv_cancel);
        View rotateView = findViewById(R.id.tv_rotate);
        View confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(this);
        rotateView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_rotate:
                // Each tap turns the image a further 90 degrees counter-clockwise.
                mCropView.rotate(-90f);
                break;
            case R.id.tv_confirm:
                confirmCrop();
                break;
            default:
                break;
        }
    }

    private void confirmCrop() {
        showProgressDialog();
        // If the crop yields no bitmap, nothing is saved: the dialog is dismissed and the user is
        // asked to retry.
        final Bitmap bitmap = mCropView.getCroppedImage();
        if (null == bitmap) {
            dismissProgressDialog();
            ToastUtils.showTextToast("图片异常，请重试");
            return;
        }
        TaskExecutor.getInstance().execute(new AsyncCallback<String>() {
            @Override
            public String doInBackground() {
                try {
                    File cacheDir = StorageUtils2.getCacheDirectory(IDCropActivity.this);
                    // The file is named by the current time in milliseconds, with no extension.
                    File cacheFile = new File(cacheDir, String.valueOf(System.currentTimeMillis()));
                    FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                    try {
                        // JPEG at quality 100. The finally block closes the stream even if
                        // compress or flush throws. Any exception makes the task return a null
                        // path, and that null is still placed in the result intent.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    return cacheFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(String path) {
                dismissProgressDialog();
                Intent intent = new Intent(IDCropActivity.this, ImagePickerActivity.class);
                intent.putExtra(IMAGE_PATH, path);
                /*
                 * FLAG_ACTIVITY_CLEAR_TOP - close activities above ImagePickerActivity
                 * FLAG_ACTIVITY_SINGLE_TOP - reuse the existing ImagePickerActivity instead of creating a new instance
                 */
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void showProgressDialog() {
        // Skips showing a dialog once the activity is finishing or gone.
        if (!activityIsAlive()) {
            return;
        }
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
        mProgressDialog.setCancelable(false);
        DialogUtils.showSafely(mProgressDialog);
    }

    private void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            DialogUtils.dismissSafely(mProgressDialog);
        }
    }

    /**
     * An empty path shows a toast and launches nothing. The object is cast to Integer, so it must
     * be an Integer or null. A non-Activity context gets the new-task flag through
     * StrictModeHelper before starting.
     */
    public static void launchActivity(Context context, String path, Object object) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showTextToast(StringHelper.getStringFromContext(null, R.string.picture_size_large_or_path_null));
            return;
        }
        Intent intent = new Intent(context, IDCropActivity.class);
        intent.putExtra(IDCropActivity.IMAGE_PATH, path);
        intent.putExtra("extra_take_photo_args", (Integer) object);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    /**
     * The same key is used for the incoming image path and for the path returned to
     * ImagePickerActivity.
     */
    private static final String IMAGE_PATH = "extra_image_path";
    // 身份证宽高比 85.6 : 54
    private static final float IMAGE_SCALE_WIDTH = 85.6f;
    private static final float IMAGE_SCALE_HEIGHT = 54.0f;
}
