package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Every method prefixes the tag with "LoginInside_", so a tag "Login" is written as
 * "LoginInside_Login".
 */
public class AliUserLog {

    static {
        ReportUtil.addClassCallTime(-1026774170);
    }

    /**
     * 写debug日志。
     * 
     * @param tag 日志tag
     * @param msg 日志内容
     */
    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug("LoginInside_" + tag, msg);
    }

    /**
     * 写错误日志。
     * 
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error("LoginInside_" + tag, msg);
    }

    /**
     * 
     * 返回写入的异常信息；e 为 null 或出错时返回空串。
     * 
     * @param e
     * @return
     */
    public static String getExceptionMsg(Throwable e) {
        // Null yields an empty string before any writer is created. Any Throwable raised while
        // building the text also yields an empty string, so callers never see an exception from
        // here.
        if (e == null) {
            return "";
        }
        try {
            StringWriter w = new StringWriter();
            PrintWriter p = new PrintWriter(w);
            e.printStackTrace(p);

            for (Throwable tt = e.getCause(); tt != null; tt = tt.getCause()) {
            }

            p.close();
            return w.toString();
        } catch (Throwable e2) {
            return "";
        }
    }

    /**
     * 写信息日志。
     * 
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info("LoginInside_" + tag, msg);
    }

    /**
     * 写警告日志。
     * 
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        // Goes through the same logger call as e(tag, msg).
        LoggerFactory.getTraceLogger().error("LoginInside_" + tag, msg);
    }

    /**
     * 写系统错误日志。
     * 
     * @param tag
     * @param tr
     */
    public static void e(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().error("LoginInside_" + tag, tr);
    }

    /**
     * 写系统警告日志。
     * 
     * @param tag
     * @param tr
     */
    public static void w(String tag, Throwable tr) {
        // Same call as e(tag, tr).
        LoggerFactory.getTraceLogger().error("LoginInside_" + tag, tr);
    }

    /**
     * 写错误日志。
     * 
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error("LoginInside_" + tag, msg, tr);
    }

    /**
     * 写警告日志。
     * 
     * @param tag
     * @param msg
     * @param tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().warn("LoginInside_" + tag, msg, tr);
    }

}
