/*
 * Copies a library from a given source file into the configured default target so dir, keeping the
 * file name, so that the inherited FileSoSource.loadLibrary loads the copy. The constructor fixes
 * the target only when the source exists and the dir is non-empty. prepareSo then copies the file,
 * sets the status and reports the outcome to any waiting callback.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.SoLoaderUtils;

import java.io.File;

/**
 * copy file to dest path
 */
public class CopyFileSoSource extends  FileSoSource {
    /**
     * srcSoFile: src so file that will be copied to target
     * */
    private  final  File mSrcSoFile;

    static {
        ReportUtil.addClassCallTime(-1706148642);
    }

    /**
     * When the source is missing or no default dir is configured, the target stays null, and a
     * later prepareSo ends in FAILED.
     */
    public CopyFileSoSource(File fromSoFile){
        mSrcSoFile = fromSoFile;
        if(fromSoFile != null && fromSoFile.exists()) {
            String soDir = ConfigManager.getInstance().getDefaultTargetSoDir();
            if (!TextUtils.isEmpty(soDir)) {
                setTargetSoFile(new File(soDir, mSrcSoFile.getName()));
            }
        }
    }


    @Override
    public void prepareSo() {
        // The only guard is against a run that is already PREPARING, so a call after PREPARED or
        // FAILED copies the file again.
        if(mSoStatus != SoStatus.PREPARING) {
            mSoStatus = SoStatus.PREPARING;
            if(mSrcSoFile != null && mSrcSoFile.exists()) {
                boolean copied = true;
                // The copy is skipped while remote config is in use; success then depends on a
                // target file already existing.
                if(!ConfigManager.getInstance().use_remote_config()) {
                    try {
                        SoLoaderUtils.copyFileWithException(mSrcSoFile, mTargetSoFile);
                    } catch (Exception e) {
                        // A failed copy makes the result FAILED even if an older target file is
                        // still present.
                        copied = false;
                        e.printStackTrace();
                    }
                }
                // the target file is unset when no target so dir is configured
                if(copied && mTargetSoFile != null && mTargetSoFile.exists()) {
                    mSoStatus = SoStatus.PREPARED;
                    // finish wakes a loadLibrary call that is blocked on its latch while the
                    // status is PREPARING.
                    if(mPrepareSoCallback != null) {
                        mPrepareSoCallback.finish(true);
                    }
                }else {
                    mSoStatus = SoStatus.FAILED;
                    if(mPrepareSoCallback != null) {
                        mPrepareSoCallback.finish(false);
                    }
                }
            }else {
                mSoStatus = SoStatus.FAILED;
                // The message is stored on the shared status value, not on this source.
                mSoStatus.msg = "src so file is not exist";
                if(mPrepareSoCallback != null) {
                    mPrepareSoCallback.finish(false);
                }
            }
        }
    }

}
