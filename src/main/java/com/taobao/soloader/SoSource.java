/*
 * Abstract base for one native library: subclasses prepare the file, load it, and report its bare
 * name and absolute path, while the base class tracks the shared load status and the patch
 * version.
 */
package com.taobao.soloader;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.SoLoaderConstants.SoLoaderError;

/**
 * 每一个SO都有一个SoSource
 */
public abstract class SoSource {

    static {
        ReportUtil.addClassCallTime(-1174105980);
    }

    /**
     * ready() compares these codes numerically, so only PREPARED and LOADED count as ready.
     */
    public static class SoStatus {
        static {
            ReportUtil.addClassCallTime(-1683793490);
        }

        public static final SoStatus FAILED = new SoStatus(-2);
        public static final SoStatus UnPREPARE = new SoStatus(-1);
        public static final SoStatus PREPARING = new SoStatus(0);
        public static final SoStatus PREPARED = new SoStatus(1);
        public static final SoStatus LOADED = new SoStatus(2);
        public final int status;
        public String msg;

        public SoStatus(int status) {
            this.status = status;
        }
    }

    private String mPatchVersion;

    /**
     * volatile so that a status written by one thread is visible to other threads calling ready().
     */
    public volatile SoStatus mSoStatus = SoStatus.UnPREPARE;

    public boolean ready() {
        return mSoStatus.status >= SoStatus.PREPARED.status;
    }

    //准备so,设置mSoStatus状态
    public abstract void prepareSo();

    //加载so
    public abstract SoLoaderError loadLibrary();

    /**
     * Marking the source FAILED makes ready() return false from then on.
     */
    public void destroy() {
        mSoStatus = SoStatus.FAILED;
    }

    //获取SO名称,只取去掉lib,和.so之间的
    public abstract String soName();

    // 获取SO文件的绝对路径
    public abstract String soPath();

    public String getPatchVersion() {
        return mPatchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        mPatchVersion = patchVersion;
    }
}
