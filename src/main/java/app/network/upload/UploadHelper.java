/*
 * Uploads a local file through an upload SDK and delivers the outcome to an UploadListener on the
 * main thread. uploadFile gets the shared uploader from getUploader, which re-runs initUploader
 * when the uploader says it is not initialized. It then builds a request with buildUploadFile and
 * starts an asynchronous upload. Each SDK event is forwarded only while the listener reports
 * itself alive, and is dispatched through runOnMainThread. The environment index comes from a
 * stored preference, and the final URL is derived by buildFileUrl.
 */
package app.network.upload;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import task.DelayedTask;

import app.util.PreferenceUtils;

import uploadconfig.UploadConfig;
import uploadconfig.UploadConfigProvider;

import task.TaskExecutor;

import java.util.Map;

import config.AppConfig;
import app.util.AppContextHolder;

import uploader.ImageUploadResult;
import uploader.UploadCallback;
import uploader.UploadError;
import uploader.UploadRequest;
import uploader.UploadSdk;
import uploader.Uploader;
import uploader.UploaderFactory;

public class UploadHelper {

    /**
     * 构建上传任务
     *
     * @param bizType   bizType 服务业务
     * @param fileName  元信息
     * @param localPath localPath 文件路径
     */
    public static UploadRequest buildUploadFile(String bizType, final Map<String, String> fileName, String localPath) {
        // The suffix is computed once, when the request is built, and keeps its leading dot, so
        // "/a/b.jpg" reports ".jpg".
        final String fileType = getFileSuffix(localPath);
        // A null bizType falls back to "quanoto_app_common" when read. The meta map is returned as
        // given and may be null.
        return new UploadRequest() {
            @Override
            public String getBizType() {
                return null == bizType ? "quanoto_app_common" : bizType;
            }

            @Override
            public String getFilePath() {
                return localPath;
            }

            @Override
            public String getFileType() {
                return fileType;
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return fileName;
            }

        };
    }


    /**
     * Maps the stored switch to an index: "online" gives 0, "pre" gives 1 and "daily" gives 2. Any
     * other value, or no stored value, falls back to 0, the same as online.
     */
    public static int getEnvType() {
        String envSwitch = PreferenceUtils.getString("MtopEnvSwitch", "online");
        if ("online".equals(envSwitch)) {
            return 0;
        } else if ("pre".equals(envSwitch)) {
            return 1;
        } else if ("daily".equals(envSwitch)) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns -10000 when there is no error object or its code does not parse as an integer, so a
     * code of "403" yields 403 while "E12" yields -10000.
     */
    public static int parseErrorCode(UploadError error) {
        if (error == null)
            return -10000;
        try {
            return Integer.parseInt(error.code);
        } catch (Exception e) {
            e.printStackTrace();
            return -10000;
        }
    }

    public static String getFileSuffix(String filePath) {
        String fileType = "";
        if (!TextUtils.isEmpty(filePath)) {
            int typeIndex = filePath.lastIndexOf('.');
            // Using > 0 instead of >= 0 means a dot at index 0 is not a suffix: "/a/b.png" gives
            // ".png", while ".hidden" and "noext" both give an empty string.
            if (typeIndex > 0) {
                fileType = filePath.substring(typeIndex);
            }
        }
        return fileType;
    }

    /**
     * Returns null for a null result.
     */
    public static String buildFileUrl(ImageUploadResult result) {
        if (result == null)
            return null;
        String url = result.getFileUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http"))
                return url;
            return String.format("https://%s", url);
        }
        // 备份方案
        JSONObject json = JSON.parseObject(result.getJsonResult());
        if (json == null)
            return null;
        String ossObjectKey = json.getString("ossObjectKey");
        return String.format("https://%s.oss.kaolacdn.com/%s", json.getString("ossBucketName"), ossObjectKey);
    }

