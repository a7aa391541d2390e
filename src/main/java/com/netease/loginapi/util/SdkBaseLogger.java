/*
 * Collects log records as JSON and moves them through two background threads, so callers only
 * enqueue. A writer thread appends each record as one Base64 line of a file. When the file passes
 * the size limit, on an explicit flush, or on each timer flush, it hands the whole file to the
 * upload queue and deletes it. An uploader thread posts each batch and needs a 201 reply. On
 * failure it saves the batch plus an error record to a separate file, which is queued again after
 * the next successful upload. flush does nothing until start is called, and stop sends a stop
 * marker to each thread.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.CapacityUnit;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.library.vo.LogUploadRequest;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.entity.JsonEntity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把sdk日志记录到文件，采用异步based 队列，操作日志的过程即写入内存的过程，不影响主流程。
 *
 */
public class SdkBaseLogger implements Reserved {

    /**
     * Supplies the per-logger parts: the class used as trace tag and inside the upload stop
     * marker, the names of the pending and failed-upload files, and the log type sent with each
     * upload.
     */
    public interface LoggerAdapter {

        Class getLoggerClass();

        String getLogFileName();

        String getFailLogFileName();

        String getLogType();
    }

    /**
     * Joins records in a file and in an upload batch, and parseLogLines splits on it; Base64 with
     * NO_WRAP never emits these characters, so a record cannot break across lines.
     */
    private static final String LOG_SEPARATOR = "\r\n";
    private static final int BASE64_FLAG = Base64.DEFAULT | Base64.NO_WRAP;
    /**
     * Endpoint each batch is POSTed to.
     */
    private static final String SUBMIT_LOG_URL = "https://factor.reg.example/customers/access";
    private static final String LOG_CHARSET = "UTF-8";
    LoggerAdapter loggerAdapter;
    /**
     * Both command objects are matched by reference in LogWriter, so an ordinary record with the
     * same content never counts as a command.
     */
    private static final JSONObject CMD_STOP_WRITE = new JSONObject();
    private static final JSONObject CMD_FLUSH = new JSONObject();
    /**
     * Records waiting for the writer thread; the queue is unbounded, so offer never blocks a
     * caller.
     */
    private BlockingQueue<JSONObject> mWriteQueue = new LinkedBlockingDeque<JSONObject>();
    /**
     * Whole file contents waiting for the uploader; each entry is one batch of encoded lines, or
     * the stop marker string.
     */
    private BlockingQueue<String> mUploadLogQueue = new LinkedBlockingDeque<String>();
    private Context mContext;
    private File mLogFile;
    /**
     * A record is kept only when its level is at most this value; the default 2 matches the level
     * every error method uses.
     */
    private int mLogLevel = 2;
    /**
     * File size in bytes that triggers an upload: 5 KB by default, replaced by applyConfig.
     */
    private int mMaxLogSize = (int) ByteUnit.KB.toByte(5.0F);
    /**
     * Delay before each timer flush; every run schedules the next one.
     */
    private int mMinFlushInterval = (int) TimeUnit.MINUTES.toMillis(10);
    /**
     * Read by flush on the timer thread as well as on callers' threads.
     */
    private volatile boolean mRunning = false;
    /**
     * Replaced with a new Timer in cancelTimer, because a cancelled Timer cannot take new tasks.
     */
    private Timer mTimer = new Timer();

    static {
        ReportUtil.addClassCallTime(746648154);
        ReportUtil.addClassCallTime(877866631);
    }

    public SdkBaseLogger(Context aContext, LoggerAdapter loggerAdapter) {
        mContext = aContext;
        this.loggerAdapter = loggerAdapter;
    }


    /**
     * Only this thread touches the pending log file, so appends, size checks and submitAndReset on
     * it run strictly one after another.
     */
    class LogWriter implements Runnable {

        @Override
        public void run() {
            Trace.p(getClass(), "LogWriter start");
            while (true) {
                try {
                    // take blocks until a record or a command arrives.
                    JSONObject jo = mWriteQueue.take();
                    if (jo == null) {
                        break;
                    }
                    // An error on a single record is swallowed here so the loop keeps running;
                    // only the stop marker or an interrupt ends it.
                    try {
                        if (jo == CMD_STOP_WRITE) {
                            break;
                        }

                        File logFile = getLogFile();

                        // Flush queues the current file and deletes it, then skips the size check
                        // because the file is gone.
                        if (jo == CMD_FLUSH) {
                            Trace.p(loggerAdapter.getLoggerClass(), "强制提交日志");
                            submitAndReset(logFile);
                            continue;
                        } else {
                            appendToLogFile(logFile, jo);
                        }
                        // For example, with a 5 KB limit the append that takes the file past 5 KB
                        // triggers the upload, so a batch can be a little above the limit.
                        long fileLength = logFile.length();
                        if (fileLength > mMaxLogSize) {
                            Trace.p(loggerAdapter.getLoggerClass(), "日志达到上限，提交：%s", fileLength);
                            submitAndReset(logFile);
                        }

                    } catch (Exception e) {
                        //ingore it,keep loop
                    }
                } catch (InterruptedException e) {
                    // just breadk the loop;
                    break;
                }
            }
            Trace.p(loggerAdapter.getLoggerClass(), "LogWriter stop");
        }

