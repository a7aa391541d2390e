/*
 * Lets the page pick an image by camera or album, resolves the result to a local file path,
 * uploads it and sends the resulting URL back to the page. onEvent stores the context, callback
 * and request id in fields and shows a two-item dialog, and the chosen item starts the camera or
 * album through the router with request code 300. onActivityResult turns the returned Uri, or the
 * camera's temp file, into a path and hands it to uploadImage, whose asynchronous listener replies
 * using the stored fields. Every reply carries code 200 and msg OK, and only a successful upload
 * adds a body with the image URL list.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.AppUtils;
import com.quanoto.app.HTApplication;
import app.util.DeviceInfo;
import com.quanoto.base.util.NumberUtil;
import com.quanoto.base.util.StorageUtil;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.provider.FileProviderUtil;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.router.Router;
import app.dialog.DialogFactory;
import com.quanoto.modules.dialog.SingleSelectDialog;
import com.quanoto.modules.dialog.SingleSelectModel;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.MediaUriUtil;
import com.quanoto.modules.net.upload.ImageUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考拉上传图片响应方法
 *
 */
public class QuanotoUploadFileObserver implements JsResultObserver {

    /**
     * The callback, request id and context are overwritten on each onEvent and read later by the
     * upload listener, so replies always go to the most recent request.
     */
    private ContextJsonCallback mJsCallback;
    private int mMessageId;
    private Context mContext;
    /**
     * Set by the constructor and may be null; every use below checks it first.
     */
    private LoadingView mUploadProgress;
    /**
     * Kept so that a dialog which is still showing is not built a second time.
     */
    private SingleSelectDialog mDialog;
    /**
     * Camera output file name relative to the temp image dir; it is null after choosing the album.
     */
    private String mFilePath;

    public QuanotoUploadFileObserver(LoadingView loadingView) {
        mUploadProgress = loadingView;
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        mContext = context;
        mJsCallback = jsCallback;
        mMessageId = requestId;
        showImageSelectDialog();
    }

    @Override
    public String getJsMethod() {
        return "quanotoUploadFile";
    }

    /**
     * 展示选择对话框
     */
    private void showImageSelectDialog() {
        // A new dialog is built only when none exists or the last one is hidden, so calls made
        // while it shows do nothing.
        if (mDialog == null || !mDialog.isShowing()) {
            List<SingleSelectModel> itemList = new ArrayList<>();
            SingleSelectModel model = new SingleSelectModel();
            model.setContent(StringUtils.getString(R.string.take_photo));
            itemList.add(model);
            model = new SingleSelectModel();
            model.setContent(StringUtils.getString(R.string.choose_from_album));
            itemList.add(model);
            // The tapped item's list position goes to openImageChooser: 0 is take photo and 1 is
            // choose from album, in the order the items were added above.
            mDialog = DialogFactory
                    .getInstance()
                    .createSingleSelectDialog(mContext, null, itemList, (list, position) -> openImageChooser(position), 0);
            mDialog.show();
        }
    }