    public static void runOnMainThread(DelayedTask runnable) {
        if (runnable == null)
            return;

        // On the main thread the task runs synchronously before this method returns; from any
        // other thread it is posted and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            TaskExecutor.getInstance().postOnMainThread(runnable);
        }
    }


    /**
     * Returns null when the factory has no uploader. The returned instance is the one fetched
     * before any re-initialization.
     */
    public static Uploader getUploader() {
        Uploader uploader = UploaderFactory.get();
        // An uninitialized uploader triggers initUploader with the app-wide context and name, so
        // uploads still work when startup initialization did not run.
        if (uploader != null && !uploader.isInitialized()) {  // 有时候可能没有初始化
            initUploader(AppContextHolder.context, AppConfig.appName);
        }
        return uploader;
    }


    /**
     * Resets the SDK, registers the same app name as host for environment indexes 0, 1 and 2, then
     * installs a config whose envType comes from getEnvType. A changed stored environment
     * therefore takes effect on the next initialization.
     */
    public static void initUploader(Context context, String appName) {
        int envType = getEnvType();
        UploadSdk.reset(context);
        UploadSdk.setHost(0, appName);
        UploadSdk.setHost(1, appName);
        UploadSdk.setHost(2, appName);
        UploadConfig config = new UploadConfig(context);
        config.envType = envType;
        UploadSdk.setConfigProvider(new UploadConfigProvider(context, config));
    }


    /**
     * Gives every UploadCallback method an empty body, so the callback in uploadFile overrides
     * only the events it forwards.
     */
    public static class UploadCallbackAdapter implements UploadCallback {

        @Override
        public void onStart(UploadRequest request) {
        }

        @Override
        public void onWait(UploadRequest request) {
        }

        @Override
        public void onCancel(UploadRequest request) {
        }

        @Override
        public void onProgress(UploadRequest request, int percent) {
        }

        @Override
        public void onPause(UploadRequest request) {
        }

        @Override
        public void onFailure(UploadRequest request, UploadError error) {
        }

        @Override
        public void onSuccess(UploadRequest request, ImageUploadResult result) {
        }

        @Override
        public void onResume(UploadRequest request) {
        }
    }


    /**
     * 上传文件
     *
     * @param bizType     对象类型
     * @param fileName    元信息
     * @param filePath    文件path
     * @param outListener listener
     */
    public static UploadHandle uploadFile(String bizType, final Map<String, String> fileName, final String filePath, final UploadListener outListener) {
        Uploader uploader = getUploader();

        UploadRequest request = UploadHelper.buildUploadFile(bizType, fileName, filePath);

        final boolean[] isStarted = {false};
        // When getUploader returns null, nothing is uploaded and no listener method is called.
        if (uploader != null) {
            isStarted[0] = uploader.uploadAsync(request, new UploadCallbackAdapter() {

                @Override
                public void onCancel(UploadRequest request) {
                    if (UploadHelper.isCallbackValid(outListener)) {
                        // Cancellation is reported as error code -10001, with the file path passed
                        // as both the source and the path argument.
                        UploadHelper.postToMain(new DelayedTask(() -> outListener.onError(filePath, -10001, filePath, "Canceled")
                                , null));
                    }
                }

                @Override
                public void onFailure(UploadRequest request, UploadError error) {
                    if (UploadHelper.isCallbackValid(outListener)) {
                        UploadHelper.postToMain(new DelayedTask(() -> {

                            // The numeric code comes from errorCodeOf, which falls back to -10000.
                            // The message still carries the raw code, subcode and text.
                            outListener.onError(filePath, UploadHelper.errorCodeOf(error), filePath,
                                    String.format("code:%s, subcode:%s, msg:%s"
                                            , error.code, error.subCode, error.msg));
                        }, null));
                    }
                }

                @Override
                public void onProgress(UploadRequest request, int percent) {
                    if (UploadHelper.isCallbackValid(outListener)) {
                        UploadHelper.postToMain(new DelayedTask(() -> {
                            // Progress is reported as a percentage against a fixed total of 100.
                            outListener.onProgress(filePath, percent, 100);
                        }, null));
                    }
                }

                @Override
                public void onSuccess(UploadRequest request, ImageUploadResult result) {
                    if (UploadHelper.isCallbackValid(outListener)) {
                        // The URL is resolved on the callback thread before anything is posted. An
                        // empty URL is reported as error -10002, and the return keeps the success
                        // call from also being posted.
                        String fileUrl = UploadHelper.resolveFileUrl(result);
                        if (TextUtils.isEmpty(fileUrl)) {
                            UploadHelper.postToMain(new DelayedTask(() -> {
                                outListener.onError(filePath, -10002, fileUrl, "parse file url fail, http url is empty");
                            }, null));
                            return;
                        }
                        UploadHelper.postToMain(new DelayedTask(() -> {
                            outListener.onSuccess(filePath, filePath, fileUrl);
                        }, null));
                    }
                }

            }, null);

        }


        return new UploadHandle() {
        };
    }

    public static abstract interface UploadHandle {
    }


    /**
     * True only for a non-null listener whose isAlive is true. Each forwarded event checks this on
     * the SDK callback thread, and the posted task does not check it again.
     */
    public static boolean isCallbackValid(UploadListener callback) {
        return isCallbackAlive(callback);
    }

    public static boolean isCallbackAlive(UploadListener callback) {
        return null != callback && callback.isAlive();
    }

    public static String resolveFileUrl(ImageUploadResult result) {
        return buildFileUrl(result);
    }

    public static void postToMain(DelayedTask runnable) {
        runOnMainThread(runnable);
    }

    public static int errorCodeOf(UploadError e) {
        return parseErrorCode(e);
    }

}
