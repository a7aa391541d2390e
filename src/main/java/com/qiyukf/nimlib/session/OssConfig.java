package com.qiyukf.nimlib.session;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OssConfig {

    public static boolean mUseAliOss;

    private static final AtomicBoolean mListenerRegistered = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(-1068793618);
        mUseAliOss = false;
    }

    public static boolean isUseAliOss() {
        // The listener is registered once, on the first call while the flag is false. The result of the first
        // getConfig call is discarded. The flag changes only in the callback. An empty value
        // leaves the flag unchanged. parseBoolean yields true only for "true", ignoring case.
        if (!mUseAliOss) {
            OrangeConfig.getInstance().getConfig("android_customer_oss", "customer_oss", "");
            if (mListenerRegistered.compareAndSet(false, true)) {
                OrangeConfig.getInstance().registerListener(new String[]{"android_customer_oss"}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> configs) {
                        try {
                            String uploadSwitch = OrangeConfig.getInstance().getConfig("android_customer_oss", "customer_oss", "");
                            if (!TextUtils.isEmpty(uploadSwitch)) {
                                mUseAliOss = Boolean.parseBoolean(uploadSwitch);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, false);
            }
        }
        return mUseAliOss;
    }

}
