/*
 * Builds a static ResourceLayout that describes records of 16*82 bytes with five accessors, and
 * holds a long handle that close resets to 0. Because finalize calls close, a second close returns
 * early.
 */
package com.taobao.artc.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

public class STMobileHumanAction implements Closeable {

    public static ResourceLayout LAYOUT;

    private long nPtr;

    static {
        ReportUtil.addClassCallTime(-2070244090);
        ResourceLayout.Builder builder = new ResourceLayout.Builder();

        LAYOUT = builder
                .add4i(257, 0)
                .add2fv(272, 106, 20)
                .add3f(258, 1292)
                .add1i(256, 1308)
                .add1f(259, 16)
                .setStride(16 * 82)
                .get();
    }

    @Override
    public void finalize(){
        close();
    }

    @Override
    public void close() {
        if (0 == nPtr)
            return;
        nPtr = 0;
    }
}
