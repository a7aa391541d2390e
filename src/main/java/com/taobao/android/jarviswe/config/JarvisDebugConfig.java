/*
 * Keeps an in-memory debug flag for IDebugConfig callers: it starts false and changes only through
 * setIsDebug, while any log server address passed in is ignored.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JarvisDebugConfig implements IDebugConfig {

    private boolean mIsDebug = false;
    private Context mContext;

    static {
        // Runs once when the class is first initialized, before any constructor call.
        ReportUtil.addClassCallTime(1837384908);
        ReportUtil.addClassCallTime(-357940464);
    }

    public JarvisDebugConfig(Context context) {
        mContext = context;
    }

    @Override
    public boolean isDebug() {
        return mIsDebug;
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    @Override
    public void setLogServerUrl(String ip) {
        //do nothing
    }
}
