/*
 * Base for a square tile that previews one local image and overlays its upload state. How the
 * image is shown and how the upload is run or cancelled are left to subclasses. Callers configure
 * the upload url, login need, interceptor, size and listener through the setters, then call
 * setData. setData stores the item, asks the subclass to display it, paints the overlay from the
 * item's status, and starts the upload unless it is already running or finished. Subclasses feed
 * progress back through updateUploadProgress and uploadImageFail, and detaching from the window
 * triggers resetUploadAction.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import imageprocess.FileInterceptor;
import imageprocess.ResizeInterceptor;

import com.quanoto.modules.brick.square.SquareFrameLayout;

public abstract class AbsMediaProgressWidget extends SquareFrameLayout {
    protected View mImageCover;
    protected QuanotoImageView mImageView;
    protected TextView mProgressLabel;
    /**
     * Stored by setSupportNOSUpload; this class never reads it.
     */
    protected boolean isSupportNOSUpload;

    /**
     * Set by setLoadListener and may stay null; this class never calls it itself.
     */
    protected UploadListener mLoadListener;
    protected ImageGallery.ImageItem mImageModel;
    /**
     * Caller-supplied tag from setData; it is null when the single-argument overload is used.
     */
    protected Object mExtraData;

    public interface UploadListener{
        public void onLoading(int progress);
        public void onLoadFail(String msg);
        public void onLoadSuccess();
    }

    public abstract void displayAction();

    public abstract void startUploadAction();

    public abstract void resetUploadAction();

    protected String mUploadImgUrl;
    protected FileInterceptor mFileInterceptor;
    protected boolean mNeedLogin;
    protected int mImageWidth;
    protected int mImageHeight;

    public AbsMediaProgressWidget(Context context) {
        this(context, null);
    }

    public AbsMediaProgressWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsMediaProgressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor, so the preview, label and cover exist before any setter or
     * setData call reaches them.
     */
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.media_widget_progress_layout, this, true);

        mImageView = (QuanotoImageView)findViewById(R.id.media_widget_img_preview);
        mProgressLabel = (TextView)findViewById(R.id.media_widget_progress_label);
        mImageCover = findViewById(R.id.media_widget_img_cover);
    }

    /**
     * Adds a size query only when the interceptor is an ResizeInterceptor with both sides
     * non-zero. For example, 300 by 200 turns "a.jpg" into "a.jpg?klsize=300x200". A null or empty
     * url comes back unchanged.
     */
    public String assembleKlSize(String url) {
        if (!TextUtils.isEmpty(url) && mFileInterceptor instanceof ResizeInterceptor) {
            int w = ((ResizeInterceptor) mFileInterceptor).width;
            int h = ((ResizeInterceptor) mFileInterceptor).height;
            if (w != 0 && h != 0) {
                return url + "?klsize=" +w + "x" + h;
            }
        }
        return url;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any upload for this tile when it leaves the window; binding the item again through
        // setData restarts it.
        resetUploadAction();
    }

    public void setData(ImageGallery.ImageItem imageItem){
        setData(imageItem,null);
    }

    public void setData(ImageGallery.ImageItem imageItem, Object tag){
        // A null item or one without a local path is ignored, so the previously bound item and its
        // overlay stay in place.
        if (imageItem == null){
            return;
        }

        if (TextUtils.isEmpty(imageItem.getLocalPath())){
            return;
        }

        mImageModel = imageItem;
        mExtraData = tag;

        displayAction();

        // Uploading shows the saved progress, waiting shows the waiting label through progress 0,
        // and success hides the overlay through 100. Any other status leaves the overlay as it
        // was.
        switch (mImageModel.getStatus()){
            case ImageGallery.ImageItem.IMAGE_STATUS_UPLOAD_FAIL:
                uploadImageFail();
                break;
            case ImageGallery.ImageItem.IMAGE_STATUS_UPLOADING:
                updateUploadProgress(mImageModel.getProgres());
                break;
            case ImageGallery.ImageItem.IMAGE_STATUS_UPLOAD_WAITING:
                updateUploadProgress(0);
                break;
            case ImageGallery.ImageItem.IMAGE_STATUS_SUCCESS:
                updateUploadProgress(100);
            default:
                break;
        }

        // Waiting, failed and unknown statuses start a new upload. Uploading and success do not,
        // so rebinding an item that is in flight or finished does not upload it a second time.
        if (ImageGallery.ImageItem.IMAGE_STATUS_UPLOADING != mImageModel.getStatus()
                && ImageGallery.ImageItem.IMAGE_STATUS_SUCCESS != mImageModel.getStatus()){
            startUploadAction();
        }
    }

    public void updateUploadProgress(int imgProgress){
        // Only exactly 100 hides the cover and label, and 0 shows the waiting text. Any other
        // value is formatted into the uploading string, for example 42, and values above 100 are
        // not clamped.
        if (100 == imgProgress){
            mImageCover.setVisibility(GONE);
            mProgressLabel.setVisibility(GONE);
        }
        else {
            mImageCover.setVisibility(VISIBLE);
            mProgressLabel.setVisibility(VISIBLE);
            mProgressLabel.setText( imgProgress == 0 ?
                    getResources().getString(R.string.media_upload_label_waiting) :
                    getResources().getString(R.string.media_upload_label_uploading, imgProgress));
        }
    }

    /**
     * Shows the cover and failure text whatever the earlier progress was; it does not start
     * another upload.
     */
    public void uploadImageFail(){
        mImageCover.setVisibility(VISIBLE);
        mProgressLabel.setText(getResources().getString(R.string.media_upload_label_failed));

        mImageCover.setVisibility(VISIBLE);
        mProgressLabel.setVisibility(VISIBLE);
    }

    public void setFileInterceptor(FileInterceptor interceptor) {
        // The first interceptor set is kept, and later calls, null included, are ignored. Until
        // one is set, assembleKlSize returns urls unchanged.
        if (mFileInterceptor != null) {
            return;
        }
        mFileInterceptor = interceptor;
    }

    public void setImageWidthHeight(int dtoWidth, int dtoHeight) {
        mImageWidth = dtoWidth;
        mImageHeight = dtoHeight;
    }

    public void setLoadListener(UploadListener loadListener) {
        mLoadListener = loadListener;
    }

    public void setSupportNOSUpload(boolean supportNOSUpload) {
        isSupportNOSUpload = supportNOSUpload;
    }

    public void setUploadNeedLogin(boolean uploadNeedLogin) {
        mNeedLogin = uploadNeedLogin;
    }

    public void setUploadUrl(String uploadUrl) {
        mUploadImgUrl = uploadUrl;
    }
}
