/*
 * Uploads a local video through the VOD upload client while fetching upload credentials from the
 * server. Each upload method requests a config asynchronously and queues the file on the client
 * right away, and the config is stored when it arrives. startUpload starts the client, whose
 * onUploadStarted callback applies the stored auth and address. Progress, success and failure go
 * to the listener passed to startUpload. On token expiry, the titled flow fails while the
 * path-based flow refreshes and resumes.
 */
package app.video2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.video.aliyun.AliYunConfig;

import app.publish.track.SingletonFlag;
import app.util.PreferenceUtils;

public class VideoUploader extends VODUploadCallback {

    public VODUploadClient uploadClient;
    public AliYunConfig uploadConfig;
    /**
     * Set by uploadVideoWithTitle and never cleared here, so after that call token expiry always
     * reports failure instead of refreshing.
     */
    public boolean createVideoFlow;

    public VideoUploadListener uploadListener;

    public VideoUploader(Context context) {
        createVideoFlow = false;
        uploadClient = new VODUploadClientImpl(context);
        // This object is the client's callback, so the overrides below receive its upload events.
        uploadClient.init(this);
    }

    public void uploadVideo(String videoPath, CallbackHolder.Callback2<AliYunConfig> callback) {
        // An empty path fails with code -1 before any request is made or any file is queued.
        if(TextUtils.isEmpty(videoPath)) {
            callback.onFail(-1, "");
            return;
        }

        String videoName;
        String videoId;
        try {
            // Example: /sdcard/DCIM/clip.mp4 gives name clip.mp4 and id clip. A path with no slash
            // uses the whole path as the name, and a name with no dot is used as the id unchanged.
            videoName = videoPath.substring(videoPath.lastIndexOf("/") != -1 ? videoPath.lastIndexOf("/") + 1 : 0);
            videoId = videoName.substring(0,videoName.lastIndexOf(".") != -1 ? videoName.lastIndexOf(".") : videoName.length());
        }catch (Exception e){
            // If extraction throws, the current time in milliseconds becomes the id, and the name
            // is that id plus .mp4.
            videoId = String.valueOf(System.currentTimeMillis());
            videoName = videoId + ".mp4";
        }

        JSONObject params = new JSONObject();
        params.put("title", videoId);
        params.put("fileName", videoName);

        // The stored source value, 2 when unset, is sent to the server and also used as the VOD
        // category id.
        int from = PreferenceUtils.getInt("aliYunVideoUploadFrom", 2);
        params.put("from", from);

        AliYunConfigApi.fetchConfig(params, new CallbackHolder.Callback2<AliYunConfig>() {
            @Override
            public void onSuccess(AliYunConfig res) {
                uploadConfig = res;
                callback.onSuccess(res);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });

        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoId);
        vodInfo.setDesc(videoPath);
        vodInfo.setCateId(from);

        uploadClient.addFile(videoPath, vodInfo);
    }

    public void uploadVideoWithTitle(String videoPath, String videoTitle, CallbackHolder.Callback2<AliYunConfig> callback) {
        createVideoFlow = true;

        // A blank title is rejected with code -1 unless SingletonFlag is enabled; createVideoFlow
        // has already been set either way.
        if(!SingletonFlag.getInstance().isEnabled() && TextUtils.isEmpty(videoTitle)) {
            callback.onFail(-1, "");
            return;
        }
        // Titles longer than 20 characters keep only their first 20, so a 25-character title loses
        // its last five.
        if (!TextUtils.isEmpty(videoTitle) && videoTitle.length() > 20) {
            videoTitle = videoTitle.substring(0, 20);
        }

        JSONObject params = new JSONObject();
        params.put("title", videoTitle);

        AliYunConfigApi.fetchVideoToken(params, new CallbackHolder.Callback2<AliYunConfig>() {
            @Override
            public void onSuccess(AliYunConfig res) {
                uploadConfig = res;
                callback.onSuccess(res);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });

        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoTitle);
        vodInfo.setDesc(videoPath);

        uploadClient.addFile(videoPath, vodInfo);
    }

    public void startUpload(VideoUploadListener listener) {
        uploadListener = listener;
        uploadClient.start();
    }

    @Override
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
        // If the config has not arrived yet, no auth or address is set for this file.
        if (uploadConfig != null) {
            uploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadConfig.getUploadAuth(),
                    uploadConfig.getUploadAddress());
        }
    }

    @Override
    public void onUploadProgress(UploadFileInfo file, long uploadedSize, long totalSize) {
        if (uploadListener != null) {
            uploadListener.onProgress(uploadedSize, totalSize);
        }
    }

    @Override
    public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
        if (uploadListener != null) {
            uploadListener.onSuccess();
        }
    }

    @Override
    public void onUploadFailed(UploadFileInfo uploadFileInfo, String errCode, String errMsg) {
        if (uploadListener != null) {
            uploadListener.onFailure();
        }
    }

    @Override
    public void onUploadRetry(String code, String message) {

    }

    @Override
    public void onUploadRetryResume() {

    }

    @Override
    public void onUploadTokenExpired() {
        if (createVideoFlow) {
            if (uploadListener != null) {
                uploadListener.onFailure();
            }
        } else {
            JSONObject params = new JSONObject();
            // Without a stored config, the refresh request carries no video id.
            if (uploadConfig != null) {
                params.put("aliVideoId", uploadConfig.getAliVideoId());
            }
            AliYunConfigApi.refreshConfig(params, new CallbackHolder.Callback2<AliYunConfig>() {
                @Override
                public void onSuccess(AliYunConfig res) {
                    // The refreshed auth goes straight to the client and is not saved into
                    // uploadConfig. A null response triggers neither a resume nor a failure
                    // callback.
                    if (res != null) {
                        uploadClient.resumeWithAuth(res.getUploadAuth());
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (uploadListener != null) {
                        uploadListener.onFailure();
                    }
                }
            });
        }
    }

}
