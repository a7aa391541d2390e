/*
 * Uploads one local image. upload checks url and filePath, then runs doUpload on a shared
 * two-thread pool. doUpload passes the file through the interceptors in list order, each getting
 * the previous result. It then sends the file either through UploadShortcut, for the user and
 * upload image addresses, or as an OkHttp multipart POST. Results reach UploadCallback and
 * ProgressListener through tasks posted to TaskExecutor, and when the upload ends the processed
 * file is deleted unless it is the original.
 */
package imageprocess;

import android.text.TextUtils;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.core.task.QuanotoBlockingQueue;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.CookieSavingCallback;
import com.quanoto.modules.net.NetTrackModel;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestHelper;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.track.TrackHelper;

import app.image.ImageCompressor;
import app.network.progress.ProgressRequestBody;
import app.network.upload.UploadListener;
import app.network.upload.UploadShortcut;
import task.TaskExecutor;
import threads.RejectedTaskLogger;
import task.TaskThreadFactory;
import app.util.PackageChecker;
import app.util.StorageUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片上传器
 */
public class ImageUploader {
    /**
     * Created on the first upload and then shared by every ImageUploader.
     */
    public static Executor threadPool;

    public final static TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
    /**
     * Built from ApiHosts when the class loads. doUpload matches these with contains, so any url
     * containing one of them takes the UploadShortcut path.
     */
    public static final String USER_IMAGE_URL = ApiHosts.getSpHost() + "/api/user/image";
    public static final String UPLOAD_IMAGE_URL = ApiHosts.getSpHost() + "/api/upload/image";
    public final static String IMG_UPLOAD_URL = ApiHosts.getCommunityHost() + "/api/img/upload";

    public UploadCallback callback;
    public String url;
    public String filePath;
    /**
     * Handed to the callback on local, network and HTTP failures; a negative server code brings
     * the server's msg instead.
     */
    public String errorMessage = "图片上传失败，请重新上传";
    /**
     * Created lazily by parseResponse when left null.
     */
    public QuanotoResponseParser<String> responseParser;
    public ProgressListener listener;
    public String mimeType = "image/jpeg";
    public String formFieldName = "fileData";
    /**
     * Current file in the chain; after processing it is the file sent, and deleteTempFile removes
     * it when the upload ends.
     */
    public File file;
    /**
     * Run in list order; addInterceptor and addCompressor append after the four steps the
     * constructor adds.
     */
    public List<FileInterceptor> interceptors;
    /**
     * Merged over the default parameters, replacing values that have the same key.
     */
    public Map<String, String> headers;

    /**
     * 图片上传构造器
     *
     * @param url      待上传地址
     * @param filePath 待上传文件路径
     * @param width    文档上传需要压缩的宽度
     * @param height   文档上传需要压缩的高度
     * @param callback 回调
     */
    @Deprecated
    public ImageUploader(String url, String filePath, int width, int height, UploadCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
        interceptors = new ArrayList<>();
        //防止在压缩或者旋转的时候把原文件处理掉导致出错
        interceptors.add(new FileCopyInterceptor());
        interceptors.add(new RotateInterceptor());
        // 80 * 1024 * 1024 is 83,886,080 bytes; larger files are re-encoded to fit.
        interceptors.add(new SizeLimitInterceptor(80 * 1024 * 1024));//图片大小限制
        // A width or height of -1 makes this step pass the file through.
        interceptors.add(new ResizeInterceptor(width, height));
    }

    /**
     * 添加文件处理器
     */
    public void addInterceptor(FileInterceptor interceptor) {
        // Null is ignored; other interceptors run after those already in the list.
        if (interceptor == null) {
            return;
        }

        this.interceptors.add(interceptor);
    }

    /**
     * Returns this so calls can be chained; a null compressor makes the added step pass the file
     * through.
     */
    public ImageUploader addCompressor(ImageCompressor compressor) {
        this.interceptors.add(new CompressInterceptor(compressor));
        return this;
    }

