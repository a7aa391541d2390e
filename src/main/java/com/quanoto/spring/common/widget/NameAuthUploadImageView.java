/*
 * Shows one picture with a delete button and an upload-progress overlay, both driven by the public
 * uploadState field. Nothing here sets STATE_UPLOADING: the caller writes uploadState and must
 * then call refreshState for the overlay and button to follow. The upload's result arrives through
 * the callback from uploadCallback(), which moves the state to uploaded or failed. Deleting resets
 * the slot to empty and bumps a counter, so a success that arrives for a deleted picture is
 * dropped.
 */
package com.quanoto.spring.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;

import app.util.ToastUtils;
import imageprocess.ImageUploader;

/**
 * One side of an ID card on the name-check form: an empty slot asks its page for a picture; the
 * page shows the picked picture here and uploads it; the upload's end and a deletion are told to the
 * page through {@link UploadImageViewCallBack}.
 */
public class NameAuthUploadImageView extends FrameLayout {

    /**
     * Only STATE_EMPTY lets a tap ask for a picture. Only STATE_UPLOADING shows the progress
     * overlay.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOADED = 2;
    public static final int STATE_FAILED = 3;

    public ImageView imageView;
    public View progressLayout;
    public String imagePath;
    public int uploadState = STATE_EMPTY;
    private View deleteButton;
    private UploadImageViewCallBack callBack;
    /**
     * Counts deletions. Each uploadCallback captures the current value and compares it on success.
     */
    private int deleteCount;

    public NameAuthUploadImageView(Context context) {
        this(context, null);
    }

    public NameAuthUploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameAuthUploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_image_upload, this, true);
        imageView = (ImageView) findViewById(R.id.gallery_image);
        deleteButton = findViewById(R.id.delete_btn);
        progressLayout = findViewById(R.id.upload_progress);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a slot that holds a picture does nothing, so the picture has to be
                // deleted before another is picked.
                if (uploadState == STATE_EMPTY && callBack != null) {
                    callBack.onPickImage();
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bumped first so that any pending upload's captured token stops matching.
                deleteCount++;
                imagePath = null;
                imageView.setImageDrawable(null);
                uploadState = STATE_EMPTY;
                refreshState();
                if (callBack != null) {
                    callBack.onImageDeleted();
                }
            }
        });
        // Applies the initial STATE_EMPTY: the overlay and the delete button both start hidden.
        refreshState();
    }

    /** The progress shows while uploading; a picture (uploading, uploaded or failed) can be deleted. */
    public void refreshState() {
        progressLayout.setVisibility(uploadState == STATE_UPLOADING ? VISIBLE : GONE);
        deleteButton.setVisibility(uploadState == STATE_EMPTY ? GONE : VISIBLE);
    }

    public void setUploadImageViewCallBack(UploadImageViewCallBack callBack) {
        this.callBack = callBack;
    }

    /** The upload of the shown picture: its address (or failure) ends the uploading state. */
    public ImageUploader.UploadCallback uploadCallback() {
        final int token = deleteCount;
        return new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Suppose the upload starts with token 0 and the user deletes the picture, raising
                // deleteCount to 1. The late success then returns here, and the slot stays empty.
                if (token != deleteCount) {
                    return;
                }
                uploadState = STATE_UPLOADED;
                refreshState();
                if (callBack != null) {
                    callBack.onUploadSuccess(url);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Shows the uploader's message as a toast. The picture stays, and the now-visible
                // delete button lets it be cleared.
                uploadState = STATE_FAILED;
                refreshState();
                ToastUtils.show(msg);
                if (callBack != null) {
                    callBack.onUploadFailed();
                }
            }
        };
    }

    /**
     * onImageDeleted is called after the view has already been reset to empty.
     */
    public interface UploadImageViewCallBack {
        void onPickImage();

        void onUploadSuccess(String url);

        void onImageDeleted();

        void onUploadFailed();
    }
}
