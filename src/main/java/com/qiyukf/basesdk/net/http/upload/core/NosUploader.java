/*
 * Uploads one file to NOS object storage synchronously in blocks, and resumes from a server-side
 * offset when an upload context is given. upload() first asks an LBS endpoint for upload servers
 * through queryLbs and doQueryLbs, which store the answer through LBSStorage. It then fills in a
 * missing MD5, optionally queries the resume offset (getBreakOffset, retryQuery,
 * executeQueryTask), and sends blocks with putFile, which walks the server list and hands each
 * block to retryPutFile and post. Final outcomes pass through onCompleted, which turns them into
 * success, failure or cancel callbacks, while statistic collects timings, codes and retry counts.
 * cancel() sets the volatile canceled flag, which is checked between steps, and disconnects
 * whichever get or post connection is live.
 */
package com.qiyukf.basesdk.net.http.upload.core;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.BaseSdk;
import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.net.http.upload.NosUploadManager;
import com.qiyukf.basesdk.net.http.upload.exception.InvalidOffsetException;
import com.qiyukf.basesdk.net.http.upload.model.CallRet;
import com.qiyukf.basesdk.net.http.upload.model.Callback;
import com.qiyukf.basesdk.net.http.upload.model.HttpResult;
import com.qiyukf.basesdk.net.http.upload.model.StatisticItem;
import com.qiyukf.basesdk.net.http.upload.model.WanNOSObject;
import com.qiyukf.basesdk.net.http.upload.protocol.NosUploadProtocol;
import com.qiyukf.basesdk.net.http.upload.util.FileInput;
import com.qiyukf.basesdk.net.http.upload.util.LBSStorage;
import com.qiyukf.basesdk.net.http.upload.util.Util;
import com.qiyukf.basesdk.net.http.util.HttpUtils;
import com.qiyukf.basesdk.utils.string.MD5;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOS客户端真正上传实现类
 * 
 */
public class NosUploader {
   
    /**
     * Set by cancel() and polled between network steps; once it is true, onCompleted reports a
     * cancel (code 600) whatever the actual result was.
     */
    protected volatile boolean canceled = false;

    protected Context context; // android 上下文

    protected String bucketName; // 用户空间

    protected String fileName; // 用户自定义文件名

    protected File file; // 上传的文件

    /**
     * putFile also updates this whenever the server returns a new context, so the CallRet built
     * after putFile carries the latest value for a later resume.
     */
    protected String uploadContext; // 上传文件后，云端返回的字符串串，该串用于下次断点续传时使用

    protected String token; // 有server认证后的上传token，该token需在有效期内上传文件到nos

    protected boolean isHttps; // 是否使用以https方式上传

    private static final String LOGTAG; // 日志输出标记

    protected Object fileParam;

    protected StatisticItem statistic;

    /**
     * Server-side position of the next byte to send. It starts at 0 and is replaced by the break
     * offset only when a resume query succeeds, so a cleared or expired context uploads from the
     * beginning.
     */
    protected long offset;

    protected WanNOSObject meta; // 文件meta data

    private Callback callback;

    /**
     * The block upload currently in flight, held in a volatile field so abort() on another thread
     * can disconnect it; post() sets it to null in its finally block.
     */
    protected volatile HttpURLConnection post;

    /**
     * The query currently in flight; executeQueryTask() sets it to null in its finally block so
     * abort() skips finished connections.
     */
    protected volatile HttpURLConnection get;

    static {
        ReportUtil.addClassCallTime(99110209);
        LOGTAG = Util.makeLogTag(NosUploader.class);
    }

    /**
     * Only stores the arguments and creates a fresh StatisticItem; no network work happens until
     * upload().
     */
    public NosUploader(Context context, String token, String bucketName, String fileName, File file, Object fileParam,
                       String uploadContext, boolean isHttps, WanNOSObject meta) {
        this.context = context;
        this.token = token;
        this.bucketName = bucketName;
        this.fileName = fileName;
        this.file = file;
        this.fileParam = fileParam;
        this.uploadContext = uploadContext;
        this.isHttps = isHttps;
        this.statistic = new StatisticItem();
        this.meta = meta;
    }

