/*
 * Uploads a picked video and mirrors its progress in the media widget. On first use,
 * startUploadAction creates and initializes an upload service from SeedingService and passes this
 * widget as the callback. onReceiveValue then maps each ExportVideo status to loading, failure or
 * success. Each notify method updates the gallery item's status and progress, then the drawn
 * progress, then the load listener. ImageUploadWidgetWithVideo uses that listener to track
 * VIDEO_UPLOAD_STATUS.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.quanoto.base.service.seeding.ExportVideo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.core.base.service.seeding.NosUploadService;
import app.core.base.service.seeding.SeedingService;
import app.core.base.util.BitmapUtil;
import app.util.DensityUtils;
import app.core.base.util.ErrorLogger;
import com.quanoto.modules.image.ImageLoader;

public class VideoProgressWidget extends AbsMediaProgressWidget implements ValueCallback<ExportVideo> {
    private NosUploadService iNosUploadService;

    static {
        ReportUtil.addClassCallTime(1367643763);
        ReportUtil.addClassCallTime(2046855177);
    }

    public VideoProgressWidget(Context context) {
        this(context, null);
    }

    /**
     * Failure sets status 4, zero progress and no URL, which is the state
     * ImageUploadWidgetWithVideo.onVideoClick treats as retryable. It then tells the listener,
     * with an empty message.
     */
    private void failedNotify() {
        this.mImageModel.setStatus(4);
        this.mImageModel.setProgres(0);
        this.mImageModel.setUrl(null);
        uploadImageFail();
        AbsMediaProgressWidget.OnLoadListener loadListener = this.mLoadListener;
        if (loadListener != null) {
            loadListener.onLoadFail("");
        }
    }

    /**
     * A progress of 100 marks the item done (status 3) but still reaches the listener as
     * onLoading. Only succeedNotify calls onLoadSuccess.
     */
    private void loadingNotify(boolean finished, int percent) {
        ErrorLogger.log("uploadImage", "----> loading --> percent = " + percent);
        if (finished) {
            this.mImageModel.setStatus(3);
            this.mImageModel.setProgres(100);
        } else {
            this.mImageModel.setStatus(2);
            this.mImageModel.setProgres(percent);
        }
        updateUploadProgress(percent);
        AbsMediaProgressWidget.OnLoadListener loadListener = this.mLoadListener;
        if (loadListener != null) {
            loadListener.onLoading(percent);
        }
    }

    private void succeedNotify() {
        this.mImageModel.setStatus(3);
        this.mImageModel.setProgres(100);
        updateUploadProgress(100);
        AbsMediaProgressWidget.OnLoadListener loadListener = this.mLoadListener;
        if (loadListener != null) {
            loadListener.onLoadSuccess();
        }
    }

    @Override // com.quanoto.modules.brick.image.AbsMediaProgressWidget
    public void displayAction() {
        // A zero width or height falls back to half the screen width, so on a 1080px screen the
        // preview is 540x540.
        int screenWidth = DensityUtils.getScreenWidth();
        if (this.mImageWidth == 0) {
            this.mImageWidth = screenWidth / 2;
        }
        if (this.mImageHeight == 0) {
            this.mImageHeight = screenWidth / 2;
        }
        // The local file is decoded first. It is loaded into the preview only if that yields a
        // bitmap with positive width and height; otherwise nothing is drawn.
        Bitmap bitmap = BitmapUtil.decode(this.mImageModel.getLocalPath(), true);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            ImageLoader.loadFile(this.mImageModel.getLocalPath(), this.mImageView, this.mImageWidth, this.mImageHeight);
        }
    }

    @Override // com.quanoto.modules.brick.image.AbsMediaProgressWidget
    public void resetUploadAction() {
        // Releases the upload service if one was created; the field keeps the instance for later
        // uploads.
        NosUploadService service = this.iNosUploadService;
        if (service != null) {
            service.release();
        }
    }

    @Override // com.quanoto.modules.brick.image.AbsMediaProgressWidget
    public void startUploadAction() {
        ImageGallery.ImageItem imageItem = this.mImageModel;
        // Starts only from status 1 with ExportVideo extra data. The status then moves to 2, so
        // repeated calls do nothing until a retry resets it to 1.
        if (imageItem != null && 1 == imageItem.getStatus() && (this.mExtraData instanceof ExportVideo)) {
            if (this.iNosUploadService == null) {
                NosUploadService uploadService = ServiceRegistry.get(SeedingService.class).createUploadService();
                this.iNosUploadService = uploadService;
                if (uploadService != null) {
                    uploadService.init();
                }
            }
            NosUploadService service = this.iNosUploadService;
            if (service != null) {
                service.upload((ExportVideo) this.mExtraData, this);
            }
            this.mImageModel.setStatus(2);
        }
    }

    public void onReceiveValue(ExportVideo exportVideo) {
        if (exportVideo != null) {
            int status = exportVideo.getStatus();
            // Status 4 reports progress, 5 failure and 6 success. A null value or any other status
            // is ignored.
            if (status != 4) {
                if (status != 5) {
                    if (status == 6) {
                        Object obj = this.mExtraData;
                        // On success, the upload id, video id and cover URL are copied into the
                        // held ExportVideo, the object that getExportVideo in
                        // ImageUploadWidgetWithVideo hands out.
                        if (obj instanceof ExportVideo) {
                            ((ExportVideo) obj).setUploadId(exportVideo.getUploadId());
                            ((ExportVideo) this.mExtraData).setAliVideoId(exportVideo.getAliVideoId());
                            ((ExportVideo) this.mExtraData).setCoverUrl(exportVideo.getCoverUrl());
                        }
                        succeedNotify();
                    }
                } else {
                    failedNotify();
                }
            } else {
                loadingNotify(exportVideo.getUploadProgress() == 100, exportVideo.getUploadProgress());
            }
        }
    }

    public VideoProgressWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoProgressWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
