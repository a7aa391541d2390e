/*
 * Implements the IZLog logging interface by forwarding to TLog's adapter when that class can be
 * loaded at class initialization. Without TLog, verbose, debug and info messages are dropped,
 * while warnings and errors fall back to android.util.Log. isValid reports whether TLog was found.
 */
package com.taobao.zcache;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.zcache.log.IZLog;

public class ZLogImpl implements IZLog {
    static {
        ReportUtil.addClassCallTime(1330011678);
        ReportUtil.addClassCallTime(861138932);
    }
    /**
     * Set once by the static block below, which runs after this initializer; it stays false if the
     * class lookup throws ClassNotFoundException.
     */
    static boolean tlogSupport = false;
    static {
        // TLog is optional; fall back to android.util.Log when it is absent
        try {
            Class.forName("com.taobao.tlog.adapter.AdapterForTLog");
            tlogSupport = true;
        }catch (ClassNotFoundException e){
        }
    }
    @Override
    public void v( String tag, String msg) {
        if(tlogSupport) {
            AdapterForTLog.logv(tag, msg);
        }
    }
    @Override
    public void d( String tag, String msg) {
        if(tlogSupport) {
            AdapterForTLog.logd(tag, msg);
        }
    }
    @Override
    public void i( String tag, String msg) {
        if(tlogSupport) {
            AdapterForTLog.logi(tag, msg);
        }
    }
    @Override
    public void w( String tag, String msg) {
        if(tlogSupport) {
            AdapterForTLog.logw(tag, msg);
        }else{
            Log.w(tag,msg);
        }
    }
    @Override
    public void e( String tag, String msg) {
        if(tlogSupport) {
            AdapterForTLog.loge(tag, msg);
        }else{
            Log.e(tag,msg);
        }
    }

    @Override
    public boolean isLogLevelEnabled(int level) {
        // Reports every level as enabled whether or not TLog is present, so v, d and i still drop
        // their messages silently when it is missing.
        return true;
    }

    @Override
    public boolean isValid() {
        return tlogSupport;
    }
}
