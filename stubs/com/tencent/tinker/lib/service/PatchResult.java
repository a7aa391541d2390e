// Stand-in for Tinker's patch result (com.tencent.tinker.lib.service.PatchResult; Tinker gets stand-ins).
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long totalCostTime;
    public Throwable e;
    public String patchVersion;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", costTime=" + totalCostTime + ", patchVersion=" + patchVersion
                + (e != null ? ", e=" + e : "") + "}";
    }
}
