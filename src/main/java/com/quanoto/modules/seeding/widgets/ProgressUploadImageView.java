/*
 * A square tile that shows an image being uploaded, with a cover and a label laid over it to
 * report progress or failure. setData stores the item, loads its picture, then turns the item's
 * status code into an overlay state. updateUploadProgress can also be called directly as the
 * upload advances. The sizes given to setImageWidthHeight are used for loading; any left at zero
 * become half the screen width when the image is next displayed.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.square.SquareFrameLayout;
import com.quanoto.modules.image.ImageLoader;

public class ProgressUploadImageView extends SquareFrameLayout {
    /**
     * The percentage treated as finished: the overlay is hidden at exactly this value.
     */
    private static final int ONE_HUNDRED = 100;
    private View mImageCover;
    private int mImageHeight = 0;
    private ImageGallery.ImageItem mImageModel;
    private int mImageWidth = 0;
    private QuanotoImageView mImageView;
    private TextView mProgressLabel;

    public ProgressUploadImageView(Context context) {
        this(context, null);
    }

    public ProgressUploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressUploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A zero width or height means unset. On a 1080 px wide screen, for example, both default to
     * 540 px.
     */
    private void displayImage() {
        int holderWidth = DensityUtils.getScreenWidth();
        if (this.mImageWidth == 0) {
            this.mImageWidth = holderWidth / 2;
        }
        if (this.mImageHeight == 0) {
            this.mImageHeight = holderWidth / 2;
        }
        String localPath = this.mImageModel.getLocalPath();
        // An item with no usable local file (a null path or one with the placeholder prefix) loads
        // from its remote URL; any other item loads from its local path.
        if (localPath == null || localPath.startsWith("no_local_path_prefix_")) {
            ImageLoader.load(new ImageLoadRequest(this.mImageView, this.mImageModel.getUrl()), this.mImageWidth, this.mImageHeight);
        } else {
            ImageLoader.load(this.mImageModel.getLocalPath(), this.mImageView, this.mImageWidth, this.mImageHeight);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_progress_widget, this, true);
        this.mImageView = (QuanotoImageView) findViewById(R.id.image_progress_image);
        this.mProgressLabel = (TextView) findViewById(R.id.image_progress_label);
        this.mImageCover = findViewById(R.id.image_progress_cover);
    }

    /**
     * Shows the cover and the label with the failure text, replacing any percentage shown before.
     */
    private void uploadImageFail() {
        this.mImageCover.setVisibility(View.VISIBLE);
        this.mProgressLabel.setText(getResources().getString(R.string.image_upload_fail_label));
        this.mImageCover.setVisibility(View.VISIBLE);
        this.mProgressLabel.setVisibility(View.VISIBLE);
    }

    public void setData(ImageGallery.ImageItem data) {
        // A null item, or one with an empty local path, is ignored, and the view keeps whatever it
        // showed before.
        if (data != null && !TextUtils.isEmpty(data.getLocalPath())) {
            this.mImageModel = data;
            displayImage();
            // Status 1 shows the plain uploading text, 2 shows the stored progress, 3 hides the
            // overlay and 4 shows the failure text; any other code leaves the overlay as it was.
            switch (this.mImageModel.getStatus()) {
                case 1:
                    updateUploadProgress(0);
                    return;
                case 2:
                    updateUploadProgress(this.mImageModel.getProgres());
                    return;
                case 3:
                    updateUploadProgress(ONE_HUNDRED);
                    return;
                case 4:
                    uploadImageFail();
                    return;
                default:
                    return;
            }
        }
    }

    public void setImageWidthHeight(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;
    }

    /**
     * Only exactly 100 hides the overlay. At 0 the label shows the plain uploading text; any other
     * value, such as 42, is put into the progress format string.
     */
    public void updateUploadProgress(int percent) {
        if (ONE_HUNDRED == percent) {
            this.mImageCover.setVisibility(View.GONE);
            this.mProgressLabel.setVisibility(View.GONE);
            return;
        }
        this.mImageCover.setVisibility(View.VISIBLE);
        this.mProgressLabel.setVisibility(View.VISIBLE);
        this.mProgressLabel.setText(percent == 0 ? getResources().getString(R.string.image_uploading) : getResources().getString(R.string.image_upload_progress_format, Integer.valueOf(percent)));
    }
}
