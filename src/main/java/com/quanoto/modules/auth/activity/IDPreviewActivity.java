/*
 * Shows a zoomable preview of a saved ID photo whose path arrives in the "extra_image_path" extra.
 * The user can close the preview or go back to ImagePickerActivity with the same path to choose
 * again, reusing the existing picker instance. The page finishes at once if the intent is missing,
 * the path is empty, or loading the image throws.
 */
package com.quanoto.modules.auth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.StrictModeHelper;

import com.quanoto.R;
import com.quanoto.base.ui.image.photoview.PhotoView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;

import java.io.File;

/**
 * 身份证预览
 */
public class IDPreviewActivity extends BaseActivity implements View.OnClickListener {

    private String mPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_preview);
        Intent intent;
        if ((intent = getIntent()) == null) {
            finish();
            return;
        }
        // This key matches the one IDCropActivity uses, so both screens pass image paths to
        // ImagePickerActivity the same way.
        mPhotoPath = intent.getStringExtra("extra_image_path");
        if (TextUtils.isEmpty(mPhotoPath)) {
            finish();
            return;
        }
        try {
            PhotoView imagePreview = (PhotoView) findViewById(R.id.id_image_preview);
            imagePreview.setImageURI(Uri.fromFile(new File(mPhotoPath)));
            // Zooming is capped at twice the fitted size.
            imagePreview.setMaximumScale(2.0f);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        View cancelView = findViewById(R.id.tv_preview_cancel);
        View reselectView = findViewById(R.id.tv_reselect);
        cancelView.setOnClickListener(this);
        reselectView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_preview_cancel:
                finish();
                break;
            case R.id.tv_reselect:
                Intent intent = new Intent(this, ImagePickerActivity.class);
                // The current path is sent back so the picker knows which photo is being replaced.
                intent.putExtra("extra_image_path", mPhotoPath);
                /*
                 * FLAG_ACTIVITY_CLEAR_TOP - close activities above ImagePickerActivity
                 * FLAG_ACTIVITY_SINGLE_TOP - reuse the existing ImagePickerActivity instead of creating a new instance
                 */
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike IDCropActivity.launchActivity, the path is not checked here; onCreate finishes
     * instead when the path is empty. A non-Activity context gets the new-task flag first.
     */
    public static void launchActivity(Context context, String path) {
        Intent intent = new Intent(context, IDPreviewActivity.class);
        intent.putExtra("extra_image_path", path);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

}
