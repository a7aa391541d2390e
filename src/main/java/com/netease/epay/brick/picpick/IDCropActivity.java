/*
 * Lets the user crop and rotate a chosen photo inside a frame shaped like an ID card, then saves
 * it and returns the path to the image picker. onCreate sizes the crop area, loads a sampled
 * bitmap in the background and wires three buttons. Confirm crops the image, writes a JPEG on a
 * background task and brings the picker back with the saved path. A progress dialog covers both
 * background steps, and each nested task exposes a hook that the activity overrides inline.
 */
package com.netease.epay.brick.picpick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.picpick.utils.MessageUtils;
import com.netease.epay.brick.picpick.utils.ViewUtils;
import com.quanoto.common.utils.PhotoUtils;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.image.widget.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;

public class IDCropActivity extends FragmentActivity implements View.OnClickListener {
    private String imagePath;
    private ImageCropView cropView;
    View cancelButton;
    View rotateButton;
    View confirmButton;

    private ProgressDialog progressDialog;


    /**
     * 剪裁图片并保存，返回图片选择页
     */
    private void cropAndSubmit() {
        showProgress();
        // Cropping runs on the UI thread, and only the file write is moved to the background task.
        Bitmap bitmap = cropView.getCroppedImage();
        new SaveCropTask(getApplicationContext()) {
            @Override
            protected void onImageSaved(String result) {
                // If saving failed, result is null and is passed to the picker unchanged.
                dismissProgress();
                Intent intent = new Intent(IDCropActivity.this, ImagePickerActivity.class);
                intent.putExtra("extra_image_path", result);
                // CLEAR_TOP with SINGLE_TOP returns to a picker instance already in the back
                // stack, closing the activities above it and delivering the path in a new intent.
                // This screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }.execute(bitmap);
    }

    protected static void start(Context context, String imagePath) {
        // An empty path shows a message instead of opening the screen, so onCreate normally
        // receives a path from here.
        if (TextUtils.isEmpty(imagePath)) {
            MessageUtils.showMessage(context, R.string.epaypp_file_path_is_null);
            return;
        }
        Intent intent = new Intent(context, IDCropActivity.class);
        intent.putExtra("extra_image_path", imagePath);
        context.startActivity(intent);
    }


    private void showProgress() {
        // The dialog is shown only while the activity is active, and it cannot be cancelled, so
        // the user waits for the task to finish.
        if (ViewUtils.isActivityActive(this)) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.epaypp_loading), true);
            progressDialog.setCancelable(false);
            ViewUtils.showDialog(progressDialog);
        }
    }

    private void dismissProgress() {
        // Does nothing when no dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            ViewUtils.dismissDialog(progressDialog);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        if (view == cancelButton) {
            IDCropActivity.this.finish();
        } else if (view == rotateButton) {
            // Each tap rotates the image by -90 degrees, a quarter turn.
            cropView.rotate(-90.0f);
        } else if (view == confirmButton) {
            cropAndSubmit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("extra_image_path");
        }
        setContentView(R.layout.epaypp_id_crop_activity);
        cropView = (ImageCropView) findViewById(R.id.id_crop_image);
        // The crop area height follows the ID card proportion of 54 by 85.6 mm against the screen
        // width; e.g. a 1080 px wide screen gives 54 * 1080 / 85.6, about 681 px.
        findViewById(R.id.crop_contaier).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (54.0f * ViewUtils.getScreenWidth(this) / 85.6f)));
        showProgress();

        new LoadBitmapTask(getApplicationContext()) {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                // On a failed decode the crop view is not given a bitmap or made visible here, and
                // only the dialog is closed.
                if (bitmap != null) {
                    cropView.setCropBitmap(bitmap);
                    cropView.setVisibility(View.VISIBLE);
                }
                dismissProgress();
            }
        }.execute(imagePath);

        cancelButton = findViewById(R.id.id_crop_cancel);
        rotateButton = findViewById(R.id.id_crop_rotate);
        confirmButton = findViewById(R.id.id_crop_confirm);
        cancelButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Writes the given bitmap as a full-quality JPEG into the image directory and delivers the
     * absolute path, or null, to onImageSaved on the UI thread.
     */
    static class SaveCropTask extends AsyncTask<Bitmap, Void, String> {

        private Context context;

        SaveCropTask(Context context) {
            this.context = context;
        }

        protected String saveBitmap(Bitmap... params) {
            // With a missing or null bitmap, no file is written and the task returns null.
            if (params == null || params.length <= 0 || params[0] == null) {
                return null;
            }
            String filePath = null;
            try {
                // The file name comes from the current time in milliseconds, as in
                // IMG_<millis>.jpg.
                File file = new File(ViewUtils.getImageDir(context, null), "IMG_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    params[0].compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    // The stream is closed even if compress throws. Any exception is printed,
                    // filePath stays null, and null is returned.
                    fileOutputStream.close();
                }
                filePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filePath;
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onImageSaved(result);
        }

        protected void onImageSaved(String result) {
        }
    }

    /**
     * Decodes the image at the given path on a background thread, scaled down to the screen size,
     * and passes the bitmap or null to onBitmapLoaded.
     */
    static class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

        private Context context;

        LoadBitmapTask(Context context) {
            this.context = context;
        }

        /**
         * 按给定宽高限制解码图片
         */
        protected Bitmap decodeSampled(String... params) {
            if (params == null || params.length <= 0) {
                return null;
            }
            // Only the first path is used, and the screen width and height serve as the limits.
            return PhotoUtils.decodeSampledBitmap(params[0], ViewUtils.getScreenWidth(context), ViewUtils.getScreenHeight(context));
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeSampled(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapLoaded(result);
        }

        protected void onBitmapLoaded(Bitmap result) {

        }
    }
}
