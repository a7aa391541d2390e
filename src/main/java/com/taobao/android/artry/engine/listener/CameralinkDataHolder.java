/*
 * Pairs a data value with the name of the stream it came from.
 */
package com.taobao.android.artry.engine.listener;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameralinkDataHolder<T>{
    public String mOutputStreamName;
    public T mData;

    static {
        ReportUtil.addClassCallTime(71468443);
    }
}