    /**
     * 调用拍照或者相册
     */
    private void openImageChooser(int position) {
        // Cleared first so an album pick never reuses an earlier camera file name.
        mFilePath = null;
        switch (position) {
            case 0:
                Date curDate = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                // The name is the current time as year_month_day_hour_minute_second.jpg, so two
                // shots within the same second get the same name.
                mFilePath = format.format(curDate) + ".jpg";
                Context mActivity = mContext;
                final String tempFilePath = mFilePath;
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                File tempPath = StorageUtil.getTempImageDir();
                File file = new File(tempPath.getAbsolutePath() + File.separator + tempFilePath);
                Uri toFileUri;
                if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.N) {
                    toFileUri = FileProviderUtil.getUriForFile(mActivity, file);
                    FileProviderUtil.addGrantFlags(cameraIntent);
                } else {
                    toFileUri = Uri.fromFile(file);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, toFileUri);
                GaiaRequest cameraRequest = GaiaRequest.builder().context(mActivity).intent(cameraIntent).build();
                // The router asks for the camera permission before starting; 300 is the value
                // getRequestCode returns.
                Router.with(mActivity).request(cameraRequest).withPermission(Manifest.permission.CAMERA).startForResult(300, null);
                break;
            case 1:
                Context cActivity = mContext;
                // Same code as the camera branch; onActivityResult never reads requestCode and
                // tells the two apart by whether the result Intent carries a data Uri.
                int requestCode = 300;
                Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoIntent.setType("image/*");
                GaiaRequest photoRequest = GaiaRequest.builder().context(cActivity).intent(photoIntent).build();
                Router.with(cActivity).request(photoRequest).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).startForResult(requestCode, null);
                break;
            // Any other position only closes and forgets the dialog.
            default:
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If resolving throws, the page gets the reply without a body.
        String fileUri = null;
        // A cancel or any other non-OK result still answers the page, with the body-less reply.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // An album pick returns the chosen Uri in data, while the camera writes to the
                // file given as EXTRA_OUTPUT, so with no data Uri the else branch rebuilds that
                // file's path.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();

