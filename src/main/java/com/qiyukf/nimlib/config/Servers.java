package com.qiyukf.nimlib.config;

import android.text.TextUtils;

import com.qiyukf.basesdk.BaseSdk;
import com.qiyukf.nimlib.SDKCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Servers {
    static {
        ReportUtil.addClassCallTime(1301270861);
    }

    public Servers() {
    }

    /**
     * Uses the configured addresses when SDKCache has them, otherwise the fixed address of the
     * current SERVER env.
     */
    public static final String getLBS() {
        return SDKCache.getAddresses() != null ? BaseSdk.getAddresses().lbs : ServerEnvs.SERVER.getLbsAddress();
    }

    public static final String getLink() {
        return SDKCache.getAddresses() != null ? BaseSdk.getAddresses().defaultLink : ServerEnvs.SERVER.getLinkAddress();
    }

    /**
     * Null addresses or an empty field fall back to the fixed default; the getNos methods below
     * follow the same rule. The NOS LBS address is read from a ServerAddrWrapper; other addresses
     * fall back as well.
     */
    public static final String getNosLbs() {
        String nosLbs = BaseSdk.getAddresses() instanceof ServerAddrWrapper ? ((ServerAddrWrapper) BaseSdk.getAddresses()).getNosLibs() : null;
        return TextUtils.isEmpty(nosLbs) ? "https://wanproxy.upload.example/lbs" : nosLbs;
    }

    public static final String getNosUpload() {
        String nosUpload = BaseSdk.getAddresses() == null ? null : BaseSdk.getAddresses().nosUpload;
        return TextUtils.isEmpty(nosUpload) ? "nosup.upload.example" : nosUpload;
    }

    public static final String getNosDown() {
        String nosDownload = BaseSdk.getAddresses() == null ? null : BaseSdk.getAddresses().nosDownload;
        return TextUtils.isEmpty(nosDownload) ? "nos.storage.example" : nosDownload;
    }

    /**
     * Always null.
     */
    public static final String getNosAccess() {
        return null;
    }
}
