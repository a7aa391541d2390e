/*
 * Displays one image and uploads its local file, choosing between UploadShortcut and ImageUploader
 * according to isSupportNOSUpload. Both paths report into the same three handlers, which write
 * status, progress and URL into mImageModel, update the widget's progress and notify
 * mLoadListener. An upload starts only when the model status is 1 and sets it to 2; success sets 3
 * with progress 100, and failure sets 4 with progress 0 and no URL.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.util.AttributeSet;

import app.image2.ImageLoaderManager;
import imageprocess.ImageUploader;
import app.network.upload.UploadShortcut;
import app.util.DensityUtils;

/**
 * 图片上传
 *
 */
public class ImageProgressWidget extends AbsMediaProgressWidget {

    private ImageUploader mUploadManager;

    public ImageProgressWidget(Context context) {
        this(context, null);
    }

    public ImageProgressWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageProgressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startUploadAction() {
        // The flag and the model fields used here are inherited from AbsMediaProgressWidget.
        if (isSupportNOSUpload) {
            uploadWithNOS();
        } else {
            uploadNormalWay();
        }
    }

    @Override
    public void resetUploadAction() {
        // Does nothing when no ImageUploader is held; otherwise clears its listener and callback
        // fields before dropping the reference.
        if (mUploadManager == null) {
            return;
        }
        mUploadManager.listener = null;
        mUploadManager.callback = null;
        mUploadManager = null;
    }

    @Override
    public void displayAction() {
        int sWidth = DensityUtils.getScreenWidth();
        // A zero width or height defaults to half the screen width each, giving a square view when
        // both are unset.
        if (mImageWidth == 0) {
            mImageWidth = sWidth / 2;
        }

        if (mImageHeight == 0) {
            mImageHeight = sWidth / 2;
        }

        String localPath = mImageModel.getLocalPath();
        // A null path or one with the given prefix means only a URL is known, so the image is
        // fetched remotely; otherwise the local file is loaded at the target size.
        if (localPath == null || localPath.startsWith("no_local_path_prefix_")) {//说明是URL
            ImageLoaderManager.displayImageSized(new ImageOptions2(mImageView, mImageModel.getUrl()), mImageWidth, mImageHeight);
        } else {
            ImageLoaderManager.loadLocalImageResized(mImageModel.getLocalPath(), mImageView, mImageWidth, mImageHeight);
        }
    }

    /**
     * 通过NOS上传图片
     */
    private void uploadWithNOS() {
        if (mImageModel == null) {
            return;
        }

        // Only status 1 starts an upload, so repeat calls after the status becomes 2 do nothing.
        if (1 != mImageModel.getStatus()) {
            return;
        }

        app.network.upload.UploadListener uploadListener = new app.network.upload.UploadListener() {
            @Override
            public boolean isAlive() {
                return true;
            }

            @Override
            public void onError(Object tag, int code, String reason, String message) {
                onUploadFailImpl(code, message);
            }

            @Override
            public void onSuccess(Object tag, String path, String url) {
                onUploadSuccessImpl(url);
            }

            @Override
            public void onProgress(Object tag, long progress, long total) {
                // Integer percent of total, e.g. 512 of 2048 gives 25. With a total of 0, float
                // division gives NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE, which
                // counts as finished).
                int progressValue = (int) (progress / (float) total * 100);
                onUploadProgressImpl(progressValue >= 100, progressValue);
            }
        };

        UploadShortcut.uploadCommon(mImageModel.getLocalPath(), uploadListener);
        mImageModel.setStatus(2);
    }

    /**
     * 上传图片
     */
    private void uploadNormalWay() {
        if (mImageModel == null) {
            return;
        }

        if (1 != mImageModel.getStatus()) {
            return;
        }
        // Detaches any earlier uploader before a new one is created.
        resetUploadAction();

        mUploadManager = new ImageUploader(mUploadImgUrl, mImageModel.getLocalPath(), -1, -1, new ImageUploader.UploadCallback() {

            @Override
            public void onFailure(int code, String message) {
                onUploadFailImpl(code, message);
            }

            @Override
            public void onSuccess(String filePath) {
                onUploadSuccessImpl(filePath);
            }
        });
        // Routes ImageUploader progress through the same handler as the other path.
        mUploadManager.listener = (transferred, total, finished, percentage) ->
                ImageProgressWidget.this.onUploadProgressImpl(finished, percentage);
        mUploadManager.addInterceptor(mFileInterceptor);
        mUploadManager.upload();
        mImageModel.setStatus(2);
    }

    /**
     * Receives the URL from the upload listener or the path passed to ImageUploader's success
     * callback, and stores it after assembleKlSize.
     */
    private void onUploadSuccessImpl(String filePath) {
        mImageModel.setStatus(3);
        mImageModel.setProgres(100);
        filePath = assembleKlSize(filePath);
        mImageModel.setUrl(filePath);

        updateUploadProgress(100);
        if (null != mLoadListener) {
            mLoadListener.onLoadSuccess();
        }
    }

    /**
     * A finished report forces status 3 and progress 100 in the model, but the widget and listener
     * still receive the raw percentage.
     */
    private void onUploadProgressImpl(boolean finished, int percentage) {
        if (finished) {
            mImageModel.setStatus(3);
            mImageModel.setProgres(100);
        } else {
            mImageModel.setStatus(2);
            mImageModel.setProgres(percentage);
        }
        updateUploadProgress(percentage);
        if (null != mLoadListener) {
            mLoadListener.onLoading(percentage);
        }
    }

    private void onUploadFailImpl(int code, String message) {
        mImageModel.setStatus(4);
        mImageModel.setProgres(0);
        mImageModel.setUrl(null);
        uploadImageFail();
        if (null != mLoadListener) {
            mLoadListener.onLoadFail(message);
        }
    }

}