        /**
         * Returns null while the file is under the limit plus 1 KB. Otherwise it collects
         * non-empty lines from newest to oldest until their byte total reaches the limit, so the
         * list is in reverse order.
         */
        private List<String> readRecentLines(File aFile) {
            if (aFile.length() < mMaxLogSize + CapacityUnit.KB.toByte(1.0F)) {
                return null;
            }
            String logContent = Files.readText(aFile);
            String[] logLineArray = logContent.split(LOG_SEPARATOR);

            int len = 0;
            List<String> recentLog = new ArrayList<String>(logLineArray.length);
            for (int i = logLineArray.length - 1; i >= 0; i--) {
                String lineTxt = logLineArray[i];
                if (!TextUtils.isEmpty(lineTxt)) {
                    recentLog.add(lineTxt);
                    len += lineTxt.getBytes().length;
                }
                if (len >= mMaxLogSize) {
                    break;//差不多满了可以了。
                }
            }
            return recentLog;
        }
    }

    /**
     * Posts one batch at a time, in queue order, on its own thread.
     */
    class LogUploader implements Runnable {

        @Override
        public void run() {
            Trace.p(loggerAdapter.getLoggerClass(), "LogUploader start:%s", Thread.currentThread().getId());
            while (true) {
                try {
                    String jContent = mUploadLogQueue.take();
                    // The stop marker is a String, so it is matched with equals rather than by
                    // reference.
                    if (jContent == null || jContent.equals(getCMDStopSubmit())) {
                        break;
                    }
                    // Pending failures are sent only after the new batch succeeds; if uploadLog
                    // throws, that batch goes to the failure file instead.
                    try {
                        //1.上传新的日志
                        uploadLog(jContent);
                        //2.上传失败日志
                        uploadPendingFailure();
                    } catch (Exception e) {
                        //3.日志上传失败
                        saveFailedUpload(jContent, e);
                    }
                } catch (InterruptedException e) {
                    // just breadk the loop;
                    break;
                }
            }
            Trace.p(loggerAdapter.getLoggerClass(), "LogUploader stop");
        }

        /**
         * Reads, queues and deletes the failure file, so its content comes back through this loop
         * as an ordinary batch; a second failure writes it back.
         */
        private void uploadPendingFailure() {
            File failedLogFile = getFailureLogFile();
            if (failedLogFile.isFile()) {
                Trace.p(loggerAdapter.getLoggerClass(), "提交上次提交失败的日志");
                submitAndReset(failedLogFile);
            }
        }

        private void uploadLog(String jContent) throws IOException {
            // Lines that fail to decode are dropped, so an upload can carry fewer records than the
            // batch has lines.
            JSONArray logArray = parseLogLines(jContent);
            LogUploadRequest request = new LogUploadRequest(mContext,
                    logArray, loggerAdapter.getLogType());

            JsonEntity entity = new JsonEntity(request);
            entity.enableCompress(new Compressor());
            Trace.p(loggerAdapter.getLoggerClass(), "准备提交%s条日志", logArray.length());
            URSJsonResponse json = URSHttp.sync().want(URSJsonResponse.class).read(HttpMethod.POST, SUBMIT_LOG_URL, entity);
            Trace.p(loggerAdapter.getLoggerClass(), "日志提交结果:[%s]%s", json.getCode(), json.getMessage());
            //需要拿到201
            if (json.getCode() != 201) {
                throw URSException.ofBisuness(json.getCode(), json.getMessage());
            }
        }

