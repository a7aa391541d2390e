/*
 * Frame view that previews a chosen photo with a delete button and a percentage overlay, and can
 * upload it. selectPhoto uploads the file through ImageUploader with a JPEG compressor.
 * selectIdCardPhoto reads the file, Base64-encodes it and posts it as JSON to the gateway. Both
 * report through UploadImageCallback. Every asynchronous callback compares its captured sequence
 * number with uploadSeq, so results from a superseded or deleted upload are dropped. mPath and
 * mPhotoState record what is shown, and deletePhoto resets both.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.BitmapUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.log2.ErrorReporter;
import app.ui.Base64Helper;
import imageprocess.ImageUploader;
import app.image2.ImageLoaderManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.image.RotationUtils;
import imaging.JpegCompressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadImageView extends FrameLayout {

    /**
     * A non-empty value makes a tap open the full-screen viewer instead of calling onImageClick.
     */
    public String mPath;
    private QuanotoImageView mShowView;
    private ImageView mDeleteIv;
    private TextView mLoadTv;
    /**
     * 0 means the default image is shown, 1 means a photo. Only showDeleteBtn reads it, to toggle
     * the delete icon.
     */
    private int mPhotoState;
    private int mLoadType;
    /**
     * Shown while empty and restored by deletePhoto. bulidDefaultImage and initNameAuthUpload
     * replace it.
     */
    private int mDefaultImage;
    /**
     * The size requested for network loads in showPhoto. It is separate from the view's own layout
     * size.
     */
    private int mImageWidth;
    private int mImageHeight;
    private View mGalleryContainer;
    private UploadImageCallback uploadImageViewCallBack;

    private RelativeLayout progressBar;

    /**
     * Bumped on each upload and on delete; only the upload holding the latest value may update
     * the view.
     */
    private int uploadSeq;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defaults must be set before initView, because initNormalUpload loads mDefaultImage right
     * away.
     */
    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPhotoState = 0;
        mLoadType = 0;
        mDefaultImage = R.drawable.ic_photo_gallery;
        initView(context);
    }

    public void initView(final Context context) {
        // In the layout editor nothing is inflated and the child fields stay null, so the other
        // methods cannot run in a preview.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.kl_widget_upload_image_item, this, true);
        mShowView = (QuanotoImageView) findViewById(R.id.iv_image);
        mDeleteIv = (ImageView) findViewById(R.id.invoice_photo_delete);
        mLoadTv = (TextView) findViewById(R.id.tv_load);
        mGalleryContainer = findViewById(R.id.rl_gallery_container);
        progressBar = (RelativeLayout) findViewById(R.id.photo_upload_progress);
        mShowView.setScaleType(ImageView.ScaleType.FIT_XY);
        // With a path, the viewer opens on a one-item list with image_type 1. Otherwise the
        // registered callback is called directly, so it must be set before the user can tap.
        mShowView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ObjectUtils.notEmpty(mPath)) {
                    Intent intent = new Intent(context, BannerImagePopActivity.class);
                    List<String> path = new ArrayList<>();
                    path.add(mPath);
                    intent.putExtra("image_url_list", ListUtils.copyOrNull(path));
                    intent.putExtra("image_type", 1);
                    context.startActivity(intent);
                } else {
                    uploadImageViewCallBack.onImageClick(UploadImageView.this);
                }

            }
        });
        mDeleteIv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Passing false means the callback's delete() is also called.
                deletePhoto(false);
            }
        });
        initNormalUpload();
    }

    /**
     * With a 1080 px screen, mImageWidth and mImageHeight become 216, while the view itself is
     * sized 540 minus scaleInt(15) on both sides.
     */
    private void initNormalUpload() {
        LayoutParams layoutParams = (LayoutParams) mShowView.getLayoutParams();
        mImageWidth = (DensityUtils.getScreenWidth() / 5);
        mImageHeight = mImageWidth;

        int padding = DensityUtils.getScreenWidth() / 2 - DensityUtils.scaleInt(15);
        if (layoutParams == null) {
            layoutParams = new LayoutParams(padding, padding);
        } else {
            layoutParams.width = padding;
            layoutParams.height = padding;
        }
        mShowView.setLayoutParams(layoutParams);

        mGalleryContainer.setPadding(0, 0, 0, 0);
        ImageLoaderManager.loadResourceImage(mDefaultImage, mShowView);
    }

    private void showDeleteBtn() {
        mDeleteIv.setVisibility(mPhotoState == 0 ? GONE : VISIBLE);
    }

    /**
     * Switches to the name-auth layout. With a 1080 px screen and scaleInt(20) = 60, the width is
     * 480 and the height is 480 * 18 / 28 = 308 in integer math. Multiplying before dividing keeps
     * that precision. The progress overlay gets the same size, so it covers the image exactly.
     */
    public void initNameAuthUpload() {
        int padding = DensityUtils.getScreenWidth() / 2 - DensityUtils.scaleInt(20);
        mImageWidth = padding;
        mImageHeight = padding * 18 / 28;
        LayoutParams layoutParams = (LayoutParams) mShowView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(mImageWidth, mImageHeight);
        } else {
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
        }
        mShowView.setLayoutParams(layoutParams);
        LayoutParams progressParams = (LayoutParams) progressBar.getLayoutParams();
        if (progressParams == null) {
            progressParams = new LayoutParams(mImageWidth, mImageHeight);
        } else {
            progressParams.width = mImageWidth;
            progressParams.height = mImageHeight;
        }
        progressBar.setLayoutParams(progressParams);
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setBackgroundColor(getResources().getColor(R.color.sc));
        padding = DensityUtils.scaleInt(8);
        mGalleryContainer.setPadding(padding, padding, padding, padding);

        mDefaultImage = R.drawable.name_auth_defult;
        ImageLoaderManager.loadResourceImage(mDefaultImage, mShowView);
    }


    public UploadImageView buildQuanotoScaleType(final ImageView.ScaleType scaleType) {
        mShowView.setScaleType(scaleType);
        return this;
    }

    /**
     * Shows the image now. It also becomes the image deletePhoto restores. mPhotoState is left
     * unchanged.
     */
    public UploadImageView bulidDefaultImage(final int resourcesId) {
        this.mDefaultImage = resourcesId;
        mShowView.setImageResource(mDefaultImage);
        return this;
    }

    /**
     * Height comes first but LayoutParams takes the width first. Fresh LayoutParams drop any
     * earlier margins or gravity. mImageWidth and mImageHeight keep their values, so network loads
     * still request the old size.
     */
    public UploadImageView bulidSize(final int height, final int width) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        mShowView.setLayoutParams(layoutParams);
        progressBar.setLayoutParams(new LayoutParams(width, height));
        return this;
    }

    /**
     * Bumping uploadSeq first makes every in-flight upload's later callbacks return early.
     * noCallback true suppresses delete().
     */
    private void deletePhoto(boolean noCallback) {
        uploadSeq++;
        mPath = null;
        mPhotoState = 0;
        mShowView.setImageResource(mDefaultImage);
        showDeleteBtn();
        mLoadTv.setText("0%");
        progressBar.setVisibility(GONE);
        if (ObjectUtils.notEmpty(uploadImageViewCallBack) && noCallback == false) {
            uploadImageViewCallBack.delete();
        }
    }

    /**
     * mPath is stored in every branch, including the reset branch.
     */
    public void showPhoto(String path, final int loadType) {
        mPath = path;
        if (loadType == 0) {// 1.从本地获取图片
            // The file's stored rotation in degrees, used below to turn the decoded bitmap
            // upright.
            int degree = RotationUtils.readRotation(mPath);
            final Bitmap bitmap;
            int padding = DensityUtils.getScreenWidth() / 2 - DensityUtils.scaleInt(15);
            // Uses the same square size as the view in initNormalUpload as the decode target.
            bitmap = BitmapUtils.decodeSampledFile(mPath, padding, padding);
            final Bitmap result;
            if (degree != 0) {
                // 按图片角度旋转
                result = RotationUtils.rotate(bitmap, degree);
            } else {
                result = bitmap;
            }

            mShowView.setImageBitmap(result);
            mPhotoState = 1;
        } else if (loadType == 1) {// 2.网络获取图片
            ImageOptions2 options = new ImageOptions2()
                    .setUrl(path)
                    .setSize(mImageWidth, mImageHeight)
                    .setDraweeView(mShowView);
            ImageLoaderManager.displayImage(options);
            mPhotoState = 1;
        } else {
            mPhotoState = 0;
            ImageLoaderManager.loadResourceImage(mDefaultImage, mShowView);
        }
        showDeleteBtn();
    }

    public void selectPhoto(String imagePath, final boolean shouldUpload) {
        selectPhoto(ImageUploader.USER_IMAGE_URL,imagePath,shouldUpload);
    }

    /**
     * With shouldUpload false, only a local preview is shown. Otherwise the preview, the 0%
     * overlay and the upload start together. The network check only shows a toast; the upload
     * still starts.
     */
    public void selectPhoto(String imageUrl, String imagePath, final boolean shouldUpload) {
        if (!shouldUpload) {
            showPhoto(imagePath, 0);
            return;
        }
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToast("网络连接异常，请检查网络后，重新上传");
        }
        progressBar.setVisibility(VISIBLE);
        mLoadTv.setText("0%");
        showPhoto(imagePath, 0);
        // The pre-increment gives this upload the newest value, and the callbacks capture it for
        // the staleness checks.
        final int seq = ++uploadSeq;
        ImageUploader uploader = new ImageUploader(imageUrl, imagePath, 600, 800, new ImageUploader.UploadCallback() {
            @Override
            public void onFailure(int retCode, String retMsg) {
                if (seq != uploadSeq) {
                    return;
                }
                // The app callback is told first. deletePhoto(false) below then also calls its
                // delete(), so a failure reaches the callback as fail followed by delete.
                if (!ObjectUtils.isEmpty2(uploadImageViewCallBack)) {
                    uploadImageViewCallBack.fail(retMsg);
                }
                ToastUtils.showTextToast(retMsg);
                progressBar.setVisibility(GONE);
                deletePhoto(false);
                mLoadTv.setText("0%");
            }

            @Override
            public void onSuccess(String result) {
                if (seq != uploadSeq) {
                    return;
                }
                // The overlay is hidden and the label reset only inside this check. With no
                // callback registered, the overlay stays visible.
                if (!ObjectUtils.isEmpty2(uploadImageViewCallBack)) {
                    mLoadTv.setText("100%");
                    uploadImageViewCallBack.onUploadSuccess(result);
                    progressBar.setVisibility(GONE);
                    mLoadTv.setText("0%");
                }
            }
        }).addCompressor(new JpegCompressor());

        // The listener is set before upload(), so progress from the first bytes is shown. The
        // label shows the integer percentage the uploader reports.
        uploader.listener =new ImageUploader.ProgressListener(){
            @Override
            public void onProgress2(long byteWritten, long contentLength, boolean done, int progress) {
                mLoadTv.setText(progress+"%");
            }
        };
        uploader.upload();
    }

    /**
     * 上传身份证照片，base64的格式
     *
     * @param authType     姓名认证的id
     */
    public void selectIdCardPhoto(final String imagePath, final boolean shouldUpload, final int authType) {
        // Unlike selectPhoto, shouldUpload false or an empty path returns without any preview.
        if (!shouldUpload || TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToast("网络连接异常，请检查网络后，重新上传");
        }
        // inJustDecodeBounds reads only the header, so outMimeType is available without loading
        // the pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        final String mimeType = opts.outMimeType;


        progressBar.setVisibility(VISIBLE);
        mLoadTv.setText("0%");
        showPhoto(imagePath, 0);
        final int seq = ++uploadSeq;


        // Reading and encoding run on the IO scheduler, and the result handlers run on the main
        // thread. If getBytesFromPath returns null, RxJava 2's map signals an error, which reaches
        // the error handler below.
        Observable.just(imagePath)
                .map((t) -> {
                    return getBytesFromPath(t);
                })
                .map((t) -> {
                    return Base64Helper.encodeBase64(t);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> {
                    if (seq != uploadSeq) {
                        return;
                    }
                    // An empty encoding hides the overlay but keeps the preview and mPath, unlike
                    // the failure paths that call deletePhoto.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showTextToast("文件异常，请重新上传");
                        progressBar.setVisibility(GONE);
                    } else {
                        // For a JPEG the body value is data:image/jpeg;base64, followed by the
                        // encoded bytes. seq is passed on so the network callbacks run the same
                        // staleness check.
                        uploadIdCardBase64Info("data:" + mimeType + ";base64," + s, authType, seq);
                    }
                }, (e) -> {
                    if (seq != uploadSeq) {
                        return;
                    }
                    ToastUtils.showTextToast("文件异常，请重新上传");
                    progressBar.setVisibility(GONE);
                });
    }

    public interface UploadImageCallback {

        /**
         * 上传是失败
         */
        void fail(String retMsg);

        /**
         * 删除图片
         */
        void delete();

        /**
         * 上传成功，把返回值向上传递
         */
        void onUploadSuccess(String result);

        void onImageClick(UploadImageView uploadImgView);
    }

    public void setUploadImageViewCallBack(UploadImageCallback uploadImageViewCallBack) {
        this.uploadImageViewCallBack = uploadImageViewCallBack;
    }

    /**
     * Reads the whole file in 4 KB chunks into memory. It returns null when the file is missing or
     * a read fails. Both streams are closed in finally whatever the outcome.
     */
    private byte[] getBytesFromPath(String string) {
        byte[] bytes = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(new File(string));
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n = 0;
            while ((n = fis.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
            bytes = baos.toByteArray();
        } catch (FileNotFoundException e) {
            ErrorReporter.printIfDebug(e);
        } catch (IOException e) {
            ErrorReporter.printIfDebug(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Posts {imageBase, authType} as JSON to /gw/nameauth/image on the gateway host. The parser
     * maps the response to ImageUploaderModel with fastjson.
     */
    private void uploadIdCardBase64Info(String imageBase, int authType, final int seq) {
        final RequestBuilder requestBuilder = new RequestBuilder();
        JSONObject json = new JSONObject();
        json.put("imageBase", imageBase);
        json.put("authType", authType);
        requestBuilder.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/nameauth/image")
                .setBody(json);
        JsonResponseParser<ImageUploaderModel> parser = new JsonResponseParser<ImageUploaderModel>() {

            @Override
            public ImageUploaderModel onSimpleParse(String response) {
                // A response that isEmptyChars flags gives null instead of a parse.
                if (StringHelper.isEmptyChars(response))
                    return null;
                return JSON.parseObject(response, ImageUploaderModel.class);
            }
        };
        requestBuilder.setParser(parser);
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<ImageUploaderModel>() {

            @Override
            public void onError(int i, String s, Object o) {
                if (seq != uploadSeq) {
                    return;
                }
                // Same order as the multipart failure path: fail, a toast, then deletePhoto, which
                // also calls delete().
                if (!ObjectUtils.isEmpty2(uploadImageViewCallBack)) {
                    uploadImageViewCallBack.fail(s);
                }
                ToastUtils.showTextToast(s);
                progressBar.setVisibility(GONE);
                deletePhoto(false);
                mLoadTv.setText("0%");
            }

            @Override
            public void onSuccess2(ImageUploaderModel imageUploaderModel) {
                if (seq != uploadSeq) {
                    return;
                }
                if (!ObjectUtils.isEmpty2(uploadImageViewCallBack)) {
                    mLoadTv.setText("100%");
                    // A null model removes the photo and shows a toast, but calls only delete() on
                    // the callback, not fail().
                    if (imageUploaderModel != null) {
                        uploadImageViewCallBack.onUploadSuccess(imageUploaderModel.getImageUrl());
                    } else {
                        deletePhoto(false);
                        ToastUtils.showTextToast("上传失败");
                    }
                    progressBar.setVisibility(GONE);
                    mLoadTv.setText("0%");
                }
            }
        });
        // A new engine is created for each request, and nothing here keeps a reference to cancel
        // it.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(requestBuilder);
    }
}
