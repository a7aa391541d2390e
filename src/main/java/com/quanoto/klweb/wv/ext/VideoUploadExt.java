/*
 * Handles a gallery pick from the web page by uploading it and answering the JavaScript callback
 * with a JSON result. handle chooses by MIME type: MP4 goes through a duration check and a network
 * check before a video upload, other video types get a format dialog, and everything else is sent
 * as an image through ImageUploader. Upload callbacks and checks never touch the UI directly; they
 * post numbered messages to UploadHandler, which shows or dismisses the progress dialog, the Wi-Fi
 * prompt and the error dialogs. params and callbackContext are held in fields, so each call to
 * handle replaces the previous request's target.
 */
package com.quanoto.klweb.wv.ext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;
import android.view.View;

import app.dialog.DialogFactory;
import app.dialog.LoadingDialogs;
import app.dialog.MessageDialog;
import app.network.upload.UploadListener;
import app.network.upload.UploadShortcut;
import app.startup.AppInfo2;
import app.util.NetworkUtils2;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.TrackHelper;
import imageprocess.ImageUploader;
import app.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频上传实现
 */

public class VideoUploadExt extends CameraExtHandler {
    private ProgressDialog progressDialog;
    /**
     * Created without a Looper, so it is bound to the looper of the thread that constructs this
     * object, and every UI step posted below runs there.
     */
    private UploadHandler handler = new UploadHandler();
    private WVCameraExt.GalleryWidget params;

    private WVCallBackContext callbackContext;
    /**
     * Reported as urlType: 1 marks a video upload result, 0 an image upload result.
     */
    private static int defaultUrlType = 1;
    private static int fallbackUrlType = 0;
    /**
     * Read once when the object is built; fetchThumbnail sends it as the version query value.
     */
    private int version = AppInfo2.getVersionCode(AppContextHolder.context);

    private class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 and -1 end a video upload (success, error), 1 carries an Integer
            // percentage, 2 asks to confirm a mobile-network upload, and 3 to 5 show the duration,
            // format and no-network dialogs.
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    break;
                case -1:
                    dismissProgress();
                    break;
                case 1:
                    onProgress3((int) msg.obj);
                    break;
                case 2:
                    showWifiDialog();
                    break;
                case 3:
                case 4:
                case 5:
                    showErrorToast(msg.what);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handle(WVCameraExt.GalleryWidget params, WVCallBackContext callbackContext) {
        // A null request is answered with an empty error result and leaves the previous fields
        // untouched.
        if (params == null){
            TaoLog.d("UploadServicesExt", "UploadParams is null.");
            callbackContext.error(new WVResult());
            return;
        }
        this.callbackContext = callbackContext;
        this.params = params;

        // For example "video/mp4" takes this branch, "video/quicktime" gets the format dialog, and
        // "image/jpeg" or a null type falls through to the image upload. checkDuration runs first,
        // so an over-long clip never reaches the network check.
        if (params.mimeType != null && params.mimeType.contains("mp4")){
            if (checkDuration() && checkNetwork()) {
                startUpload();
            }
        } else if (params.mimeType != null && params.mimeType.contains("video")) {
            showFormatError();
        } else {
            fetchThumbnail();
        }
    }

