/*
 * Lets a page take or choose one photo and get back its uploaded URL. onEvent stores the context,
 * callback and messageId and shows a two-option chooser: option 0 starts the camera writing into a
 * timestamped cache file, and option 1 starts a gallery pick. onActivityResult turns the result
 * into a local path, taken from the camera file, from the picked Uri's real path, or from a cache
 * copy of its content, and uploadImage sends it through ImageUploader. Every outcome replies
 * {"code":200,"msg":"OK"}, with body.imageUrlList only on success. Only one call can be pending,
 * because a new onEvent overwrites the fields.
 */
package com.quanoto.modules.jsbridge.event;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import imageprocess.ImageUploader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.dialog.SingleSelectModel;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;
import com.quanoto.modules.net.LoadingView;

import app.util.DeviceInfo;
import app.util.StorageUtils2;
import app.util.StringHelper;

import app.startup.AppInfo2;
import app.util.AppContextHolder;
import app.activity2.ActivityResultListener;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import fileutil.FileUriUtils;
import router.RouterInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.melsatia.ContextJsonCallback;

/**
 * Handler for "quanotoUploadFile": offers camera or gallery, then uploads the image. Call state
 * lives in fields because the result comes back later, through onActivityResult.
 */
public class JsObserverQuanotoUploadFile implements JsResultObserver {

    /**
     * Callback, message id and context of the latest onEvent; the reply after an activity result
     * goes to whatever is stored here at that moment.
     */
    private ContextJsonCallback mJsCallback;
    private int mMessageId;
    private Context mContext;
    /**
     * Cache-relative name of the camera target, set only for option 0 and reset to null on every
     * choice; onActivityResult uses it when the result carries no Uri.
     */
    private String mFilePath;
    /**
     * Set only by the one-argument constructor, and every use is null-checked, so without it
     * uploads run with no loading UI.
     */
    private LoadingView mUploadProgress;
    /**
     * The chooser dialog, kept so that a second request while it is showing does not open another
     * one.
     */
    private MessageDialog mDialog;

    /**
     * Static helpers that build the camera and gallery intents and turn a content Uri into a file
     * system path.
     */
    public static class FilePathUtils {
        /**
         * Joins the app cache directory with a relative name, e.g. "a.jpg" becomes "<cache
         * dir>/a.jpg"; nothing is created on disk.
         */
        public static String getCacheFilePath(Context context, String filePath){
            File cacheDir = StorageUtils2.getCacheDirectory(context);
            return cacheDir.getAbsolutePath() + File.separator + filePath;
        }

        public static void pickImage(Context context, int requestCode, final ActivityResultListener listener) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            RouterInitializer.createRouter(context)
                    .intent(intent)
                    .withPermission("android.permission.READ_EXTERNAL_STORAGE")
                    .startForResult(requestCode, listener);
        }

