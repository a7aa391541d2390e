/*
 * Loads the image named in the intent and shows it in the crop view, with the aspect ratio
 * optionally locked. On confirm it writes the cropped bitmap to the output path. The page returns
 * RESULT_OK with that same output path only when the write succeeds; every other way out leaves
 * the default canceled result.
 */
package com.taobao.taopai.business.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop page of the image picker (PageUrlConstants.CROP_PAGE_URL): crops the image at
 * IMAGE_PATH to the ratio video_cover_crop_ratio_x : video_cover_crop_ratio_y (free when either
 * is not positive), writes the crop as a JPEG to the file named by "output" and answers RESULT_OK;
 * the caller then reads that file.
 */
public class MainCropActivity extends AppCompatActivity {

    private PissarroCropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated toolbar
        // and crop view take it.
        setTheme(R.style.PissarroTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_crop_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.cut_image));

        Intent intent = getIntent();
        String path = intent.getStringExtra("IMAGE_PATH");
        final String output = intent.getStringExtra("output");
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        // Without a decodable image or an output path, the page closes at once, before the crop
        // view is touched.
        if (bitmap == null || TextUtils.isEmpty(output)) {
            finish();
            return;
        }
        mCropView = findViewById(R.id.pissarro_crop_view);
        int ratioX = intent.getIntExtra("video_cover_crop_ratio_x", 0);
        int ratioY = intent.getIntExtra("video_cover_crop_ratio_y", 0);
        // Both ratios must be positive to lock the aspect. For example, 16 and 9 give a target of
        // 1.777…; the float multiply keeps 16/9 from being cut to 1 by integer division.
        if (ratioX > 0 && ratioY > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(ratioX * 1.0f / ratioY);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        mCropView.getCropImageView().setImageBitmap(bitmap);
        findViewById(R.id.tv_crop_confirm).setOnClickListener(v -> {
            // The page closes whether or not the save worked. A null result from getCroppedBitmap
            // makes save report false.
            if (save(mCropView.getCroppedBitmap(), new File(output))) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("output", output));
            }
            finish();
        });
    }

    /**
     * Creates any missing parent folders, then writes a JPEG at quality 90. Returns false on a
     * null crop, an IOException or a failed compress.
     */
    private static boolean save(Bitmap crop, File file) {
        if (crop == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
