/*
 * A square frame showing an image thumbnail, with a cover view and a text label over it that
 * reflect upload state. The constructors inflate the layout, so the three child views exist before
 * any other call. setData stores an item, loads its image at the stored size, and maps the item's
 * status code to either a progress overlay or the failure overlay. Sizes given through
 * setImageWidthHeight take effect only on the next setData.
 */
package com.quanoto.base.ui.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.square.SquareFrameLayout;

import app.util.DensityUtils;

import app.image2.ImageLoaderManager;

public class ProgressUploadImageView extends SquareFrameLayout {
    private QuanotoImageView mImageView;
    private TextView mProgressLabel;
    private View mImageCover;
    private ImageGallery.ImageItem mImageModel;
    private int mImageWidth;
    private int mImageHeight;

    public ProgressUploadImageView(Context context) {
        this(context, null);
    }

    public ProgressUploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressUploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void displayImage() {
        int width = DensityUtils.getScreenWidth();
        // A zero size falls back to half the screen width; on a 1080 px wide screen that is 540 x
        // 540.
        if (mImageWidth == 0)
            mImageWidth = width / 2;
        if (mImageHeight == 0)
            mImageHeight = width / 2;

        String path = mImageModel.getLocalPath();
        // A local path with this prefix is treated as having no local file, so the image is loaded
        // from the item's URL instead. Because setData rejects empty paths, this prefix is the
        // only way the URL branch is reached from there.
        if (path != null && !path.startsWith("no_local_path_prefix_")) {
            ImageLoaderManager.loadLocalImageResized(mImageModel.getLocalPath(), mImageView, mImageWidth, mImageHeight);
        } else {
            ImageLoaderManager.displayImageSized(new ImageOptions2(mImageView, mImageModel.getUrl()), mImageWidth, mImageHeight);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_progress_upload_image, this, true);
        mImageView = (QuanotoImageView) findViewById(R.id.progress_upload_image);
        mProgressLabel = (TextView) findViewById(R.id.progress_text);
        mImageCover = findViewById(R.id.progress_cover);
    }

    /**
     * Shows the cover and a failure message in place of progress text.
     */
    private void uploadImageFail() {
        mImageCover.setVisibility(VISIBLE);
        mProgressLabel.setText(getResources().getString(R.string.upload_image_fail));
        mImageCover.setVisibility(VISIBLE);
        mProgressLabel.setVisibility(VISIBLE);
    }

    public void setData(ImageGallery.ImageItem imageModel) {
        // A null item or an empty local path is ignored, so the previously shown item and overlay
        // stay as they were.
        if (imageModel == null || TextUtils.isEmpty(imageModel.getLocalPath()))
            return;

        mImageModel = imageModel;
        displayImage();

        // 1: waiting, 2: uploading, 3: uploaded, 4: failed
        switch (mImageModel.getStatus()) {
            case 1:
                updateUploadProgress(0);
                break;
            case 2:
                updateUploadProgress(mImageModel.getProgres());
                break;
            case 3:
                updateUploadProgress(100);
                break;
            case 4:
                uploadImageFail();
                break;
        }
    }

    /**
     * These values are only stored; nothing is reloaded until setData calls displayImage.
     */
    public void setImageWidthHeight(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void updateUploadProgress(int progress) {
        // Exactly 100 hides the overlay. 0 shows the waiting text, and any other value, such as
        // 45, is formatted into the running text.
        if (100 == progress) {
            mImageCover.setVisibility(GONE);
            mProgressLabel.setVisibility(GONE);
        } else {
            mImageCover.setVisibility(VISIBLE);
            mProgressLabel.setVisibility(VISIBLE);
            mProgressLabel.setText(progress == 0 ? getResources().getString(R.string.upload_image_waiting) : getResources().getString(R.string.upload_image_running, progress));
        }
    }
}
