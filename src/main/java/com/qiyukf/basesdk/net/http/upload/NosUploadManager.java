/*
 * Runs file uploads that each need a token taken from a pool, which is persisted through
 * UploadCache and refilled by asking BaseSdk for a batch whenever 10 or fewer tokens remain.
 * upload takes a token and starts the upload at once, or parks the request in pendings when the
 * pool is empty. addTokens later hands fresh tokens to parked requests and runs them, while an
 * empty batch fails them all with code 408. CallbackWrapper forwards upload events to the caller
 * and keeps each path's resume context and its token in the cache, so a later upload of the same
 * path continues with the token it started with.
 */
package com.qiyukf.basesdk.net.http.upload;

import android.text.TextUtils;

import com.qiyukf.basesdk.BaseSdk;
import com.qiyukf.basesdk.net.http.upload.model.CallRet;
import com.qiyukf.basesdk.net.http.upload.model.Callback;
import com.qiyukf.basesdk.net.http.upload.model.NosToken;
import com.qiyukf.basesdk.net.http.upload.model.WanNOSObject;
import com.qiyukf.basesdk.net.http.upload.protocol.NosUploadConf;
import com.qiyukf.basesdk.net.http.upload.util.LBSStorage;
import com.qiyukf.basesdk.net.http.upload.wrapper2.NosUploadExecutor;
import com.qiyukf.basesdk.net.http.upload.wrapper2.UploadTask;
import com.qiyukf.basesdk.net.http.util.NosUtil;
import com.qiyukf.basesdk.utils.string.StringUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NosUploadManager {
    /**
     * Created on the first getConf call and shared by all callers.
     */
    private static NosUploadConf conf;
    /**
     * Pool of unused tokens: pickToken takes from the end and addTokens appends. Every change is
     * written back to the cache while holding the list's own lock.
     */
    private List<NosToken> tokens;
    /**
     * Set while a token fetch is outstanding, so repeated low-pool checks request only one batch;
     * cleared by addTokens and cancelAll.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);
    public UploadCache cache = new UploadCache();
    /**
     * Uploads waiting for a token, guarded by synchronizing on the set itself.
     */
    private Set<UploadRunnable> pendings;

    static {
        ReportUtil.addClassCallTime(1083885899);
    }

    /**
     * Adapts executor callbacks to the caller's UploadCallback for one path and token, and keeps
     * that path's resume entries in the cache.
     */
    public class CallbackWrapper implements Callback {
        private UploadCallback callback;
        private String path;
        private NosToken token;

        static {
            ReportUtil.addClassCallTime(-1859792107);
            ReportUtil.addClassCallTime(1051665724);
        }

        public CallbackWrapper(String path, NosToken token, UploadCallback callback) {
            this.path = path;
            this.token = token;
            this.callback = callback;
        }

        @Override // com.qiyukf.basesdk.net.http.upload.model.Callback
        public void onUploadContextCreate(Object arg, String path, String context) {
            NosUploadManager.this.cache.saveFileContext(this.path, context);
            NosUploadManager.this.cache.saveBreakUploadToken(this.path, this.token);
        }

        @Override // com.qiyukf.basesdk.net.http.upload.model.Callback
        public void onProcess(Object arg, long offset, long length) {
            if (this.callback != null) {
                this.callback.onProgress(arg, offset, length);
            }
        }

        @Override // com.qiyukf.basesdk.net.http.upload.model.Callback
        public void onSuccess(CallRet ret) {
            // A finished upload leaves nothing to resume, so both resume entries are dropped; the
            // URL is built from the token actually used.
            NosUploadManager.this.cache.removeFileContext(this.path);
            NosUploadManager.this.cache.removeBreakUploadToken(this.path);
            if (this.callback != null) {
                this.callback.onSuccess(ret.getFileParam(), NosUtil.makeUrl(this.token));
            }
        }

        @Override // com.qiyukf.basesdk.net.http.upload.model.Callback
        public void onFailure(CallRet ret) {
            if (this.callback != null) {
                this.callback.onFailure(ret.getFileParam(), ret.getHttpCode(), ret.getResponse());
            }
            // The caller is notified before recovery, and this upload is not retried here.
            if (ret.getHttpCode() == 403) {
                // 403错误码，需要重新获取token
                NosUploadManager.getInstance().refreshTokens();
                // The saved context belongs to the rejected token, so it is discarded and the next
                // upload of this path starts from the beginning.
                NosUploadManager.this.cache.removeFileContext(this.path);
                NosUploadManager.this.cache.removeBreakUploadToken(this.path);
            } else {
                // 可能NOS节点异常，重新进行LBS接口请求，获取NOS节点列表
                LBSStorage.clearLbsIP(BaseSdk.getContext());
            }
        }

        @Override // com.qiyukf.basesdk.net.http.upload.model.Callback
        public void onCanceled(CallRet ret) {
            if (this.callback != null) {
                this.callback.onCanceled(ret.getFileParam());
            }
        }
    }

    /**
     * The single instance is built when this holder is first initialized, which getInstance
     * triggers; construction loads the cached token pool.
     */
    public static class InstanceHolder {
        public static NosUploadManager instance;

        static {
            ReportUtil.addClassCallTime(440115002);
            instance = new NosUploadManager();
        }

        private InstanceHolder() {
        }
    }

    /**
     * One upload request. upload or addTokens sets token before calling run, and task holds the
     * executor handle that abort cancels.
     */
    public class UploadRunnable implements Runnable {
        public UploadCallback callback;
        public Object key;
        private String md5;
        private String path;
        private UploadTask task;
        public NosToken token;

        static {
            ReportUtil.addClassCallTime(1306298583);
        }

        public UploadRunnable(String path, String md5, Object key, UploadCallback callback) {
            this.path = path;
            this.md5 = md5;
            this.key = key;
            this.callback = callback;
        }

        @Override // java.lang.Runnable
        public void run() {
            NosToken queryBreakUploadToken;
            // A saved context together with its saved token means an earlier upload of this path
            // got partway; that token replaces the freshly picked one, which is not put back in
            // the pool.
            String context = NosUploadManager.this.cache.queryFileContext(this.path);
            if (!TextUtils.isEmpty(context) && (queryBreakUploadToken = NosUploadManager.this.cache.queryBreakUploadToken(this.path)) != null) {
                this.token = queryBreakUploadToken;
            }
            // token is non-null here because both callers assign it before run.
            WanNOSObject obj = new WanNOSObject(this.token.getToken(), this.token.getBucket(), this.token.getObjectName(), this.md5, null);
            obj.setContentType(StringUtil.getMimeType(this.path));
            try {
                // context is null or empty for a fresh upload; the wrapper gets the token actually
                // used, so the resume entries and the success URL match it.
                this.task = NosUploadExecutor.upload(BaseSdk.getContext(), new File(this.path), this.key, context, obj, new CallbackWrapper(this.path, this.token, this.callback));
            } catch (Exception e) {
                // A failure to start is reported with code 1000 and the exception message; the
                // picked token is consumed either way.
                if (this.callback != null) {
                    this.callback.onFailure(this.key, 1000, "exception: " + e.getMessage());
                }
            }
        }

        /**
         * Does nothing until run has created a task.
         */
        public void abort() {
            if (this.task != null) {
                this.task.cancel();
            }
        }
    }

    public static NosUploadConf getConf() {
        if (conf == null) {
            conf = new NosUploadConf();
        }
        return conf;
    }

    public static final NosUploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loading the persisted pool here may already start a fetch if it holds 10 or fewer tokens.
     */
    private NosUploadManager() {
        loadTokens();
        this.pendings = new HashSet();
    }

    private void checkTokenSize() {
        // The threshold is inclusive: with 10 tokens left a fetch starts, with 11 it does not.
        if (this.tokens.size() <= 10) {
            fetchTokens();
        }
    }

    private void fetchTokens() {
        // Only the caller that flips the flag requests a batch of 30; others return at once until
        // addTokens or cancelAll clears it.
        if (this.fetching.compareAndSet(false, true)) {
            BaseSdk.fetchTokens(30);
        }
    }

    private void loadTokens() {
        // Restores the pool from the cached string, then tops it up if it is low.
        this.tokens = NosToken.load(this.cache.queryTokens());
        checkTokenSize();
    }

    private void onGetNosTokenFailed() {
        // Runs only when the pool is empty and requests are waiting; each parked request's
        // callback gets code 408 with a null response, then the queue is emptied.
        if (this.tokens.size() == 0 && this.pendings.size() > 0) {
            synchronized (this.pendings) {
                Iterator<UploadRunnable> iter = this.pendings.iterator();
                while (iter.hasNext()) {
                    UploadRunnable runnable = iter.next();
                    if (runnable.callback != null) {
                        runnable.callback.onFailure(runnable.key, 408, null);
                    }
                }
                this.pendings.clear();
            }
        }
    }

    /**
     * Runs checkTokenSize before taking, so dropping to 10 or fewer starts a fetch. The last token
     * is removed and the smaller pool saved at once, so a used token is not handed out again after
     * a restart. Returns null when the pool is empty.
     */
    private NosToken pickToken() {
        NosToken token;
        checkTokenSize();
        synchronized (this.tokens) {
            if (this.tokens.size() > 0) {
                token = this.tokens.remove(this.tokens.size() - 1);
                saveTokens();
            } else {
                token = null;
            }
        }
        return token;
    }

    private void saveTokens() {
        this.cache.saveTokens(NosToken.save(this.tokens));
    }

    /**
     * A request still parked is only removed and never starts; otherwise, if it is an
     * UploadRunnable, its running task is cancelled.
     */
    public void abort(Runnable runnable) {
        synchronized (this.pendings) {
            if (this.pendings.contains(runnable)) {
                this.pendings.remove(runnable);
                return;
            }
        }
        if (runnable instanceof UploadRunnable) {
            ((UploadRunnable) runnable).abort();
        }
    }

    public void addTokens(List<NosToken> newTokens) {
        // Clearing the flag first lets the low-pool checks below request another batch.
        this.fetching.set(false);
        // An empty batch counts as a failed fetch.
        if (newTokens.size() == 0) {
            onGetNosTokenFailed();
            return;
        }
        synchronized (this.tokens) {
            this.tokens.addAll(newTokens);
            saveTokens();
        }
        synchronized (this.pendings) {
            // Drains parked requests one at a time while holding the pendings lock; each takes a
            // token and runs on this thread. If the pool runs dry, another fetch is requested and
            // the remaining requests stay parked.
            while (this.pendings.size() > 0) {
                Iterator<UploadRunnable> iter = this.pendings.iterator();
                UploadRunnable runnable = iter.next();
                runnable.token = pickToken();
                if (runnable.token == null) {
                    fetchTokens();
                    return;
                } else {
                    runnable.run();
                    iter.remove();
                }
            }
        }
    }

    /**
     * Drops parked requests without calling their callbacks, resets the fetch flag so the next
     * low-pool check can fetch again, and shuts the executor down.
     */
    public void cancelAll() {
        synchronized (this.pendings) {
            this.pendings.clear();
        }
        this.fetching.set(false);
        NosUploadExecutor.shutdown();
    }

    /**
     * Discards every pooled token and saves the empty pool, then requests a new batch unless a
     * fetch is already outstanding.
     */
    public void refreshTokens() {
        synchronized (this.tokens) {
            this.tokens.clear();
            saveTokens();
        }
        fetchTokens();
    }

    /**
     * Picking the token under the pendings lock stops addTokens from draining the queue between an
     * empty pick and parking the request. With a token, the upload starts on the calling thread;
     * either way the returned runnable can be passed to abort.
     */
    public UploadRunnable upload(String path, String md5, Object key, UploadCallback callback) {
        UploadRunnable runnable = new UploadRunnable(path, md5, key, callback);
        NosToken token;
        synchronized (this.pendings) {
            token = pickToken();
            if (token == null) {
                this.pendings.add(runnable);
            }
        }
        if (token != null) {
            runnable.token = token;
            runnable.run();
        }
        return runnable;
    }
}