    /**
     * Reads params.localPath, so it relies on handle having stored a non-null request; any JSON
     * failure is only printed.
     */
    private void reportError(int errorCode){
        try{
            JSONObject result = new JSONObject();
            result.put("code", errorCode);
            result.put("localPath", params.localPath);
            if (callbackContext != null){
                callbackContext.error(result.toString());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Success JSON carries code 200, msg "OK", the URL, its urlType and the local path, so the
     * page can match the reply to its file.
     */
    private void reportSuccess(String url, int urlType){
        try{
            JSONObject result = new JSONObject();
            result.put("code", 200);
            result.put("msg", "OK");
            result.put("resourceURL", url);
            result.put("urlType", urlType);
            result.put("localPath", params.localPath);
            if (callbackContext != null){
                callbackContext.success(result.toString());
            }
            new StringBuilder().append("result:").append(result.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private boolean checkDuration(){
        // Exactly 30000 still passes; anything larger posts code 3 and stops.
        if(params.duration > 30000){
            postMessage(handler, 3, null);
            return false;
        }

        return true;
    }

    private boolean checkNetwork(){
        // Only Wi-Fi starts at once; a non-Wi-Fi connection posts the confirm prompt and returns
        // false, so the upload then starts only from that dialog.
        boolean isWifi = "wifi".equals(NetworkUtils2.getNetworkType());
        if (isWifi) {
            return true;
        } else if (NetworkUtils2.isConnected()) {
            // 提示使用移动网络上传的提示
            postMessage(handler, 2, null);
        } else {
            postMessage(handler, 5, null);
        }
        return false;
    }

    private void dismissProgress(){
        LoadingDialogs.dismissProgress(progressDialog);
        progressDialog = null;
    }

    // 上传本地图片
    private void fetchThumbnail(){
        String platform = "platform";
        String versionStr = String.valueOf(version);
        // Query string is "?platform=platform&version=" plus the version code, appended to
        // ImageUploader.UPLOAD_IMAGE_URL.
        String url = ImageUploader.UPLOAD_IMAGE_URL +"?platform="+platform+"&version="+versionStr;
        new ImageUploader(url, params.localPath, 600, 600, new ImageUploader.UploadCallback(){
            @Override
            public void onSuccess(final String url){
                reportSuccess(url, fallbackUrlType);
            }

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                reportError(errorCode);
            }
        }).upload();
    }

    // 开始上传视频
    private void startUpload(){
        // Progress goes only to the handler; the page hears nothing until the final success or
        // error.
        showProgress();
        UploadShortcut.uploadCommon(params.localPath, new UploadListener() {
            @Override
            public void onProgress(Object tag, long current, long total) {
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. A total of zero gives a double
                // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                int progress = (int) (current * 1.0 / total * 100);
                postMessage(handler, 1, progress);
            }

            @Override
            public void onSuccess(Object tag, String url, String augustUrl) {
                // The page receives augustUrl, the listener's third argument, not url; the same
                // value is logged in the monitor alarm marked successful.
                postMessage(handler, 0, augustUrl);
                reportSuccess(augustUrl, defaultUrlType);
                Map map = new HashMap();
                map.put("urlStr", augustUrl);
                TrackHelper.sendMonitorAlarmBoxed(null, "Customer", "VideoUpload", "UploadServicesExt", null, null, map.toString(), Boolean.TRUE, true);
            }

            @Override
            public void onError(Object tag, int code, String aid, String msg) {
                // Here the alarm's "urlStr" entry holds the error code, and the final flag false
                // marks the failure.
                postMessage(handler, -1, msg);
                reportError(code);
                Map map = new HashMap();
                map.put("urlStr", String.valueOf(code));
                TrackHelper.sendMonitorAlarmBoxed(null, "Customer", "VideoUpload", "UploadServicesExt", null, null, map.toString(), Boolean.TRUE, false);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    /**
     * Each message comes from the handler's pool; obj may be null, except for code 1, where
     * handleMessage unboxes it as an int.
     */
    private void postMessage(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void showErrorToast(int type){
        String text = null;
        if(type == 3){
            text = "请将视频长度控制在30秒内";
        }else if(type == 4){
            text = "当前仅支持Mp4格式视频";
        }else if(type == 5){
            text = "当前网络异常";
        }
        if(text != null){
            DialogFactory.getInstance().createDialogWithTitle(context, "", text, null).show();
        }
    }

    private void showProgress(){
        // Only an Activity context gets a progress dialog; otherwise progressDialog stays null.
        if(context instanceof Activity){
            progressDialog = LoadingDialogs.createProgressDialog(context,"正在上传视频,请稍后...");
            progressDialog.setCancelable(false);
        }
    }

    private void showWifiDialog(){
        final MessageDialog dialog = DialogFactory.getInstance().createPlainDialog(context,"当前不在Wi-Fi环境","上传视频将花费您较多运营商流量，是否继续？","取消上传","我要继续");
        // The negative-button listener is the one that starts the upload and then closes the
        // dialog; no listener is set for the other button.
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpload();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showFormatError(){
        postMessage(handler, 4, null);
    }

    private void onProgress3(int progress){
    }
}