    /**
     * Must be set before upload(), because onCompleted and putFile invoke the callback without a
     * null check.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The flag is set before the connections are disconnected. When the blocked read then fails on
     * the worker thread, the canceled checks that follow already see true, and onCompleted reports
     * a cancel rather than a failure.
     */
    public void cancel() {
        NimLog.d(LOGTAG, "uploading is canceling");
        canceled = true;
        abort();
    }

    // 上传文件，为同步过程
    public CallRet upload() {
        // Returns null without any callback if cancel() came before the upload started.
        if (canceled) {
            return null;
        }
        CallRet result;
        try {
            // 获取当前网络环境，如wifi，wap，2g，3g
            statistic.setNetEnv(Util.getNetWorkType(context));
            // 获取设备的ip地址
            statistic.setClientIP(Util.getIPAddress());
            // 获取LBS Address
            result = queryLbs();
            // A non-null result means the default LBS query failed; doQueryLbs has already passed
            // it to onCompleted, so it is returned as is.
            if (result != null) {
                return result;
            }
            // 如果用户没有设置文件meta data中的md5值，则自动计算
            if (TextUtils.isEmpty(meta.getContentMD5())) {
                // The digest covers the whole file and is sent as the Content-MD5 header with
                // every block in post().
                String md5 = MD5.getStreamMD5(file.getPath());
                meta.setContentMD5(md5);
            }
            // 上传开始时间
            long start = System.currentTimeMillis();
            // 如果用户指定了uploadContext值，就进行断点续传，即上传未完成的剩余部分数据，否则上传整个文件
            if (uploadContext != null && !uploadContext.equals("")) {
                // 获取服务端的断点，如果能获取到断点，代表之前上传过，需要断点续传，否则上传文件的整个内容
                HttpResult breakOffsetResult = getBreakOffset(context, bucketName, fileName, uploadContext, token,
                        isHttps);
                // 404 or 400 means the stored context is expired or invalid. It is dropped and
                // offset stays as it is (0 on a first call), so the whole file is sent under a new
                // context.
                if (breakOffsetResult.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND
                        || breakOffsetResult.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    uploadContext = null; // 删除上传凭证，该凭证已过期或者非法
                } else if (breakOffsetResult.getStatusCode() != HttpURLConnection.HTTP_OK) { // get
                                                                                             // offset
                                                                                             // failed
                    // 获取断点信息失败，返回错误，由上层通过callback方式通知用户
                    return onCompleted(new CallRet(fileParam, uploadContext, breakOffsetResult.getStatusCode(),
                            Util.getResultString(breakOffsetResult,
                            "requestID"), Util.getResultString(breakOffsetResult,
                            "callbackRetMsg"), breakOffsetResult.getMsg().toString(), null));
                } else {
                    // 成功获取断点信息，这是上传的offset为断点位置
                    offset = breakOffsetResult.getMsg().getInt("offset"); 
                }
            }
            // Accepts 0 <= offset < length, plus offset 0 for an empty file. For a 1000-byte file,
            // an offset of 1000 (nothing left) or of -1 falls to the else branch and is reported
            // as code 699.
            if ((offset < file.length() || file.length() == 0) && offset >= 0) {
                HttpResult putDataResult = putFile(context, file, offset, NosUploadManager.getConf()
                        .getSuggestChunkSize(), bucketName, fileName, token, uploadContext, isHttps);
                // putFile returns null when it is canceled before its first request or fails
                // before any request was made; 500 is substituted so the CallRet can still be
                // built.
                if (putDataResult == null) {
                    putDataResult = new HttpResult(HttpURLConnection.HTTP_INTERNAL_ERROR, new JSONObject(), null);
                }
                // This time covers the resume query and every block, but not the LBS query, whose
                // time is recorded separately.
                long spendTime = System.currentTimeMillis() - start;
                statistic.setUploaderUseTime(spendTime);
                statistic.setUploaderHttpCode(putDataResult.getStatusCode());
                // 成功或者失败都进行回调通知用户，具体处理交给客户端去实现
                result = onCompleted(new CallRet(fileParam, uploadContext, putDataResult.getStatusCode(),
                        Util.getResultString(putDataResult, "requestID"), Util.getResultString(putDataResult,
                        "callbackRetMsg"), putDataResult.getMsg().toString(), null));
            } else {
                // offset值非法，nos后台出现错误，直接分片失败
                InvalidOffsetException exception = new InvalidOffsetException(
                        "offset is invalid in server side, with offset: " + offset + ", file length: " + file.length());
                // 699 marks an offset rejected locally, and the exception is attached so
                // onCompleted treats it as a failure.
                result = new CallRet(fileParam, uploadContext, 699, "", "", null, exception);
                result = onCompleted(result);
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "offset result exception", e);
            // Any exception escaping the steps above, including JSON errors while reading a
            // response, is reported as 799.
            result = new CallRet(fileParam, uploadContext, 799, "", "", null, e);
            result = onCompleted(result);
        }
        // This is the CallRet returned by onCompleted, which is the cancel CallRet (600) when
        // cancel() intervened.
        return result;
    }

