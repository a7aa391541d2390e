/*
 * Represents one library file on disk at mTargetSoFile and loads it with System.load, tracking
 * progress in the inherited mSoStatus. Subclasses override prepareSo to produce the file.
 * loadLibrary starts preparation when it sees UnPREPARE, and waits a bounded time through
 * mPrepareSoCallback when another thread is PREPARING. destroy deletes the file. Repeated
 * loadLibrary calls after LOADED return SUCCESS without loading again.
 */
package com.taobao.soloader.impl.sosource;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * so file source
 * */
public class FileSoSource extends  SoSource {
    public File mTargetSoFile = null;
    /**
     * This field is volatile because loadLibrary installs it on one thread and a preparing thread
     * may read it to signal completion.
     */
    public volatile PrepareSoCallback mPrepareSoCallback;

    static {
        ReportUtil.addClassCallTime(-283706423);
    }

    public FileSoSource() {

    }
    public FileSoSource(File targetSoFile){
        mTargetSoFile = targetSoFile;
    }

    public FileSoSource(String targetSoFilePath){
        mTargetSoFile = new File(targetSoFilePath);
    }

    public void setTargetSoFile(File soFile){
        mTargetSoFile = soFile;
    }

    @Override
    public String soName() {
        // Returns null while the file is absent, so the name is only reported for a file that is
        // present.
        return (mTargetSoFile!= null && mTargetSoFile.exists())
                ? SoLoaderUtils.cutSoName(mTargetSoFile.getName()) :null;
    }

    @Override
    public void prepareSo() {
        // A missing file leaves the status unchanged rather than setting FAILED.
        if(mTargetSoFile != null && mTargetSoFile.exists()) {
            mSoStatus = SoStatus.PREPARED;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The target is passed to deleteDir even though it is a single file.
        if(mTargetSoFile != null && mTargetSoFile.exists()) {
            SoLoaderUtils.deleteDir(mTargetSoFile);
        }
    }

    @Override
    public String soPath() {
        // Unlike soName, the path is returned whether or not the file exists.
        return mTargetSoFile != null ? mTargetSoFile.getAbsolutePath() : null;
    }

    @Override
    public SoLoaderConstants.SoLoaderError loadLibrary() {
        SoLoaderConstants.SoLoaderError error;
        if(mSoStatus == SoStatus.UnPREPARE) {
            // prepareSo runs on the calling thread, so the status is already final when the
            // PREPARED check below runs.
            prepareSo();
        }else if(mSoStatus == SoStatus.PREPARING){
            CountDownLatch c = new CountDownLatch(1);
            // Installing the callback replaces any earlier one, so only the latest waiter is
            // counted down.
            mPrepareSoCallback = new PrepareSoCallback() {
                @Override
                public void finish(boolean success) {
                    c.countDown();
                }
            };
            // The second check covers preparation that finished between the first check and
            // installing the callback; in that case no wait is needed.
            if(mSoStatus == SoStatus.PREPARING) {
                try {
                    RemoteConfig config = ConfigManager.getInstance().getRemoteConfig();
                    // With no remote config the wait is 100 ms. A timeout is not treated as an
                    // error: the status checks below decide the result.
                    long loadSoWaitTime =  (config != null) ? config.loadSoWaitTime() : 100;
                    c.await(loadSoWaitTime,TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // An interrupt releases the latch, logs the exception and reports it as a wait
                    // timeout, and the status checks below still run.
                    c.countDown();
                    LogUtils.throwAble(e);
                    Monitor.CommitError(SoLoaderConstants.WAIT_SO_READY_TIME_OUT,e);
                }
            }
        }

        if(mSoStatus == SoStatus.PREPARED) {
            try {
                // System.load needs an absolute path, which is why getAbsolutePath is used here
                // rather than the library name.
                System.load(mTargetSoFile.getAbsolutePath());
            }catch (Throwable e) {
                // A load failure sets FAILED and returns a copy of LOAD_SO_FAILED carrying the
                // stack trace, so the shared constant is not altered.
                mSoStatus = SoStatus.FAILED;
                error = SoLoaderConstants.LOAD_SO_FAILED.copy();
                error.msg = SoLoaderUtils.getStackTrace(e);
                LogUtils.throwAble(e);
                Monitor.CommitError(error,e);
                return error;
            }
            mSoStatus = SoStatus.LOADED;
        }
        if (mSoStatus == SoStatus.LOADED) {
            error = SoLoaderConstants.SUCCESS;
        }else {
            // Any other status, including a timed-out PREPARING, yields a copy of
            // SO_FILE_NOT_PREPARED.
            error = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
            error.msg = "So file not be prepared";
        }
        return error;
    }

    public interface PrepareSoCallback {
        /***
         * @param success  prepare successful ?
         * */
         void finish(boolean success);
    }




}