    public void upload() {
        // An empty url or filePath fails at once with -90000, called directly on the calling
        // thread without using the pool.
        if (!TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(filePath)) {
            if (threadPool == null) {
                threadPool = createExecutor();
            }
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        doUpload();
                    } catch (Throwable throwable) {
                        PackageChecker.requestGarbageCollection();
                        throwable.printStackTrace();
                        reportFailure(-90001, errorMessage);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFailure(-90000, "Illegal Parameters~");
        }
    }


    /**
     * 从文件路径异步上传图片到url地址
     */
    public final void doUpload() throws Throwable {
        File localFile = new File(filePath);
        // A missing path, or one that names a directory, reports -90000 and stops.
        if (localFile.exists() && localFile.isFile()) {
            file = localFile;
        } else {
            reportFailure(-90000, errorMessage);
            return;
        }

        // 处理文件
        try {
            // Each step gets the previous result, which may be null. An exception stops the chain
            // but keeps the last file assigned.
            for (FileInterceptor interceptor : interceptors) {
                file = interceptor.process(file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null result, such as after a failed copy, falls back to the original file.
        if (file == null) {
            file = localFile;
        }
        try {
            // On this path the file is renamed to its name plus .jpg under the storage path before
            // uploading. If no path can be built, or the rename fails, a monitoring alarm is sent
            // and the file is uploaded under its current path.
            if (url.contains(USER_IMAGE_URL) || url.contains(UPLOAD_IMAGE_URL)) {
                String targetFilePath = StorageUtils2.getFilePath(null, file.getName() + ".jpg");
                if (targetFilePath == null) {
                    UploadShortcut.uploadCommon(file.getPath(), createProgressCallback());
                    TrackHelper.sendMonitorAlarmWithTotal(null, "QuanotoUploadManager", "ImageUploadError", "", "getCachedFilePath failed", null, false, 1);
                    return;
                }
                File targetFile = new File(targetFilePath);
                // renameTo signals failure by returning false rather than throwing.
                if (file.renameTo(targetFile)) {
                    file = targetFile;
                    UploadShortcut.uploadCommon(file.getPath(), createProgressCallback());
                } else {
                    TrackHelper.sendMonitorAlarmWithTotal(null, "QuanotoUploadManager", "ImageUploadError", "", "Rename failed", null, false, 1);
                    UploadShortcut.uploadCommon(file.getPath(), createProgressCallback());
                }
                return;
            }
            Map<String, String> defaultHeaders = RequestHelper.getDefaultParams();
            if (headers != null) {
                defaultHeaders.putAll(headers);
            }
            Request request = new Request.Builder()
                    .url(url)
                    .headers(RequestHelper.toHeaders(defaultHeaders))
                    .post(buildRequestBody())
                    .tag(new NetTrackModel(false))
                    .build();
            OkHttpClient client = buildHttpClient();
            // enqueue returns at once. Both callbacks below run later, delete the processed file
            // and call requestGarbageCollection; a network error reports -90002.
            client.newCall(request).enqueue(new CookieSavingCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    reportFailure(-90002, errorMessage);
                    deleteTempFile();
                    PackageChecker.requestGarbageCollection();
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // Only 2xx responses are parsed; any other status reports the HTTP code as the
                    // error code.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String bodyText = body.string();
                        parseResponse(bodyText);
                    } else {
                        reportFailure(response.code(), errorMessage);
                    }
                    deleteTempFile();
                    PackageChecker.requestGarbageCollection();
                }
            });
        } catch (Exception e) {
            // A failure while building or enqueuing the request reports -90001 and deletes the
            // processed file.
            e.printStackTrace();
            reportFailure(-90001, errorMessage);
            deleteTempFile();
        }
    }

    /**
     * Parses the body with responseParser, and a parser exception becomes code -90002. A code of
     * zero or more delivers mResult to onSuccess; a negative code delivers the code and message to
     * onFailure.
     */
    public final void parseResponse(String responseData) {
        QuanotoResponse<String> quanotoResponse = null;
        try {
            if (responseParser == null) {
                responseParser = createResponseParser(errorMessage);
            }
            // 解析来自服务器的数据
            quanotoResponse = responseParser.onParse(responseData);
        } catch (Exception e) {
            e.printStackTrace();
            quanotoResponse = new QuanotoResponse<>();
            quanotoResponse.mCode = -90002;
            quanotoResponse.mMsg = errorMessage;
        }
        if (quanotoResponse.mCode >= 0) {
            // 上传成功
            reportSuccess(quanotoResponse.mResult);
        } else {
            // 失败回调
            reportFailure(quanotoResponse.mCode, quanotoResponse.mMsg);
        }
    }