        private void saveFailedUpload(String jContent, Exception e) {
            Trace.p(loggerAdapter.getLoggerClass(), "保存提交失败信息:%s", e.getMessage());
            // Records the failure itself with code -50 and a short stack trace; if building it
            // fails, nothing is saved.
            JSONObject failJo = makeJsonLog("2", "UPLOAD_LOG_FAIL", -50, Trace.simpleStackTrace(e));
            if (failJo != null) {
                try {
                    // The error record is added as one more encoded line after the batch.
                    String upstring = jContent + getLog4Append(failJo.toString());
                    File failLog = getFailureLogFile();
                    if (failLog.isFile() && failLog.length() > 0) {
                        // Older failed content is kept ahead of the new batch, joined by the
                        // separator, so repeated failures build up in one file.
                        upstring = Files.readText(failLog) + LOG_SEPARATOR + upstring;
                    }
                    // If ensureExist reports false, nothing is written; any exception here is
                    // swallowed.
                    if (Files.ensureExist(failLog)) {
                        Trace.p(loggerAdapter.getLoggerClass(), "Write fail log\n%s", failLog);
                        Files.writeText(failLog, upstring);
                    }
                } catch (Exception ex) {

                }
            }
        }

        /**
         * Each line is Base64-decoded with the same flags, then read as UTF-8 JSON; a blank or
         * malformed line falls into the empty catch and is skipped.
         */
        private JSONArray parseLogLines(String jContent) {
            String[] logLineArray = jContent.split(LOG_SEPARATOR);
            JSONArray logArray = new JSONArray();
            for (String line : logLineArray) {
                try {
                    byte[] logBytes = Base64.decode(line, BASE64_FLAG);
                    JSONObject jo = new JSONObject(new String(logBytes, LOG_CHARSET));
                    logArray.put(jo);
                } catch (Exception ex) {

                }
            }
            return logArray;
        }
    }

    class LogFileLocation {
        public String name;
        public int size;
    }

    /**
     * Only queues a command. The read and delete happen later on the writer thread, after any
     * records already queued.
     */
    public void flush() {
        if (mRunning) {
            mWriteQueue.offer(CMD_FLUSH);
        }
    }

    /**
     * A null config is ignored. The size is read as KB, so a logSize of 10 gives a 10 KB limit.
     * The timer is cancelled first so only one flush chain exists, and any exception is logged
     * here with code -51.
     */
    public void applyConfig(SdkConfig config) {
        if (config != null) {
            try {
                mMaxLogSize = (int) ByteUnit.KB.toByte(config.getLogSize());
                mLogLevel = config.logLevel;
                Trace.p(getClass(), "Apply Log Config, size:%s, loglevel %s", config.logSize, config.logLevel);
                cancelTimer();
                if (mLogLevel <= 0) {
                    Trace.p(getClass(), "日志被关闭");
                    // A level of 0 or below sends what is already in the file once and leaves no
                    // timer running.
                    flush();
                } else {
                    scheduleFlush();
                }
            } catch (Exception e) {
                this.errerLog(getClass(), -51, e);
            }
        }
    }

    /**
     * cancel drops the pending flush task; purge clears it from the queue before the Timer is
     * replaced.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = new Timer();
        }
    }

    /**
     * Threads are created only when not running, so repeated calls do not add more writers or
     * uploaders.
     */
    public void start() {
        if (!mRunning) {
            new Thread(new LogWriter()).start();
            new Thread(new LogUploader()).start();
            scheduleFlush();
        }
        mRunning = true;
    }