        /**
         * Starts the camera with EXTRA_OUTPUT pointing at filePath inside the cache directory and
         * returns that Uri; the camera app writes the file itself.
         */
        public static Uri captureImage(Context context, String filePath, int requestCode, final ActivityResultListener listener){
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri tempUri;
            File cacheDir = StorageUtils2.getCacheDirectory(context);
            File tempFile = new File(cacheDir.getAbsolutePath() + File.separator + filePath);
            if (DeviceInfo.getSdkInt() >= 24) {
                tempUri = FileUriUtils.getFileUri(context, tempFile);
                FileUriUtils.addReadWriteFlags(intent);
            } else {
                tempUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            RouterInitializer.createRouter(context)
                    .intent(intent)
                    .withPermission("android.permission.CAMERA")
                    .startForResult(requestCode, listener);
            return tempUri;
        }

        public static String resolveUriPath(Context context, Uri uri) {
            return getRealPathFromUri(context, uri);
        }

        public static String getDataPathFromUri(Context context,Uri uri) {
            return getDataColumn(context, uri, null, null);
        }

        /**
         * DocumentsContract.isDocumentUri needs API 19, hence the annotation. Plain content Uris
         * are resolved by querying their _data column, and document Uris are decoded from their
         * document id.
         */
        @TargetApi(19)
        public static String getRealPathFromUri(Context context, Uri contentUri) {
            String result = null;
            if(context == null || contentUri == null){
                return result;
            }
            if (!DocumentsContract.isDocumentUri(context, contentUri)) {
                return getDataPathFromUri(context, contentUri);
            }

            if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                // For example, docId "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage directory plus "/DCIM/a.jpg"; other volumes fall
                // through to return null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            else if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                // For example, "image:42" selects the Images table and queries it with _id=42; the
                // type picks the image, video or audio table.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri1 = null;
                if ("image".equals(type)) {
                    contentUri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("video".equals(type)) {
                    contentUri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("audio".equals(type)) {
                    contentUri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[] {split[1]};

                return getDataColumn(context, contentUri1, selection, selectionArgs);
            }
            return null;
        }

        /**
         * Queries only the DATA column and returns its value from the first row, or null when the
         * cursor is null or empty; finally closes the cursor even when the query or the read
         * throws.
         */
        public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
            Cursor cursor = null;
            final String column = MediaStore.Images.Media.DATA;
            final String[] projection = { column };
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndexOrThrow(column);
                    return cursor.getString(index);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        public static String getSafeFilePath(Context context, Uri uri){
            if(uri == null){
                return null;
            }
            return resolveUriPath(context, uri);
        }
    }

    public JsObserverQuanotoUploadFile() {
    }

    public JsObserverQuanotoUploadFile(LoadingView loadingView) {
        mUploadProgress= loadingView;
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // These fields are stored even when the chooser is already showing, so the pending choice
        // answers this latest caller.
        mContext = context;
        mJsCallback = callback;
        mMessageId = messageId;
        showImageSelectDialog();
    }

    /**
     * accordion is the dialog index: 0 is the first option (take photo), 1 the second (gallery),
     * as built in showImageSelectDialog; any other index only closes the dialog.
     */
    private void openImageChooser(int accordion) {
        // Cleared first so that a gallery result cannot fall back to an earlier camera file name.
        mFilePath = null;
        switch (accordion) {
            case 0: {
                Date now = new Date(System.currentTimeMillis());
                // Names the camera file from the current time to the second, in the form
                // yyyy_MM_dd_HH_mm_ss plus .jpg.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                mFilePath = simpleDateFormat.format(now) + ".jpg";
                FilePathUtils.captureImage(mContext, mFilePath, getRequestCode(), null);
                break;
            }
            case 1: {
                FilePathUtils.pickImage(mContext, getRequestCode(), null);
                break;
            }
            default: {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                break;
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "quanotoUploadFile";
    }

    /**
     * Camera and gallery both use this one code, so onActivityResult tells them apart by whether
     * the result has a data Uri, not by requestCode.
     */
    @Override
    public int getRequestCode() {
        return 300;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results get the reply without an image.
        if (resultCode != Activity.RESULT_OK){
            replyWithoutImage();
            return;
        }

        String filePath = null;
        try {
            // No Uri means the camera case, and the picture is read from the cache file named by
            // mFilePath; a Uri means a picked item.
            if (data == null || data.getData() == null) {
                filePath = FilePathUtils.getCacheFilePath(mContext, mFilePath);
            }
            else {
                Uri uri = data.getData();
                String safeFilePath = null;
                // A failure to resolve the path is caught here, so the copy fallback still gets a
                // chance.
                try {
                    safeFilePath = FilePathUtils.getSafeFilePath(mContext, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the Uri cannot be mapped to a file, its content is copied to a cache file.
                filePath = StringHelper.isBlank(safeFilePath) ? copyUriToCache(uri) : safeFilePath;
            }
        }catch (Exception e) {
            // Reached when copying throws; filePath stays null, so uploadImage sends the reply
            // without an image.
            e.printStackTrace();
        }
        uploadImage(filePath);
    }

    /**
     * Copies the Uri's content to upload_<millis>.jpg in the cache directory and returns its
     * absolute path, or null when the resolver gives no stream.
     */
    private String copyUriToCache(Uri uri) throws IOException {
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        File out = new File(FilePathUtils.getCacheFilePath(mContext, "upload_" + System.currentTimeMillis() + ".jpg"));
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            // Each read moves at most 8192 bytes, so a 20000-byte image needs at least three
            // writes, e.g. 8192, 8192 and 3616.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            in.close();
            if (os != null) {
                os.close();
            }
        }
        return out.getAbsolutePath();
    }

    /**
     * The same reply as a failed upload: {"code":200,"msg":"OK"} with no body.
     */
    private void replyWithoutImage() {
        JSONObject result = new JSONObject();
        result.put("code", 200);
        result.put("msg", "OK");
        if (mJsCallback != null) {
            mJsCallback.onCallback(mContext, mMessageId, result);
        }
    }

    private void showImageSelectDialog() {
        // A call while the chooser is showing keeps that dialog; onEvent has already updated the
        // fields, so the choice answers the newer call.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // Insertion order sets the index the dialog reports: take photo is 0 and gallery is 1.
        ArrayList<SingleSelectModel> singleSelectModels = new ArrayList<>();
        SingleSelectModel takePhotoModel = new SingleSelectModel();
        takePhotoModel.setContent(StringHelper.getStringRes(R.string.take_photo));
        singleSelectModels.add(takePhotoModel);

        SingleSelectModel pickFromPhotoSelectModel = new SingleSelectModel();
        pickFromPhotoSelectModel.setContent(StringHelper.getStringRes(R.string.choose_photo_from_gallery));
        singleSelectModels.add(pickFromPhotoSelectModel);

        mDialog = DialogFactory.getInstance().createSingleSelectDialog(mContext, null, singleSelectModels, (selectedModel, index) -> openImageChooser(index), 0);
        mDialog.show();
    }

    private void uploadImage(String imagePath) {
        // A blank path gets the reply without an image, and no loading view.
        if (StringHelper.isBlank(imagePath)) {
            replyWithoutImage();
            return;
        }

        if(mUploadProgress != null){
            // setLoadingTransLate is applied before the upload and undone by setLoadingNoTransLate
            // in both upload callbacks.
            mUploadProgress.setLoadingTransLate();
        }
        String version = String.valueOf(AppInfo2.getVersionCode(AppContextHolder.application.getApplicationContext()));
        // The URL carries the app version code as a query parameter, e.g. version code 123 gives
        // ?platform=platform&version=123.
        String url = ImageUploader.UPLOAD_IMAGE_URL + "?platform=platform&version=" + version;
        ImageUploader imageUploader = new ImageUploader(url, imagePath, 600, 600, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                // Success reply: {"code":200,"msg":"OK","body":{"imageUrlList":[imgUrl]}}, with
                // exactly one URL.
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", 200);
                    result.put("msg", "OK");
                    JSONObject data = new JSONObject();
                    JSONArray imgUrlList = new JSONArray();
                    imgUrlList.add(imgUrl);
                    data.put("imageUrlList", imgUrlList);
                    result.put("body", data);
                    if(mJsCallback != null){
                        mJsCallback.onCallback(mContext, mMessageId, result);
                    }
                    if(mUploadProgress != null){
                        mUploadProgress.setVisibility(View.GONE);
                        mUploadProgress.setLoadingNoTransLate();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // errorCode and msg are not passed on; the page gets the same reply as from
            // replyWithoutImage, and the loading view is hidden.
            @Override
            public void onFailure(int errorCode, String msg) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", 200);
                    result.put("msg", "OK");
                    if(mJsCallback != null){
                        mJsCallback.onCallback(mContext, mMessageId, result);
                    }
                    if(mUploadProgress != null){
                        mUploadProgress.setVisibility(View.GONE);
                        mUploadProgress.setLoadingNoTransLate();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageUploader.upload();

        if(mUploadProgress != null){
            mUploadProgress.loadingShow();
        }
    }
}
