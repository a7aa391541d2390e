/*
 * Full-screen zoomable preview of a photo with three actions. Back and retake both just close the
 * screen, while use-photo returns the path to the image picker. onCreate closes at once when no
 * path is given, and any exception while loading the picture or binding the buttons also closes
 * it.
 */
package com.netease.epay.brick.picpick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.base.ui.image.photoview.PhotoView;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;

import java.io.File;

public class IDPreviewActivity extends FragmentActivity implements View.OnClickListener {
    private String imagePath;
    View takePhotoButton;
    View usePhotoButton;
    View backButton;

    /**
     * The path is not checked here; onCreate closes the screen when it is null or empty.
     */
    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, IDPreviewActivity.class);
        intent.putExtra("extra_image_path", imagePath);
        context.startActivity(intent);
    }


    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        // Retake and back behave the same way and only finish this activity.
        if (view == takePhotoButton || view == backButton) {
            finish();
        } else if (view == usePhotoButton) {
            Intent intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("extra_image_path", imagePath);
            // CLEAR_TOP with SINGLE_TOP returns to a picker instance already in the back stack,
            // closing the activities above it and delivering the path in the new intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaypp_id_preview_activity);
        Intent intent = getIntent();
        // setContentView has already run, so the layout is inflated even when the screen closes
        // immediately.
        if (intent == null) {
            finish();
            return;
        } else {
            imagePath = intent.getStringExtra("extra_image_path");
            if (TextUtils.isEmpty(imagePath)) {
                finish();
                return;
            }
        }
        try {
            PhotoView imageView = (PhotoView) findViewById(R.id.id_preview_image);
            imageView.setImageURI(Uri.fromFile(new File(imagePath)));
            // Zoom is limited to twice the fitted scale.
            imageView.setMaximumScale(2.0f);
            takePhotoButton = findViewById(R.id.id_preview_take_photo);
            usePhotoButton = findViewById(R.id.id_preview_use_photo);
            backButton = findViewById(R.id.id_back_take_photo);
            takePhotoButton.setOnClickListener(this);
            usePhotoButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        } catch (Exception e) {
            // Any exception while loading the picture or binding the buttons is printed, and the
            // preview is closed.
            e.printStackTrace();
            finish();
        }
    }
}