    /**
     * Tries the stored LBS address first and keeps its failure silent. The default address from
     * BaseSdk is used when none is stored or when the stored one failed, and only that query's
     * failure reaches the callback. Returns null when either query succeeded; the validity check
     * is only logged.
     */
    private CallRet queryLbs() throws JSONException {
        final boolean valid = LBSStorage.checkLbsIpValid(context);
        NimLog.d(LOGTAG, "lbs storage " + (valid ? "valid" : "invalid"));
        CallRet callRet = null;
        final String lbsIP = LBSStorage.getLbsIP(context);
        if (!TextUtils.isEmpty(lbsIP)) {
            // 向上次的lbs获取上传服务器IP地址，失败，那么向默认的lbs获取IP地址
            callRet = doQueryLbs(lbsIP, true);
        }
        // callRet is non-null here only if the stored address was tried and failed.
        if (TextUtils.isEmpty(lbsIP) || callRet != null) {
            // 向lbs获取上传服务器IP地址,相应的通知用户
            callRet = doQueryLbs(BaseSdk.getNosLbs(), false);
        }
        return callRet;
    }

    /**
     * temp marks a query whose failure the caller will retry elsewhere, so that failure is not
     * reported through onCompleted.
     */
    private CallRet doQueryLbs(String lbs, boolean temp) throws JSONException {
        CallRet result = null;
        NimLog.d(LOGTAG, "get lbs address");
        long lbsStart = System.currentTimeMillis();
        // lbsurl 为获取上传服务器IP地址的接口
        HttpResult getResult = executeQueryTask(NosUploadProtocol.buildLBSUrl(lbs), null);
        long lbsEnd = System.currentTimeMillis();
        statistic.setLbsUseTime(lbsEnd - lbsStart);
        // On 200 the "lbs" field goes into the statistics and the whole response is saved, from
        // which LBSStorage.getUploadServer later supplies the upload servers.
        if (getResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
            final JSONObject jsonObject = getResult.getMsg();
            statistic.setLbsIP(jsonObject.getString("lbs"));
            NimLog.d(LOGTAG, "LBS address result: " + jsonObject.toString());
            // 保存lbs返回信息
            LBSStorage.saveLBSResponseData(context, jsonObject);
        } else {
            // Any failure is recorded as lbsSucc 1 with HTTP code 400, whatever status the query
            // actually returned.
            statistic.setLbsSucc(1);
            statistic.setLbsHttpCode(HttpURLConnection.HTTP_BAD_REQUEST);
            // code error, report to user for debug
            String msg = "";
            if (getResult != null) {
                msg = getResult.getMsg().toString();
            }
            result = new CallRet(fileParam, uploadContext, getResult.getStatusCode(), Util.getResultString(
                    getResult, "requestID"),
                    Util.getResultString(getResult, "callbackRetMsg"), msg, null);
            if (!temp) {
                // The return value of onCompleted is ignored, so after a cancel the callback gets
                // onCanceled while upload still returns this failure CallRet.
                onCompleted(result);
            }
        }
        return result;
    }