                    Context context = mContext;
                    String path = null;
                    if (null != uri) {
                        // Document Uris are handled from KitKat on; before that, and for
                        // non-document Uris after it, the path is looked up through MediaUriUtil.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (context == null || uri == null) {
                                path = null;
                            } else {
                                // DocumentProvider
                                if (DocumentsContract.isDocumentUri(context, uri)) {
                                    // ExternalStorageProvider
                                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                        final String docId = DocumentsContract.getDocumentId(uri);
                                        // An id like "primary:DCIM/a.jpg" gives type "primary" and
                                        // the path external storage root + "/DCIM/a.jpg"; other
                                        // volumes leave path null so the fallback below copies the
                                        // content, and a primary id with no colon makes split[1]
                                        // throw.
                                        final String[] split = docId.split(":");
                                        final String type = split[0];

                                        if ("primary".equalsIgnoreCase(type)) {
                                            path = Environment.getExternalStorageDirectory() + "/" + split[1];
                                        }
                                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                        // DownloadsProvider
                                        final String id = DocumentsContract.getDocumentId(uri);
                                        // A "raw:" id carries the file path after the
                                        // four-character prefix, so
                                        // "raw:/storage/emulated/0/Download/a.jpg" yields
                                        // "/storage/emulated/0/Download/a.jpg"; ids that are
                                        // neither raw nor all digits leave path null.
                                        if (id.startsWith("raw:")) {
                                            path = id.substring(4);
                                        } else if (TextUtils.isDigitsOnly(id)) {
                                            // A numeric downloads document id is appended to the
                                            // public downloads content Uri.
                                            final Uri contentUri = ContentUris.withAppendedId(
                                                    Uri.parse("content://downloads/public_downloads"), NumberUtil.parseLong(id));
                                            path = MediaUriUtil.getDataColumn(context, contentUri, null, null);
                                        }
                                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                        // com.android.providers.media.MediaProvider
                                        final String docId = DocumentsContract.getDocumentId(uri);
                                        // An id like "image:42" picks the images table and queries
                                        // the row with _id 42; a type other than image, video or
                                        // audio leaves the table Uri null.
                                        final String[] split = docId.split(":");
                                        final String type = split[0];

                                        Uri contentUriMedia = null;
                                        if ("image".equals(type)) {
                                            contentUriMedia = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                        } else if ("video".equals(type)) {
                                            contentUriMedia = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        } else if ("audio".equals(type)) {
                                            contentUriMedia = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        }
                                        String selectionMedia = "_id=?";
                                        String[] selectionArgsMedia = new String[]{split[1]};
                                        path = MediaUriUtil.getDataColumn(context, contentUriMedia, selectionMedia, selectionArgsMedia);
                                    }
                                } else {
                                    // 4.4以后处理由媒体选择器返回的Content Uri
                                    path = MediaUriUtil.getRealPathFromUri(context, uri);
                                }
                            }
                        } else {
                            // 4.4以前处理由媒体选择器返回的Content Uri
                            path = MediaUriUtil.getRealPathFromUri(context, uri);
                        }
                    }
                    fileUri = path;
                    // When no file path resolves, a content Uri is copied to a temp file and any
                    // other Uri's own path is used instead.
                    if (StringUtils.isBlank(fileUri)) {
                        fileUri = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? copyToTempFile(uri) : uri.getPath();
                    }
                } else {
                    // Same temp dir and mFilePath as openImageChooser used, so this is the file
                    // the camera was told to write.
                    final String tempFilePath = mFilePath;
                    File tempPath = StorageUtil.getTempImageDir();
                    fileUri = tempPath.getAbsolutePath() + File.separator + tempFilePath;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                replyWithoutImage();
                return;
            }
            // The upload call sits outside the try, so errors thrown from it do not lead to the
            // body-less reply here.
            uploadImage(fileUri);
        } else {
            replyWithoutImage();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String fileUri) {
        // A blank path returns without uploading and without any reply to the page.
        if (!StringUtils.isBlank(fileUri)) {
            //显示进度loading
            if (mUploadProgress != null) {
                mUploadProgress.setLoadingTransLate();
            }
            String versionCode = String.valueOf(AppUtils.getVersionCode(HTApplication.getInstance().getApplicationContext()));
            // With version code 120 the URL becomes UPLOAD_URL + "?platform=platform&version=120".
            String uploadUrl = ImageUploader.UPLOAD_URL + "?platform=platform&version=" + versionCode;
            // The listener runs later and replies through the fields set in onEvent, not through
            // values captured at this point.
            new ImageUploader(uploadUrl, fileUri, 600, 600, new ImageUploader.UploadListener() {
                @Override
                public void onSuccess(final String netUrl) {
                    try {
                        // Builds {"code":200,"msg":"OK","body":{"imageUrlList":[netUrl]}}, and the
                        // loading view is hidden only after the reply is sent.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 200);
                        jsonObject.put("msg", "OK");
                        JSONObject data = new JSONObject();
                        JSONArray imageUrlList = new JSONArray();
                        imageUrlList.add(netUrl);
                        data.put("imageUrlList", imageUrlList);
                        jsonObject.put("body", data);
                        if (mJsCallback != null) {
                            mJsCallback.onCallback(mContext, mMessageId, jsonObject);
                        }
                        if (mUploadProgress != null) {
                            mUploadProgress.setVisibility(View.GONE);
                            mUploadProgress.setLoadingNoTransLate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed upload sends the same body-less reply as replyWithoutImage; the
                    // uploader's code and msg are not passed on to the page.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 200);
                        jsonObject.put("msg", "OK");
                        if (mJsCallback != null) {
                            mJsCallback.onCallback(mContext, mMessageId, jsonObject);
                        }
                        if (mUploadProgress != null) {
                            mUploadProgress.setVisibility(View.GONE);
                            mUploadProgress.setLoadingNoTransLate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).upload();
            // loadingShow runs right after upload() is called, on top of the setLoadingTransLate
            // switch above; both listeners undo this with GONE and setLoadingNoTransLate.
            if (mUploadProgress != null) {
                //显示loading
                mUploadProgress.loadingShow();
            }
        }
    }

    /**
     * Sends code 200 and msg OK with no body; used for a cancel and for errors while resolving the
     * picked image.
     */
    private void replyWithoutImage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("msg", "OK");
            if (mJsCallback != null) {
                mJsCallback.onCallback(mContext, mMessageId, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String copyToTempFile(Uri uri) throws IOException {
        // Named pick_ plus the current milliseconds, in the same temp dir as camera shots.
        File file = new File(StorageUtil.getTempImageDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams even if copying fails, and the IOException then
        // reaches the catch in onActivityResult.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Matches the code passed to startForResult for both camera and album.
     */
    @Override
    public int getRequestCode() {
        return 300;
    }
}
