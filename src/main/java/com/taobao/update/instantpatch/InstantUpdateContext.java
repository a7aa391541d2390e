/*
 * Task context for an instant patch, adding a patch path and a working directory that is chosen
 * lazily.
 */
package com.taobao.update.instantpatch;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.framework.TaskContext;

import java.io.File;

public class InstantUpdateContext extends TaskContext {
    static {
        ReportUtil.addClassCallTime(-2119721510);
    }

    public String path;
    public String workDir;

    /**
     * Returns null when there is no context. Otherwise it sets workDir once, to an instantpatch
     * folder in the external cache directory, keeps any preset value, and returns it.
     */
    public String getPatchPath() {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(workDir)) {
            workDir = new File(context.getExternalCacheDir(), "instantpatch").getAbsolutePath();
        }
        return workDir;
    }
}
