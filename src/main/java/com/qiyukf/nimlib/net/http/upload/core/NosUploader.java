/*
 * Uploads one file to an object storage service in resumable blocks and reports the outcome
 * through a Callback. upload() first refreshes the upload server data through an LBS lookup and
 * fills in the file's Content-MD5 if absent. When an upload context is already known, it then asks
 * the servers for the byte offset to resume from. putFile() sends blocks from that offset, trying
 * each upload server in turn; retryPutFile() repeats each POST and post() performs it, and
 * onCompleted() turns the final result into a success, failure or cancel callback. cancel() may
 * run on another thread: it sets the volatile canceled flag, which is checked between steps, and
 * disconnects whichever connection is held in get or post.
 */
package com.qiyukf.nimlib.net.http.upload.core;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.config.Servers;
import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.http.upload.NosUploadManager;
import com.qiyukf.nimlib.net.http.upload.exception.InvalidOffsetException;
import com.qiyukf.nimlib.net.http.upload.model.CallRet;
import com.qiyukf.nimlib.net.http.upload.model.Callback;
import com.qiyukf.nimlib.net.http.upload.model.HttpResult;
import com.qiyukf.nimlib.net.http.upload.model.StatisticItem;
import com.qiyukf.nimlib.net.http.upload.model.WanNOSObject;
import com.qiyukf.nimlib.net.http.upload.protocol.NosUploadProtocol;
import com.qiyukf.nimlib.net.http.upload.util.FileInput;
import com.qiyukf.nimlib.net.http.upload.util.LBSStorage;
import com.qiyukf.nimlib.net.http.upload.util.Util;
import com.qiyukf.nimlib.net.http.util.HttpUtils;
import com.qiyukf.nimlib.util.string.MD5;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NosUploader {

    private static final String LOGTAG = Util.makeLogTag(NosUploader.class);

    /**
     * Set by cancel(), possibly from another thread; volatile so the upload thread's checks
     * between requests, retries and blocks see it without locking. It is never cleared, so an
     * instance that was canceled cannot upload again.
     */
    protected volatile boolean canceled = false;

    /**
     * The query connection in flight, or null; executeQueryTask sets it and clears it in its
     * finally block, and abort() disconnects it to interrupt the request.
     */
    protected volatile HttpURLConnection get;

    /**
     * Same role as get, for the block POST made by post().
     */
    protected volatile HttpURLConnection post;

    /**
     * Byte offset to resume from, taken from the server's break-offset reply; it stays 0 for a
     * fresh upload or when the old context is dropped.
     */
    protected long offset;

    protected Context context;

    protected Object fileParam;

    protected File file;

    protected StatisticItem statistic;

    protected String fileName;

    protected String bucketName;

    protected String token;

    /**
     * Server-issued context that identifies a resumable upload; null or empty means a new one.
     * putFile replaces it with the context returned for each block, so after upload() it holds the
     * latest one.
     */
    protected String uploadContext;

    protected boolean isHttps;

    /**
     * Invoked by onCompleted and putFile without a null check, so setCallback needs to run before
     * upload().
     */
    private Callback callback;

    /**
     * Supplies headers sent with every block; upload() reads and may fill its Content-MD5, so it
     * is expected to be non-null there.
     */
    protected WanNOSObject meta;

    public NosUploader(Context context, String token, String bucket, String objectName, File file,
                       Object param, String uploadContext, boolean useHttps, WanNOSObject meta) {
        this.context = context;
        this.token = token;
        this.bucketName = bucket;
        this.fileName = objectName;
        this.file = file;
        this.fileParam = param;
        this.uploadContext = uploadContext;
        this.isHttps = useHttps;
        // Filled in across the LBS query, the offset query and the block uploads.
        this.statistic = new StatisticItem();
        this.meta = meta;
    }

    /**
     * Can be called while upload() runs on another thread; besides stopping later steps through
     * the flag, abort() breaks the request currently in flight.
     */
    public void cancel() {
        NimLog.d(LOGTAG, "uploading is canceling");
        this.canceled = true;
        abort();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void abort() {
        // Each volatile field is read once into a local because the request thread nulls it in its
        // finally block and could do so between the null check and disconnect().
        HttpURLConnection currentGet = get;
        if (currentGet != null) {
            currentGet.disconnect();
        }
        HttpURLConnection currentPost = post;
        if (currentPost != null) {
            currentPost.disconnect();
        }
    }

    /**
     * Queries the LBS service at lbsAdd and saves a 200 reply through LBSStorage, returning null.
     * On any other status it records the failure and returns a CallRet; the callback is told only
     * when fromCache is false, so a failed lookup against a cached address can fall back silently
     * to the default one. A 200 reply without an "lbs" string throws JSONException to the caller.
     */
    private CallRet doQueryLbs(String lbsAdd, boolean fromCache) throws JSONException {
        CallRet callRet = null;
        NimLog.d(LOGTAG, "get lbs address");
        final String postUrl = NosUploadProtocol.buildLBSUrl(lbsAdd);
        final long start = System.currentTimeMillis();
        final HttpResult result = executeQueryTask(postUrl, null);
        final long end = System.currentTimeMillis();
        statistic.setLbsUseTime(end - start);
        if (result.getStatusCode() == 200) {
            final JSONObject jsonObject = result.getMsg();
            statistic.setLbsIP(jsonObject.getString("lbs"));
            NimLog.d(LOGTAG, "LBS address result: " + jsonObject.toString());
            LBSStorage.saveLBSResponseData(context, jsonObject);
        } else {
            statistic.setLbsSucc(1);
            statistic.setLbsHttpCode(400);
            String error = result == null ? "" : result.getMsg().toString();
            callRet = new CallRet(fileParam, uploadContext, result.getStatusCode(),
                    Util.getResultString(result, "requestID"), Util.getResultString(result, "callbackRetMsg"), error, null);
            if (!fromCache) {
                onCompleted(callRet);
            }
        }
        return callRet;
    }

    /**
     * Performs one GET with the given headers and parses the body as JSON. 799 is reported when
     * the connection fails before any status is read, and 899 when no body stream is returned.
     * Because HttpURLConnection.getInputStream throws for status codes of 400 and above, an error
     * such as 404 arrives through the catch block with its real status and an empty JSON body.
     */
    private HttpResult executeQueryTask(final String postUrl, Map<String, String> headers) {
        HttpResult httpResult;
        InputStream inputStream = null;
        int status = 799;
        try {
            get = HttpUtils.buildNosQueryConnection(postUrl, "NOS-QUERY");
            HttpUtils.buildHeaders(get, headers);
            status = get.getResponseCode();
            inputStream = get.getInputStream();
            if (inputStream != null) {
                String response = HttpUtils.buildString(inputStream);
                NimLog.d(LOGTAG, "code: " + status + ", result: " + response);
                JSONObject jsonObject = new JSONObject(response);
                httpResult = new HttpResult(status, jsonObject, null);
            } else {
                httpResult = new HttpResult(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "http get task exception, error code=" + status, e);
            httpResult = new HttpResult(status, new JSONObject(), e);
        } finally {
            // The connection is always disconnected and get cleared, so abort() only ever sees a
            // request still running.
            HttpUtils.safeClose(inputStream);
            if (get != null) {
                get.disconnect();
            }
            get = null;
        }
        return httpResult;
    }

    /**
     * 获取断点续传offset
     */
    private HttpResult getBreakOffset(Context context, String bucket, String objectName, String uploadContext, String token, boolean useHttps) {
        // Tries each upload server in the stored order, each through retryQuery, and stops at the
        // first 200 (offset known), the first 404 (context gone on the server) or a cancel;
        // otherwise the result from the last server tried is returned. If an exception occurs
        // before any result exists, 500 is reported.
        String[] uploadServers = LBSStorage.getUploadServer(context, useHttps);
        NimLog.d(LOGTAG, "upload servers: " + Arrays.toString(uploadServers));
        Map<String, String> headers = new HashMap<>();
        headers.put("x-nos-token", token);
        HttpResult result = null;
        try {
            for (String upLinkServer : uploadServers) {
                String uploadUrl = NosUploadProtocol.buildQueryUrl(upLinkServer, bucket, objectName, uploadContext);
                NimLog.d(LOGTAG, "break query upload server url: " + uploadUrl);
                result = retryQuery(uploadUrl, context, headers);
                if (canceled || result.getStatusCode() == 200 || result.getStatusCode() == 404) {
                    break;
                }
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "get break offset exception", e);
            if (result == null) result = new HttpResult(500, new JSONObject(), null);
        }
        return result;
    }

    /**
     * 当传输完成时调用onCompleted进行成功或者失败的通知
     *
     * @param result 上传文件最终的结果，包括断点续传和传输文件两部分的结果信息
     * @return 最终的结果
     */
    private CallRet onCompleted(CallRet result) {
        // Cancellation wins over the given result, so even a 200 becomes code 600 with onCanceled.
        // Success needs both status 200 and no exception. The uploaderSucc statistic records 0 for
        // success, 1 for failure and 2 for cancel.
        CallRet callRet;
        if (canceled) {
            statistic.setUploaderSucc(2);
            statistic.setUploaderHttpCode(600);
            callRet = new CallRet(fileParam, uploadContext, 600, "",
                    "", "uploading is cancelled", null);
            callback.onCanceled(callRet);
        } else if (result.getHttpCode() == 200 && result.getException() == null) {
            statistic.setUploaderSucc(0);
            callback.onSuccess(result);
            callRet = result;
        } else {
            statistic.setUploaderSucc(1);
            callback.onFailure(result);
            callRet = result;
            NimLog.w(LOGTAG, "upload error with code: " + result.getHttpCode());
        }
        return callRet;
    }

    /**
     * Sends one block as the POST body with the token header and, when meta is set, Content-Type,
     * Content-MD5 and one x-nos-meta-<key> header per user metadata entry. A missing response
     * stream yields 899 with a null body.
     */
    private HttpResult post(final String postUrl, byte[] b) {
        HttpResult httpResult;
        InputStream inputStream = null;
        int status = 799;
        try {
            NimLog.d(LOGTAG, "http post task is executing");
            post = HttpUtils.buildNosUploadConnection(postUrl, "NOS-Upload");
            HttpUtils.configChunkSize(post, b.length);
            HttpUtils.buildHeader(post, "x-nos-token", token);
            if (meta != null) {
                if (!TextUtils.isEmpty(meta.getContentType())) {
                    HttpUtils.buildHeader(post, "Content-Type", meta.getContentType());
                }
                // Content-MD5 comes from meta, which upload() fills with the whole file's digest
                // when absent, so the same value goes out with every block.
                if (!TextUtils.isEmpty(meta.getContentMD5())) {
                    HttpUtils.buildHeader(post, "Content-MD5", meta.getContentMD5());
                }
                if (meta.getUserMetadata() != null && meta.getUserMetadata().size() > 0) {
                    Map<String, String> metas = meta.getUserMetadata();
                    Set<String> keys = metas.keySet();
                    for (String key : keys) {
                        HttpUtils.buildHeader(post, "x-nos-meta-" + key,
                                metas.get(key));
                    }
                }
            }
            HttpUtils.postData(post, b);
            status = post.getResponseCode();
            inputStream = post.getInputStream();
            if (inputStream != null) {
                String response = HttpUtils.buildString(inputStream);
                if (status == 200) {
                    NimLog.d(LOGTAG, "http post response is correct, response: " + response);
                } else {
                    NimLog.d(LOGTAG, "http post response is failed, status code: " + status);
                }
                JSONObject jsonObject = new JSONObject(response);
                httpResult = new HttpResult(status, jsonObject, null);
            } else {
                httpResult = new HttpResult(899, null, null);
            }
        } catch (Exception e) {
            NimLog.d(LOGTAG, "http post exception, status code=" + status, e);
            // A status read before the exception is reported as is; otherwise, or if it was 200,
            // the exception is reported as 799, which retryPutFile treats as retryable.
            httpResult = new HttpResult(status == 200 ? 799 : status, new JSONObject(), e);
        } finally {
            HttpUtils.safeClose(inputStream);
            if (post != null) {
                post.disconnect();
            }
            post = null;
        }
        return httpResult;
    }

    /**
     * 读取文件，根据块大小进行传输调用
     *
     * @param file 上传的文件
     */
    private HttpResult putFile(Context context, File file, long _offset, int chunkSize, String bucketName, String objectName, String uploadToken, String uploadContext, boolean isHttps) {
        // Uploads from _offset to the end of the file, one block per outer-loop pass, and returns
        // the last HTTP result. Each block is tried on the upload servers in order, each attempt
        // going through retryPutFile. A 403 or 520 ends the upload at once, and when every server
        // has failed for one block the loop stops with that failure.
        String endPoint;
        long offset = _offset;
        long length = file.length();
        statistic.setFileSize(length);
        NimLog.d(LOGTAG, "file length is: " + length);
        int block = 0;
        HttpResult result = null;
        // The field rather than the parameter is used for the URLs below and updated from each
        // reply, so upload() later reports the newest context.
        this.uploadContext = uploadContext;
        try {
            FileInput fileInput = Util.fromInputStream(context, file, objectName);
            boolean isFirstTrial = true;
            boolean fileNotEnd = true;
            int blockSize = chunkSize;
            // Besides normal progress, the condition admits an empty file once: offset 0 and
            // length 0 sends a single empty block marked as last, and fileNotEnd then ends the
            // loop.
            while (fileNotEnd && (offset < length || (offset == 0 && length == 0)) && !canceled) {
                boolean isLastBlock = false;
                // The last block is the remainder; e.g. length 100000, offset 65536 and block size
                // 65536 give len 34464.
                int len = (int) Math.min(blockSize, length - offset);
                byte[] content = fileInput.read(offset, len);
                NimLog.d(LOGTAG, "upload block size is: " + len);
                // The server list is read again for every block.
                String[] uploadServers = LBSStorage.getUploadServer(context, isHttps);
                int retryCount = 0;
                for (String uplink : uploadServers) {
                    // Recomputed per server because a failure below can shrink len.
                    isLastBlock = len + offset >= length;
                    if (isLastBlock) {
                        NimLog.d(LOGTAG, "upload block is the last block");
                    }
                    endPoint = uplink;
                    statistic.setUploaderIP(uplink);
                    String uploadUrl = NosUploadProtocol.buildPostDataUrl(endPoint, bucketName, objectName, this.uploadContext, offset, isLastBlock);
                    result = retryPutFile(uploadUrl, uploadToken, context, content);
                    if (canceled) {
                        break;
                    }
                    if (result.getStatusCode() == 200) {
                        // The server's offset, not offset plus len, becomes the next start, so the
                        // next block begins wherever the server says the data now ends.
                        offset = result.getMsg().getInt("offset");
                        String _context = result.getMsg().getString("context");
                        // A new context is passed to the callback together with the previous one
                        // before it replaces the field.
                        if (!_context.equals(this.uploadContext)) {
                            callback.onUploadContextCreate(fileParam, this.uploadContext, _context);
                        }
                        this.uploadContext = _context;
                        callback.onProcess(fileParam, offset, length);
                        block++;
                        NimLog.d(LOGTAG, "http post success, offset: " + offset + ", len: " + length + ", this is " + block + " block uploaded");
                        if (offset == 0 && length == 0) {
                            fileNotEnd = false;
                        }
                        // Until the first failure, each success doubles the block size up to 1
                        // MiB; e.g. a suggested 32768 grows to 65536, 131072 and so on up to
                        // 1048576, while a suggested size above 1 MiB is cut to 1 MiB.
                        if (isFirstTrial) {
                            blockSize = (int) Math.min(blockSize * 2L, 1024L * 1024L);
                        }
                        break;
                    } else if (result.getStatusCode() == 403) {
                        NimLog.w(LOGTAG, "token is expired, offset: " + offset);
                        return result;
                    } else if (result.getStatusCode() == 520) {
                        NimLog.w(LOGTAG, "callback error.");
                        return result;
                    }
                    retryCount++;
                    statistic.setUploadRetryCount(retryCount);
                    // retryCount counts failed servers for this block only; once it reaches the
                    // server count, the outer loop does not run again and this failing result is
                    // returned.
                    if (retryCount >= uploadServers.length) {
                        fileNotEnd = false;
                        NimLog.w(LOGTAG, "upload block failed with all tries, offset: " + offset);
                    }
                    NimLog.w(LOGTAG, "http post failed: " + retryCount);
                    // The first failure stops growth for good and halves the block size, never
                    // below chunkSize, re-reading the block so the next server gets the smaller
                    // one; e.g. 262144 with a chunk size of 65536 becomes 131072.
                    if (isFirstTrial) {
                        isFirstTrial = false;
                        blockSize = Math.max(blockSize / 2, chunkSize);
                        len = (int) Math.min(blockSize, length - offset);
                        content = fileInput.read(offset, len);
                    }
                }
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "upload block exception", e);
            // File read and JSON errors, such as a 200 reply lacking "offset" or "context", end
            // the upload as 799.
            result = new HttpResult(799, new JSONObject(), e);
        }
        return result;
    }

    /**
     * Tries the cached LBS address first, without notifying on failure, and falls back to the
     * default address from Servers when none is cached or the cached lookup fails. The validity
     * check is only logged. Returns null when a lookup succeeded, or else the failing CallRet from
     * the default lookup, which the callback has already received.
     */
    private CallRet queryLbs() throws JSONException {
        boolean ret;
        CallRet callRet = null;
        ret = LBSStorage.checkLbsIpValid(context);
        NimLog.d(LOGTAG, "lbs storage " + (ret ? "valid" : "invalid"));
        String lbsAdd = LBSStorage.getLbsIP(context);
        if (!TextUtils.isEmpty(lbsAdd)) {
            callRet = doQueryLbs(lbsAdd, true);
        }
        if (TextUtils.isEmpty(lbsAdd) || callRet != null) {
            callRet = doQueryLbs(Servers.getNosLbs(), false);
        }
        return callRet;
    }

    /**
     * Repeats the POST of one block up to the configured chunk retry count and returns the last
     * result, or null when no attempt ran. A 200 reply counts as success only when it carries
     * "context" and a positive "offset"; 799, 899, other statuses and 200 replies without those
     * keys are retried, while 403, 500 and 520 return at once. E.g. with 3 retries, replies 799,
     * 799, then 200 with offset 65536 return the third result.
     */
    private HttpResult retryPutFile(final String postUrl, final String _uploadToken, Context context,
                                    byte[] b) {
        int retryTimes = NosUploadManager.getConf().getChunkRetryCount();
        NimLog.d(LOGTAG, "user set the retry times is : " + retryTimes);
        int times = 0;
        int res = -1;
        HttpResult result = null;
        while (times++ < retryTimes) {
            try {
                if (canceled) {
                    break;
                }
                NimLog.d(LOGTAG, "put block to server side with url: " + postUrl + ", length: " + b.length
                        + ", retryTime: " + times);
                result = post(postUrl, b);
                if (canceled) {
                    break;
                }
                switch (result.getStatusCode()) {
                    case 200:
                        NimLog.d(LOGTAG, "http post result is back, result:" + result.toString() + ", retryTime: " + times);
                        JSONObject jsonObject = result.getMsg();
                        if (jsonObject != null && jsonObject.has("context") && jsonObject.has("offset")) {
                            res = result.getMsg().getInt("offset");
                            NimLog.d(LOGTAG, "http post result success with context: " + this.context + ", offset: " + res);
                        }
                        break;
                    case 403:
                    case 500:
                    case 520:
                        return result; // no retry for these codes
                    case 799:
                        res = -4;
                        break;
                    case 899:
                        res = -5;
                        break;
                    default:
                        break;
                }
                // res is still non-positive unless this attempt was a 200 with an offset above
                // zero.
                if (res <= 0) {
                    statistic.setChunkRetryCount(statistic.getChunkRetryCount() + 1);
                    continue;
                }
                NimLog.d(LOGTAG, "retryPutFile with success result: " + res);
                break;
            } catch (Exception e) {
                NimLog.e(LOGTAG, "put file exception", e);
                break;
            }
        }
        return result;
    }

    /**
     * Runs the offset query up to the configured query retry count, stopping early on cancel, on
     * 200, or on 404, which means the server no longer has the upload. Every non-200 reply adds to
     * the query retry statistic. Returns null when no attempt ran.
     */
    private HttpResult retryQuery(final String queryUrl, Context context, Map<String, String> headers) throws JSONException {
        int times = 0;
        HttpResult result = null;
        int retryTimes = NosUploadManager.getConf().getQueryRetryCount();
        while (times++ < retryTimes && !canceled) {
            NimLog.d(LOGTAG, "query offset with url: " + queryUrl + ", retry times: " + times);
            result = executeQueryTask(queryUrl, headers);
            if (result.getStatusCode() == 200) {
                final JSONObject RetJson = result.getMsg();
                NimLog.d(LOGTAG, "get break offset result:" + RetJson.toString());
                break;
            } else {
                statistic.setQueryRetryCount(statistic.getQueryRetryCount() + 1);
                if (result.getStatusCode() == 404) {
                    NimLog.d(LOGTAG, "upload file is expired in server side.");
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 查询断点续传offset，然后上传文件
     *
     * @return 上传的最终结果
     */
    public CallRet upload() {
        // Runs the LBS lookup, offset query and block upload in that order on the calling thread
        // and returns the final CallRet; an instance canceled beforehand returns null without any
        // callback.
        CallRet callRet = null;
        if (canceled) {
            return null;
        }
        try {
            statistic.setNetEnv(Util.getNetWorkType(context));
            statistic.setClientIP(Util.getIPAddress());
            callRet = queryLbs();
            // A non-null result means the default LBS lookup failed and the callback was already
            // notified.
            if (callRet != null) return callRet;

            // Computed once over the whole file before any block is sent, because post() sends it
            // with each block.
            if (TextUtils.isEmpty(meta.getContentMD5())) {
                String contentMD5 = MD5.getStreamMD5(file.getPath());
                meta.setContentMD5(contentMD5);
            }

            // Taken before the offset query, so the uploader time recorded below covers both the
            // resume lookup and the upload.
            final long start = System.currentTimeMillis();
            // Only a known context is resumed: a 404 or 400 drops it so a new upload starts from
            // offset 0, any other failure is reported, and a 200 supplies the resume offset.
            if (uploadContext != null && !uploadContext.equals("")) {
                HttpResult result = getBreakOffset(context, bucketName, fileName, uploadContext, token, isHttps);
                if (result.getStatusCode() == 404 || result.getStatusCode() == 400) {
                    uploadContext = null;
                } else if (result.getStatusCode() != 200) {
                    return onCompleted(new CallRet(fileParam, uploadContext, result.getStatusCode(),
                            Util.getResultString(result, "requestID"), Util.getResultString(result, "callbackRetMsg"),
                            result.getMsg().toString(), null));
                } else {
                    offset = result.getMsg().getInt("offset");
                }
            }

            // A resume offset at or past the end of a non-empty file, or a negative one, ends with
            // 699; e.g. a 1000-byte file with server offset 1000. An empty file passes with offset
            // 0, and putFile sends its single empty block.
            if ((offset >= file.length() && file.length() != 0) || offset < 0) {
                callRet = new CallRet(fileParam, uploadContext, 699, "", "", null, new InvalidOffsetException("offset is invalid in server side, with offset: "
                        + offset + ", file length: " + file.length()));
                onCompleted(callRet);
            } else {
                HttpResult result = putFile(context, file, offset, NosUploadManager.getConf().getSuggestChunkSize(),
                        bucketName, fileName, token, uploadContext, isHttps);
                // putFile returns null when no attempt ran, which is reported as 500.
                if (result == null) {
                    result = new HttpResult(500, new JSONObject(), null);
                }
                final long post = System.currentTimeMillis();
                statistic.setUploaderUseTime(post - start);
                statistic.setUploaderHttpCode(result.getStatusCode());
                // uploadContext is the field that putFile updated, so the caller receives the
                // newest server context even on failure.
                callRet = new CallRet(fileParam, uploadContext, result.getStatusCode(), Util.getResultString(result, "requestID"), Util.getResultString(result, "callbackRetMsg"),
                        result.getMsg().toString(), null);
                callRet = onCompleted(callRet);
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "offset result exception", e);
            // Any exception, including JSON errors from the LBS or offset replies, is reported as
            // 799; onCompleted still turns it into a cancel if canceled is set.
            callRet = new CallRet(fileParam, uploadContext, 799, "", "", null, e);
            onCompleted(callRet);
        }
        return callRet;
    }

}