    /**
     * Canceled takes precedence; otherwise only HTTP 200 with no exception counts as success.
     * uploaderSucc records 0 for success, 1 for failure and 2 for cancel.
     */
    private CallRet onCompleted(CallRet result) {
        if (canceled) {
            statistic.setUploaderSucc(2);
            statistic.setUploaderHttpCode(600);
            CallRet cancelCallRet = new CallRet(fileParam, uploadContext, 600, "",
                    "", "uploading is cancelled", null);
            callback.onCanceled(cancelCallRet);
            result = cancelCallRet;
        } else {
            if (result.getHttpCode() == HttpURLConnection.HTTP_OK && result.getException() == null) {
                statistic.setUploaderSucc(0);
                // 上传成功，通知用户
                callback.onSuccess(result);
            } else { // 超过服务端最大尝试次数或者断点失败，通知用户
                statistic.setUploaderSucc(1);
                callback.onFailure(result);
                NimLog.w(LOGTAG, "upload error with code: " + result.getHttpCode());
            }
        }
        return result;
    }

    /**
     * Sends the file from offset block by block until the offset returned by the server reaches
     * the file length. Each block is offered to the upload servers in order, and a failing server
     * passes the same block to the next one. The loop ends when all servers fail a block, on 403
     * or 520, or on cancel. The chunk size doubles after each success up to 1 MiB, halves once on
     * the first failure (never below chunkSize), and after that stays fixed.
     */
    private HttpResult putFile(Context context, File file, long offset, int chunkSize, String bucketName,
                               String fileName, String token, String uploadContext, boolean isHttps) {
        // 文件总长度
        final long DataLength = file.length();
        statistic.setFileSize(DataLength);

        NimLog.d(LOGTAG, "file length is: " + DataLength);
        HttpResult result = null;
        boolean canContinue = true; // 尝试都失败了，就不再尝试了
        boolean requiredFallback = false; // 上传失败后，当前chunkSize是否被调整
        int blockSize = 0;
        int uploadedBlocks = 0; // 已成功上传的块数
        // Sets the field from the parameter; the loop then replaces it with each context the
        // server returns.
        this.uploadContext = uploadContext;
        FileInput fileInput;

        try {
            fileInput = Util.fromInputStream(context, file, fileName);
            int currentChunkSize = chunkSize;
            // The second condition lets an empty file send one zero-length block, and the
            // empty-file check after a successful post stops the loop.
            while (canContinue && (offset < DataLength || (offset == 0 && DataLength == 0))) {
                if (canceled) {
                    return result;
                }
                boolean isLast = false;
                // For example, with 32768-byte chunks and 10000 bytes left, only 10000 bytes are
                // read.
                blockSize = (int) Math.min(currentChunkSize, DataLength - offset);
                byte[] block = fileInput.read(offset, blockSize);
                NimLog.d(LOGTAG, "upload block size is: " + blockSize);
                // The list is fetched again for each block, and each block starts at the first
                // server.
                String[] servers = LBSStorage.getUploadServer(context, isHttps); // 获取服务器地址列表，逐个尝试上传
                int tryTimes = 0;
                for (String server : servers) {
                    // Recomputed for each server because a fallback below may shrink blockSize.
                    // With 100000 bytes left and a 131072 chunk the block is the last one, but
                    // after falling back to 65536 it no longer is.
                    isLast = blockSize + offset >= DataLength;
                    if (isLast) {
                        // 最后一块数据，添加结束标记
                        NimLog.d(LOGTAG, "upload block is the last block");
                    }
                    statistic.setUploaderIP(server);
                    // 补充post url的相关头
                    String url = NosUploadProtocol.buildPostDataUrl(server, bucketName, fileName, this.uploadContext,
                            offset, isLast);
                    result = retryPutFile(url, token, context, block);
                    // Checked before the switch because retryPutFile returns null when canceled
                    // before its first attempt.
                    if (canceled) {
                        return result;
                    }
                    switch (result.getStatusCode()) {
                        case HttpURLConnection.HTTP_OK:
                            break;
                        case 403: // token已过期，直接退出，不再尝试
                            NimLog.w(LOGTAG, "token is expired, offset: " + offset);
                            return result;
                        case 520: // callback异常退出，直接退出，不再尝试
                            NimLog.w(LOGTAG, "callback error.");
                            return result;
                        // Any other status, including a 500 returned by retryPutFile, moves the
                        // block on to the next server.
                        default: // 其他错误尝试切换下一个IP去上传
                        {
                            // 需要切换到下一个服务器去尝试
                            tryTimes++;
                            statistic.setUploadRetryCount(tryTimes);
                            // 达到重试上限，直接退出
                            if (tryTimes >= servers.length) { 
                                canContinue = false;
                                NimLog.w(LOGTAG, "upload block failed with all tries, offset: " + offset);
                            }
                            NimLog.w(LOGTAG, "http post failed: " + tryTimes);
                            // 如果当前chunkSize没有被回退调整过，那么需要调整回退
                            if (!requiredFallback) {
                                // chunkSize发送失败，回退到下限
                                requiredFallback = true;
                                // For example, with chunkSize 32768 grown to 131072, the first
                                // failure drops to 65536, while a size still at 32768 stays 32768.
                                // The block is re-read at the new size for the next server.
                                currentChunkSize = Math.max(currentChunkSize / 2, chunkSize);
                                blockSize = (int) Math.min(currentChunkSize, DataLength - offset);
                                // 更新数据块
                                block = fileInput.read(offset, blockSize);
                            }
                            continue;
                        }
                    }
                    // 数据块上传成功，更新偏移量
                    offset = result.getMsg().getInt("offset");
                    // 获取服务器返回的context，该字段用于断点续传
                    String uc = result.getMsg().getString("context");
                    // 新生成了上传context，需要通知上层通知用户
                    if (!uc.equals(this.uploadContext)) {
                        // Fired only when the context changes, such as on the first block of a new
                        // upload, where the old value is null.
                        callback.onUploadContextCreate(fileParam, this.uploadContext, uc);
                    }
                    // 更新uploadContext 用于断点续传
                    this.uploadContext = uc; 
                    // Progress reports the offset confirmed by the server against the total
                    // length.
                    callback.onProcess(fileParam, offset, DataLength);
                    uploadedBlocks++;
                    NimLog.d(LOGTAG, "http post success, offset: " + offset + ", len: " + DataLength
                            + ", this is " + uploadedBlocks + " block uploaded");
                    // Empty-file case: the zero-length block succeeded with the offset still at 0,
                    // so the loop must be stopped explicitly or it would send the block again.
                    if (offset == 0 && DataLength == 0) {
                        canContinue = false;
                    }
                    // 成功发送了，且chunk size未被回退过，那么chunk size按倍数增加
                    if (!requiredFallback) {
                        // Doubling is capped at 1048576 bytes; for example, 32768 grows to 65536,
                        // then 131072, and so on.
                        currentChunkSize = Math.min(currentChunkSize * 2, 1048576);
                    }
                    break; // 成功发送，直接退出服务器循环
                } // for server in servers
            }
        } catch (Exception e) {
            // An exception ends the upload. It is returned as 799, or null if no request was made.
            NimLog.e(LOGTAG, "upload block exception", e);
            if (result != null) {
                result = new HttpResult(799, new JSONObject(), e);
            }
        }
        return result;
    }

