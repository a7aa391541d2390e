/*
 * Runs file uploads that each need one token from a local pool, persisted through UploadCache.
 * upload takes a token with pickToken and starts the task at once, or parks the task in pendings
 * when the pool is empty; addTokens, fed with a fetched batch, refills the pool and drains
 * pendings in turn. Whenever 10 or fewer tokens remain, a batch of BATCH_SIZE is requested, and
 * the fetching flag keeps at most one request outstanding until addTokens or cancelAll clears it.
 * CallbackWrapper forwards outcomes to the caller and keeps each path's resume context and token
 * in step with the result, while a 403 failure discards the whole pool.
 */
package com.qiyukf.nimlib.net.http.upload;

import android.text.TextUtils;

import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.biz.UICore;
import com.qiyukf.nimlib.biz.request.misc.GetNosTokenRequest;
import com.qiyukf.nimlib.net.http.upload.model.CallRet;
import com.qiyukf.nimlib.net.http.upload.model.Callback;
import com.qiyukf.nimlib.net.http.upload.model.NosToken;
import com.qiyukf.nimlib.net.http.upload.model.WanNOSObject;
import com.qiyukf.nimlib.net.http.upload.protocol.NosUploadConf;
import com.qiyukf.nimlib.net.http.upload.util.LBSStorage;
import com.qiyukf.nimlib.net.http.upload.wrapper2.NosUploadExecutor;
import com.qiyukf.nimlib.net.http.upload.wrapper2.UploadTask;
import com.qiyukf.nimlib.net.http.util.NosUtil;
import com.qiyukf.nimlib.util.string.StringUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NosUploadManager {
    private static final String TAG = "NosUploadManager";

    private static final int BATCH_SIZE = 30;

    /**
     * Holder class, so the single instance is built on the first getInstance call; at that point
     * the constructor loads cached tokens and may start a fetch.
     */
    private static class InstanceHolder {
        private static NosUploadManager instance = new NosUploadManager();
    }

    /**
     * True while a token request is outstanding; set by fetchTokens and cleared only by addTokens
     * or cancelAll, so no second request is sent until one of those runs.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * Uploads waiting for a token; guarded by its own monitor, drained by addTokens or failed by
     * onGetNosTokenFailed.
     */
    private Set<UploadRunnable> pendings;

    /**
     * Token pool used as a stack: pickToken takes from the end, and every change is written back
     * through saveTokens.
     */
    private List<NosToken> tokens;

    private UploadCache cache = new UploadCache();

    private static NosUploadConf conf;

    /**
     * Wraps the caller's callback for one path and token, adding cache and token housekeeping on
     * each outcome.
     */
    private class CallbackWrapper implements Callback {

        private String path;
        private NosToken token;
        private UploadCallback callback;

        CallbackWrapper(String path, NosToken token, UploadCallback callback) {
            this.path = path;
            this.token = token;
            this.callback = callback;
        }

        @Override
        public void onCanceled(CallRet ret) {
            if (callback != null) {
                callback.onCanceled(ret.getFileParam());
            }
        }

        @Override
        public void onFailure(CallRet ret) {
            if (callback != null) {
                callback.onFailure(ret.getFileParam(), ret.getHttpCode(), ret.getResponse());
            }

            // A 403 discards every pooled token, starts a refetch and drops this path's resume
            // data, so the next attempt starts from scratch instead of reusing the rejected token;
            // other failures only call LBSStorage.clearLbsIP.
            if (ret.getHttpCode() == 403) {
                getInstance().refreshTokens();
                cache.removeFileContext(path);
                cache.removeBreakUploadToken(path);
            } else {
                LBSStorage.clearLbsIP(SDKCache.getContext());
            }
        }

        @Override
        public void onProcess(Object param, long uploaded, long size) {
            if (callback != null) {
                callback.onProgress(param, uploaded, size);
            }
        }

        @Override
        public void onSuccess(CallRet ret) {
            // Resume data is dropped once the upload completes, so a later upload of the same path
            // starts anew.
            cache.removeFileContext(path);
            cache.removeBreakUploadToken(path);
            if (callback != null) {
                // The URL is built from the token this upload actually used.
                callback.onSuccess(ret.getFileParam(), NosUtil.makeUrl(token, true));
            }
        }

        @Override
        public void onUploadContextCreate(Object param, String filePath, String context) {
            // Stores the resume context together with its token, keyed by path; run reuses both
            // when the same path is uploaded again.
            cache.saveFileContext(path, context);
            cache.saveBreakUploadToken(path, token);
        }
    }

    /**
     * One upload of one file; upload or addTokens assigns its token before calling run.
     */
    public class UploadRunnable implements Runnable {
        private String path;
        private String md5;
        private UploadCallback callback;
        private NosToken token;
        private Object key;
        private UploadTask task;

        UploadRunnable(String path, String md5, Object key, UploadCallback callback) {
            this.path = path;
            this.md5 = md5;
            this.key = key;
            this.callback = callback;
        }

        /**
         * Has effect only once run has created the task; a still-pending runnable is removed
         * through NosUploadManager.abort instead.
         */
        public void abort() {
            if (task != null) {
                task.cancel();
            }
        }

        @Override
        public void run() {
            // A non-empty saved context means an earlier upload of this path was interrupted, so
            // the token saved with it replaces the assigned one when stored, keeping context and
            // token matched.
            String fileContext = cache.queryFileContext(path);
            if (!TextUtils.isEmpty(fileContext)) {
                NosToken token = cache.queryBreakUploadToken(path);
                if (token != null) {
                    this.token = token;
                }
            }
            WanNOSObject object = new WanNOSObject(token.getToken(), token.getBucket(), token.getObjectName(), md5, null);
            object.setContentType(StringUtil.getMimeType(path));
            try {
                task = NosUploadExecutor.upload(SDKCache.getContext(), new File(path), key, fileContext,
                        object, new CallbackWrapper(path, token, callback));
            } catch (Exception e) {
                // Any exception while starting the upload is reported as code 1000 with the
                // exception message, not rethrown.
                if (callback != null) {
                    callback.onFailure(key, 1000, "exception: " + e.getMessage());
                }
            }
        }
    }

    private NosUploadManager() {
        loadTokens();
        pendings = new HashSet<>();
    }

    /**
     * Refill threshold: with 11 tokens nothing happens; after pickToken takes one and 10 remain,
     * the next check requests BATCH_SIZE (30) more.
     */
    private void checkTokenSize() {
        if (tokens.size() <= 10) {
            fetchTokens();
        }
    }

    private void fetchTokens() {
        // compareAndSet lets only one caller send a request while a fetch is outstanding.
        if (fetching.compareAndSet(false, true)) {
            GetNosTokenRequest requestTokens = new GetNosTokenRequest();
            requestTokens.setCount(BATCH_SIZE);
            UICore.sharedInstance().sendRequest(requestTokens);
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

    private void loadTokens() {
        tokens = NosToken.load(cache.queryTokens());
        checkTokenSize();
    }

    private void onGetNosTokenFailed() {
        // Fails pending uploads only when the pool is empty; each gets code 408 with a null
        // message and is then removed.
        if (tokens.size() == 0 && pendings.size() > 0) {
            synchronized (pendings) {
                for (UploadRunnable task : pendings) {
                    if (task.callback != null) {
                        task.callback.onFailure(task.key, 408, null);
                    }
                }
                pendings.clear();
            }
        }
    }

    /**
     * Checks the refill threshold before taking, then pops the last token and persists the shorter
     * pool; returns null when the pool is empty.
     */
    private NosToken pickToken() {
        NosToken token = null;
        checkTokenSize();
        synchronized (tokens) {
            if (tokens.size() > 0) {
                token = tokens.remove(tokens.size() - 1);
                saveTokens();
            }
        }
        return token;
    }

    private void saveTokens() {
        cache.saveTokens(NosToken.save(tokens));
    }

    /**
     * A runnable still pending is just removed and never runs, with no callback; one already
     * started is cancelled through its task.
     */
    public void abort(Runnable runnable) {
        boolean isRemoved = false;
        synchronized (pendings) {
            if (pendings.contains(runnable)) {
                isRemoved = true;
                pendings.remove(runnable);
            }
        }

        if (!isRemoved && runnable instanceof UploadRunnable) {
            ((UploadRunnable) runnable).abort();
        }
    }

    public void addTokens(List<NosToken> tokens) {
        // Any response, even an empty one, ends the current fetch so later fetches can be sent.
        fetching.set(false);
        if (tokens.size() != 0) {
            synchronized (this.tokens) {
                this.tokens.addAll(tokens);
                saveTokens();
            }
            synchronized (pendings) {
                // Takes one pending upload at a time from a fresh iterator; if the pool runs dry
                // midway, another fetch is requested and the rest stay pending.
                while (pendings.size() > 0) {
                    Iterator<UploadRunnable> it = pendings.iterator();
                    UploadRunnable task = it.next();
                    task.token = pickToken();
                    if (task.token == null) {
                        fetchTokens();
                        break;
                    }
                    task.run();
                    it.remove();
                }
            }
        } else {
            // An empty batch counts as a failed fetch.
            onGetNosTokenFailed();
        }
    }

    /**
     * Pending uploads are dropped without callbacks; clearing fetching lets the next token fetch
     * go out.
     */
    public void cancelAll() {
        synchronized (pendings) {
            pendings.clear();
        }
        fetching.set(false);
        NosUploadExecutor.shutdown();
    }

    /**
     * All pooled tokens are discarded, in memory and in storage, before a new batch is requested.
     */
    public void refreshTokens() {
        synchronized (this.tokens) {
            this.tokens.clear();
            saveTokens();
        }
        fetchTokens();
    }

    public UploadRunnable upload(String path, String md5, Object key, UploadCallback callback) {
        UploadRunnable uploadTask = new UploadRunnable(path, md5, key, callback);
        NosToken token;
        // Picking and queueing under the pendings lock means addTokens, which drains under the
        // same lock, cannot miss a task queued here.
        synchronized (pendings) {
            token = pickToken();
            if (token == null) {
                pendings.add(uploadTask);
            }
        }
        // With a token, the upload starts through run on the calling thread; otherwise the
        // returned runnable stays pending until tokens arrive or abort removes it.
        if (token != null) {
            uploadTask.token = token;
            uploadTask.run();
        }

        return uploadTask;
    }
}