    /**
     * Posts onFailure through TaskExecutor. Nothing is posted while callback is null, and the
     * public field is checked again when the task runs in case it was cleared.
     */
    public final void reportFailure(final int errorCode, final String messageFromServer) {
        if (callback == null) {
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorCode, messageFromServer);
                }
            }
        });
    }

    /**
     * Same posting scheme as reportFailure, delivering result to onSuccess.
     */
    public final void reportSuccess(final String result) {
        if (callback == null) {
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Posts progress to listener, which is checked when the task runs. A percent of 100 is passed
     * as 99, so completion shows through the success flag.
     */
    public final void notifyProgress(final long uploadedBytes, final long totalBytes, final int progress, final boolean success) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress2(uploadedBytes, totalBytes, success, progress == 100 ? 99 : progress);
                }
            }
        });
    }

    /**
     * Returns without deleting when file's absolute path equals filePath, so the original stays.
     */
    public final void deleteTempFile() {
        if (file != null
                && file.exists()) {
            if (filePath.equals(file.getAbsolutePath())) {
                return;
            }
            file.delete();
        }
    }

    /**
     * Uses the shared client builder with 15-second connect, 20-second read and 10-second write
     * timeouts.
     */
    public final OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = QuanotoRequestEngine.newClientBuilder();
        return builder.connectTimeout(15, TIMEOUT_UNIT)
                .readTimeout(20, TIMEOUT_UNIT)
                .writeTimeout(10, TIMEOUT_UNIT).build();
    }

    /**
     * One multipart form part named formFieldName carries the file under its own name, typed by
     * mimeType. When a listener is set, the body is wrapped so it reports progress.
     */
    public final RequestBody buildRequestBody() {
        MediaType MEDIA_TYPE = MediaType.parse(this.mimeType);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(this.formFieldName, file.getName(), RequestBody.create(MEDIA_TYPE, file));
        if (listener == null) {
            return multipartBodyBuilder.build();
        }
        return new ProgressRequestBody(multipartBodyBuilder.build(), new ProgressRequestBody.Listener() {
            private int percent = 0;
            private int lastReportProgress = 0;

            @Override
            public void onProgress(long totalBytes, long totalRequestBytes, boolean isFinish) {
                if (listener == null) {
                    return;
                }
                // Percent of request bytes written; for example, 512 of 2048 bytes gives 25.
                int currentPercent = (int) (totalBytes * 100 / totalRequestBytes);
                percent = currentPercent;
                // Reaching 100 is always reported, passing isFinish through.
                if (currentPercent >= 100) {
                    notifyProgress(totalBytes, totalRequestBytes, currentPercent, isFinish);
                    return;
                }
                int MAX_REPORT_GAP_PERCENT = 5;
                // Reports only when the percent is at least 5 points above the last report. From
                // 0, a value of 3 is skipped and 7 is reported; then 11 is skipped and 12 is
                // reported.
                if ((currentPercent - lastReportProgress) < MAX_REPORT_GAP_PERCENT) {
                    return;
                }
                lastReportProgress = currentPercent;
                notifyProgress(totalBytes, totalRequestBytes, percent, isFinish);
            }

            @Override
            public void onFail() {
                // A failed write reports -90001.
                reportFailure(-90001, errorMessage);
            }
        });
    }

    /**
     * Parses replies shaped as {code, msg, body}. With a code of zero or more, the result is the
     * first entry of body.imageUrlList or else body.imageUrl; with neither, the code is -90002. A
     * negative code keeps the server's code and msg. Empty input gives -90002, and any JSON or
     * field error gives -90001.
     */
    public static QuanotoResponseParser<String> createResponseParser(final String errorMessage) {
        return new QuanotoResponseParser<String>() {
            @Override
            public QuanotoResponse<String> onParse(String json) throws Exception {
                QuanotoResponse<String> quanotoResponse = new QuanotoResponse<>();
                if (TextUtils.isEmpty(json)) {
                    quanotoResponse.mCode = -90002;
                    quanotoResponse.mMsg = errorMessage;
                    return quanotoResponse;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int errorCode = jsonObject.getInt("code");
                        if (errorCode >= 0) {
                            JSONObject body = jsonObject.optJSONObject("body");
                            // optJSONObject returns null when body is absent, and the exception
                            // that follows is caught below and becomes -90001.
                            if (body.has("imageUrlList")) {
                                JSONArray imageJsonArray = body.optJSONArray("imageUrlList");
                                quanotoResponse.mCode = 0;
                                // Only the first entry is kept; ["a","b"] yields "a".
                                quanotoResponse.mResult = imageJsonArray.get(0).toString();
                            } else if (body.has("imageUrl")) {
                                String imageUrl = body.optString("imageUrl");
                                quanotoResponse.mCode = 0;
                                quanotoResponse.mResult = imageUrl;
                            } else {
                                quanotoResponse.mCode = -90002;
                                quanotoResponse.mMsg = errorMessage;
                            }
                        } else {
                            quanotoResponse.mCode = errorCode;
                            quanotoResponse.mMsg = jsonObject.getString("msg");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        quanotoResponse.mCode = -90001;
                        quanotoResponse.mMsg = errorMessage;
                    }
                }
                return quanotoResponse;
            }
        };
    }

    /**
     * Gets progress from posted tasks; a computed percent of 100 arrives as 99.
     */
    public interface ProgressListener {
        void onProgress2(long uploadedBytes, long totalBytes, boolean isUploadFinished, int percent);
    }

    public interface UploadCallback {
        /**
         * 上传图片成功后的回调
         *
         * @param replyJson 上传图片成功的返回数据
         */
        void onSuccess(String replyJson);

        /**
         * 上传图片失败后的回调
         *
         * @param errorCode 错误码
         * @param msg       错误信息
         */
        void onFailure(int errorCode, String msg);
    }

    /**
     * Two core and two maximum threads, a 5-second keep-alive, the project's blocking queue and
     * thread factory, and RejectedTaskLogger as the rejection handler.
     */
    public static Executor createExecutor() {
        return new ThreadPoolExecutor(2, 2, 5,
                TIMEOUT_UNIT, new QuanotoBlockingQueue(), new TaskThreadFactory(), new RejectedTaskLogger());
    }

    /**
     * Listener for the UploadShortcut path, and isAlive always answers true. Both success and
     * error delete the processed file and call requestGarbageCollection. Errors pass the
     * shortcut's code together with this uploader's errorMessage, not the message they receive.
     */
    public final UploadListener createProgressCallback() {
        return new UploadListener() {
            private int percent = 0;
            private int lastReportProgress = 0;

            @Override
            public boolean isAlive() {
                return true;
            }

            @Override
            public void onError(Object task, int errorCode, String errorMessage, String reqUrl) {
                reportFailure(errorCode, ImageUploader.this.errorMessage);
                deleteTempFile();
                PackageChecker.requestGarbageCollection();
            }

            @Override
            public void onSuccess(Object task, String url, String result) {
                reportSuccess(result);
                deleteTempFile();
                PackageChecker.requestGarbageCollection();
            }

            @Override
            public void onProgress(Object task, long uploadedLength, long totalLength) {
                if (listener == null) {
                    return;
                }
                // Reaching 100 percent or sending all bytes reports success true. Otherwise
                // reports are throttled in 5-point steps with success false.
                int currentPercent = (int) (uploadedLength * 100 / totalLength);
                percent = currentPercent;
                if (currentPercent >= 100 || uploadedLength == totalLength) {
                    notifyProgress(uploadedLength, totalLength, currentPercent, true);
                    return;
                }
                int MAX_REPORT_GAP_PERCENT = 5;
                if ((currentPercent - lastReportProgress) < MAX_REPORT_GAP_PERCENT) {
                    return;
                }
                lastReportProgress = currentPercent;
                notifyProgress(uploadedLength, totalLength, currentPercent, false);
            }
        };
    }

}