    /**
     * status starts at 799, so a failure before any response reports 799. A failure after
     * getResponseCode, such as getInputStream throwing for an error status, keeps the real status
     * with an empty JSON body. 899 marks a missing stream.
     */
    private HttpResult executeQueryTask(String actionHost, Map<String, String> headers) {
        HttpResult response = null;
        InputStream is = null;
        int status = 799;
        try {
            get = HttpUtils.buildNosQueryConnection(actionHost, "NOS-QUERY"); // 自定义user agent
            HttpUtils.buildHeaders(get, headers);
            // 获取返回的状态码
            status = get.getResponseCode();
            is = get.getInputStream();
            if (is != null) {
                String result = HttpUtils.buildString(is);
                NimLog.d(LOGTAG, "code: " + status + ", result: " + result);
                JSONObject jsonObject = new JSONObject(result);
                response = new HttpResult(status, jsonObject, null);
            } else {
                response = new HttpResult(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "http get task exception, error code=" + status, e);
            response = new HttpResult(status, new JSONObject(), e);
        } finally {
            HttpUtils.safeClose(is);
            if (get != null) {
                get.disconnect();
            }
            get = null;
        }
        return response;
    }

    /**
     * 获取支持断点续传的服务器地址列表，依次获取支持断点的续传的offset 获取到返回，获取不到直接返回
     */
    private HttpResult getBreakOffset(Context context, String bucketName, String fileName, String uploadContext,
                                      String token, boolean isHttps) {
        HttpResult result = null;
        // Each server is queried in turn with its own retries. The loop stops at the first 200 or
        // 404; otherwise the last server's result is returned.
        String[] servers = LBSStorage.getUploadServer(context, isHttps);
        NimLog.d(LOGTAG, "upload servers: " + Arrays.toString(servers));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-nos-token", token); // 需要自行添加对应header信息，如token，accesskey等
        try {
            for (String server : servers) {
                // 补充url详细的url信息，如bucket，fileName等
                String url = NosUploadProtocol.buildQueryUrl(server, bucketName, fileName, uploadContext);
                NimLog.d(LOGTAG, "break query upload server url: " + url);
                result = retryQuery(url, context, headers);
                if (canceled) {
                    return result;
                }
                /*
                 * 404：代表之前的上传已过期，方件已删除需要重新上传 200：代表获取到了断点, 可以进行上传了
                 */
                if (result.getStatusCode() == HttpURLConnection.HTTP_OK
                        || result.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // 获取断点成功，直接退出获取断点，进行后续上传
                    break;
                }
            }
        } catch (Exception e) {
            NimLog.e(LOGTAG, "get break offset exception", e);
            // 500 is used only when no server answered before the exception.
            if (result == null) {
                result = new HttpResult(HttpURLConnection.HTTP_INTERNAL_ERROR, new JSONObject(), null);
            }
        }
        return result;
    }

    /**
     * Makes up to getQueryRetryCount attempts on one URL and returns at once on 200 or 404. Every
     * non-200 attempt, including that 404, adds one to the query retry statistic.
     */
    private HttpResult retryQuery(String url, Context context, Map<String, String> headers) throws JSONException {
        HttpResult result = null;
        int tryTimes = 0;
        int retryTime = NosUploadManager.getConf().getQueryRetryCount();
        while (tryTimes++ < retryTime && !canceled) {
            NimLog.d(LOGTAG, "query offset with url: " + url + ", retry times: " + tryTimes);
            result = executeQueryTask(url, headers);
            if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                // 已经获取到断点了，直接返回
                final JSONObject jsonObject = result.getMsg();
                NimLog.d(LOGTAG, "get break offset result:" + jsonObject.toString());
                return result;
            }
            // 统计查询重试的次数
            statistic.setQueryRetryCount(statistic.getQueryRetryCount() + 1);
            if (result.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                // 上次的断点记录已经过期，需要重新上传文件
                NimLog.d(LOGTAG, "upload file is expired in server side.");
                return result;
            }
        }
        return result;
    }