    /**
     * A one-shot task that schedules itself again after each flush, giving a repeating interval
     * until cancelTimer breaks the chain.
     */
    private void scheduleFlush() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Trace.p(getClass(), "定时提交日志");
                SdkBaseLogger.this.flush();
                scheduleFlush();
            }
        }, mMinFlushInterval);
    }

    /**
     * The markers go to the back of each queue, so records and batches queued before stop are
     * still handled first.
     */
    public void stop() {
        if (mRunning) {
            mWriteQueue.offer(CMD_STOP_WRITE);
            mUploadLogQueue.offer(getCMDStopSubmit());
            cancelTimer();
        }
        mRunning = false;

    }

    /**
     * The failure file lives in the same storage directory as the pending log file.
     */
    private File getFailureLogFile() {
        return new File(Files.Storage.getDir(mContext), loggerAdapter.getFailLogFileName());
    }

    /**
     * Null records from makeJsonLog are dropped here.
     */
    private void writeLog(JSONObject jo) {
        if (jo != null) {
            mWriteQueue.offer(jo);
        }
    }

    /**
     * Every error overload logs at level 2; a null class or tag becomes NO_TAG.
     */
    public void errerLog(Class aClass, int code, Object message) {
        String tag = aClass == null ? "NO_TAG" : aClass.getSimpleName();
        this.errerLog(tag, code, message);
    }

    public void errerLog(String tag, int code, Object message) {
        log(2, tag, code, message);
    }

    public void errerLog(Class aClass, int code, Exception e) {
        String tag = aClass == null ? "NO_TAG" : aClass.getSimpleName();
        this.errerLog(tag, code, Trace.simpleStackTrace(e));
    }

    public void errerLog(Class aClass, URSException e) {
        String tag = aClass == null ? "NO_TAG" : aClass.getSimpleName();
        this.errerLog(tag, e);
    }

    public void errerLog(String tag, URSException e) {
        if (tag == null) {
            tag = "NO_TAG";
        }
        errerLog(tag, e.getCode(), e.getMessage());
    }

    /**
     * Level filtering happens on the caller's thread before queuing, and any Throwable is caught
     * and printed, so logging never throws into the caller.
     */
    public void log(int level, String tag, int code, Object message) {
        try {
            if (level <= mLogLevel) {
                JSONObject jo = makeJsonLog(level + "", tag, code, message);
                writeLog(jo);
            } else {
                Trace.p(getClass(), "忽略记录日志，由于日志级别限制");
            }
        } catch (Throwable t) {
            Log.e(getClass().getSimpleName(), "Write log fail:" + t.getMessage());
        }
    }

    /**
     * A Map message spreads its entries as top-level fields, and JSONObject.put overwrites a fixed
     * field of the same name; any other message goes under msg. A non-String key fails the cast,
     * and the catch then returns null.
     */
    private JSONObject makeJsonLog(String level, String tag, int code, Object message) {
        JSONObject jo = null;
        String pattern = "yyyy-MM-dd HH:mm:ss,SSS";
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        String time = df.format(new Date(System.currentTimeMillis()));
        String ssn = NEConfig.getUserName();
        // A missing user name is stored as an empty string.
        ssn = TextUtils.isEmpty(ssn) ? "" : ssn;
        try {
            jo = new JSONObject();
            jo.put("statusCode", code);
            jo.put("time", time);
            jo.put("level", level);
            jo.put("tag", tag);
            jo.put("ssn", ssn);
            jo.put("platform", "android");
            jo.put("version", "2.2.5");
            if (message instanceof Map) {
                for (Object key : ((Map) message).keySet()) {
                    jo.put((String) key, ((Map) message).get(key));
                }
            } else {
                jo.put("msg", message);
            }
        } catch (Exception ex) {
            jo = null;
        }
        return jo;
    }

    /**
     * Only the first record in an empty file is written without a leading separator, so three
     * records give A, B and C joined by separators with no blank line at either end.
     */
    private void appendToLogFile(File aLogFile, JSONObject jo) {
        try {
            String log = null;
            if (aLogFile.length() > 0) {
                log = getLog4Append(jo.toString());
            } else {
                log = base64Encode(jo.toString());
            }
            Files.append(aLogFile, log);
        } catch (Exception ex) {

        }
    }

    /**
     * The cached File is dropped when ensureExist reports false, and is rebuilt from the storage
     * directory and the adapter's file name whenever it is null.
     */
    private File getLogFile() {
        if (!Files.ensureExist(mLogFile)) {
            mLogFile = null;
        }
        if (mLogFile == null) {
            mLogFile = new File(Files.Storage.getDir(mContext), loggerAdapter.getLogFileName());
        }
        return mLogFile;
    }

    /**
     * Empty content queues nothing and leaves the file in place; otherwise the file is deleted
     * right after queuing, so the batch then exists only in the upload queue.
     */
    private void submitAndReset(File logFile) {
        String jContent = Files.readText(logFile);
        if (!TextUtils.isEmpty(jContent)) {
            mUploadLogQueue.offer(jContent);
            Files.delete(logFile);
        }
    }

    /**
     * Built from the logger class name and its hash between separators, and rebuilt on every call,
     * so each call yields an equal string.
     */
    private String getCMDStopSubmit() {
        return LOG_SEPARATOR + loggerAdapter.getLoggerClass().getName() + loggerAdapter.getLoggerClass().getName().hashCode() + "CMD_STOP " + LOG_SEPARATOR;
    }

    /**
     * 换行+entry，为了append到已有的文件
     */
    private String getLog4Append(String origin) throws UnsupportedEncodingException {
        //1.拼成一行
        StringBuilder builder = new StringBuilder();
        // The separator goes first so the line follows the last record without leaving a trailing
        // break.
        builder.append(LOG_SEPARATOR);
        String base64 = base64Encode(origin);
        builder.append(base64);
        return builder.toString();
    }

    private String base64Encode(String origin) throws UnsupportedEncodingException {
        // UTF-8 bytes with NO_WRAP, matching the flags and charset parseLogLines decodes with.
        String base64 = Base64.encodeToString(origin.getBytes(LOG_CHARSET), BASE64_FLAG);
        return base64;
    }

}
