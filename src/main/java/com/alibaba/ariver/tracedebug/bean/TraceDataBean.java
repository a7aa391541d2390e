/*
 * A pooled trace record. obtain rebases the given times against a base time in TraceDataReporter
 * and reuses a bean from a free list when one is available. recycle returns a bean to that list,
 * which holds at most ten beans. toString renders the record as one comma-separated line.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;

public class TraceDataBean {
    private static final Object sPoolSync = new Object();
    private static TraceDataBean sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 10;
    /**
     * A bit in flags that marks a bean as already recycled, so calling recycle twice does not link
     * it into the list twice.
     */
    private static final int FLAG_IN_POOL       = 1;


    /**
     * Link to the next free bean while this one is in the pool; it is cleared when the bean is
     * handed out.
     */
    private TraceDataBean next;
    private int flags;

    private String tag;
    private String name;
    public String startTime;
    public String endTime;
    private String detail;

    static {
        ReportUtil.addClassCallTime(863019518);
    }

    /**
     * Uses startTime for both times, which gives a zero-length span.
     */
    public static TraceDataBean obtain(String prefix, String tag, String name, String startTime, String detail) {
        return obtain(prefix, tag, name, startTime, startTime, detail);
    }

    public static TraceDataBean obtain(String prefix, String tag, String name, String startTime,
                                       String endTime, String detail) {
        // Only an exact "" prefix uses the appx base time; a null prefix takes the client branch.
        // For example, a startTime of "1500" with a base of 1000 becomes "500". Non-numeric times
        // throw NumberFormatException to the caller.
        if ("".equals(prefix)) {
            startTime = String.valueOf(Long.parseLong(startTime) - TraceDataReporter.appxBaseTime);
            endTime = String.valueOf(Long.parseLong(endTime) - TraceDataReporter.appxBaseTime);
        } else {
            startTime = String.valueOf(Long.parseLong(startTime) - TraceDataReporter.clientBaseTime);
            endTime = String.valueOf(Long.parseLong(endTime) - TraceDataReporter.clientBaseTime);
        }

        synchronized (sPoolSync) {
            if (sPool != null) {
                TraceDataBean bean = sPool;
                sPool = bean.next;
                bean.next = null;
                // Clearing flags lets a reused bean be recycled again.
                bean.flags = 0;
                if (TextUtils.isEmpty(prefix)) {
                    bean.tag = tag;
                } else {
                    // A non-empty prefix is joined to the tag with an underscore, so prefix "a"
                    // and tag "b" give "a_b".
                    bean.tag = String.format("%s_%s", prefix, tag);
                }
                bean.name = name;
                bean.startTime = startTime;
                bean.endTime = endTime;
                bean.detail = detail;
                sPoolSize--;
                return bean;
            }
        }

        return new TraceDataBean(prefix, tag, name, startTime, endTime, detail);
    }

    private TraceDataBean(String prefix, String tag, String name, String startTime, String endTime, String detail) {
        if (TextUtils.isEmpty(prefix)) {
            this.tag = tag;
        } else {
            this.tag = String.format("%s_%s", prefix, tag);
        }

        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.detail = detail;
    }

    public int getFlags() {
        return flags;
    }

    public void recycle() {
        if ((flags & FLAG_IN_POOL) != 0) {
            return;
        }

        // The flag is set even when the pool is full, so a bean dropped here is still marked and
        // further recycle calls on it do nothing.
        flags |= FLAG_IN_POOL;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return tag + ","
                + name + ","
                + startTime + ","
                + endTime + ","
                + toURLEncoded(detail);
    }

    private String toURLEncoded(String text) {
        if ((text == null) || (text.equals(""))) {
            return "";
        }

        try {
            return URLEncoder.encode(new String(text.getBytes(),
                    "UTF-8"));
        } catch (Exception localException) {
            RVLogger.e(localException.toString());
        }

        return "";
    }
}