    /**
     * 重试上传分包，在同一地址上按配置的次数重试
     */
    private HttpResult retryPutFile(String url, String token, Context context, byte[] block) {
        int offset = -1;
        int tryTimes = 0;
        HttpResult result = null;
        int retryTime = NosUploadManager.getConf().getChunkRetryCount();
        NimLog.d(LOGTAG, "user set the retry times is : " + retryTime);
        while (tryTimes++ < retryTime) {
            try {
                if (canceled) {
                    return result;
                }
                NimLog.d(LOGTAG, "put block to server side with url: " + url + ", length: " + block.length
                        + ", retryTime: " + tryTimes);
                result = post(url, block);
                if (canceled) {
                    return result;
                }
                switch (result.getStatusCode()) {
                    case HttpURLConnection.HTTP_OK: {
                        NimLog.d(LOGTAG, "http post result is back, result:" + result.toString() + ", retryTime: "
                                + tryTimes);
                        final JSONObject jsonObject = result.getMsg();
                        if (jsonObject != null && jsonObject.has("context") && jsonObject.has("offset")) {
                            offset = result.getMsg().getInt("offset");
                            NimLog.d(LOGTAG, "http post result success with context: " + this.context + ", offset: "
                                    + offset);
                        }
                    }
                    break;
                    case 899: // 响应内容为空
                        // These negative markers keep offset below 1, so the check after the
                        // switch retries these statuses.
                        offset = -5;
                        break;
                    case 799:  
                        offset = -4;
                        break;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:  
                        return result;
                    case 403:
                        return result;
                    case 520:
                        return result;
                    default:
                        break;
                }
                // offset is at most 0 unless this attempt's 200 response supplied one, so every
                // other outcome is retried.
                if (offset <= 0) {
                    statistic.setChunkRetryCount(statistic.getChunkRetryCount() + 1);
                    continue;
                }
                // 发送成功退出循环
                NimLog.d(LOGTAG, "retryPutFile with success result: " + offset);
                break;
            } catch (Exception e) {
                NimLog.e(LOGTAG, "put file exception", e);
                break;
            }
        }
        return result;
    }

    /**
     * An exception keeps a status already read (other than 200), else becomes 799, with the
     * exception attached and an empty JSON body. 899 means no response stream and carries a null body.
     */
    private HttpResult post(String url, byte[] block) {
        HttpResult response = null;
        InputStream is = null;
        NimLog.d(LOGTAG, "http post task is executing");
        int status = 799;
        try {
            post = HttpUtils.buildNosUploadConnection(url, "NOS-Upload");
            HttpUtils.configChunkSize(post, block.length);
            HttpUtils.buildHeader(post, "x-nos-token", token);
            // 设置文件的meta data
            if (meta != null) {
                if (!TextUtils.isEmpty(meta.getContentType())) {
                    HttpUtils.buildHeader(post, "Content-Type", meta.getContentType());
                }
                if (!TextUtils.isEmpty(meta.getContentMD5())) {
                    HttpUtils.buildHeader(post, "Content-MD5", meta.getContentMD5());
                }
                final Map<String, String> userMetaData = meta.getUserMetadata();
                if (userMetaData != null && userMetaData.size() > 0) {
                    Iterator<String> iterator = userMetaData.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        HttpUtils.buildHeader(post, "x-nos-meta-" + key, userMetaData.get(key));
                    }
                }
            }
            HttpUtils.postData(post, block);
            status = post.getResponseCode();
            is = post.getInputStream();
            if (is != null) {
                String result = HttpUtils.buildString(is);
                if (status == HttpURLConnection.HTTP_OK) {
                    NimLog.d(LOGTAG, "http post response is correct, response: " + result);
                } else {
                    NimLog.d(LOGTAG, "http post response is failed, status code: " + status);
                }
                response = new HttpResult(status, new JSONObject(result), null);
            } else {
                response = new HttpResult(899, null, null);
            }
        } catch (Exception e) {
            NimLog.d(LOGTAG, "http post exception, status code=" + status, e);
            // A 200 whose body failed to parse becomes 799, so retryPutFile does not treat it as a
            // stored block.
            response = new HttpResult(status == HttpURLConnection.HTTP_OK ? 799 : status, new JSONObject(), e);
        } finally {
            HttpUtils.safeClose(is);
            if (post != null) {
                post.disconnect();
            }
            post = null;
        }

        return response;
    }

    /**
     * The volatile fields are copied to locals first, because the worker's finally block may set
     * them to null between the null check and the disconnect.
     */
    private void abort() {
        HttpURLConnection g = get;
        if (g != null) {
            g.disconnect();
        }
        HttpURLConnection p = post;
        if (p != null) {
            p.disconnect();
        }
    }
}
