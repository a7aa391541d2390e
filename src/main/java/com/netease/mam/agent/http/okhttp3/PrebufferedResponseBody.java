/*
 * Wraps an OkHttp response body around an already-filled source, keeping the wrapped body for
 * close and content type.
 */
package com.netease.mam.agent.http.okhttp3;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * body 包装类. 可能使用完 source 之后,我们再去取 size的问题
 *
 */
public class PrebufferedResponseBody extends ResponseBody {
    private ResponseBody impl;
    private BufferedSource source;
    private long contentLength=0;
    public PrebufferedResponseBody(ResponseBody impl, BufferedSource buffer) {
        this.impl = impl;
        this.source = buffer;
        // Captured once here because reading the source drains its buffer, so a size taken later
        // could be zero.
        contentLength=source.getBuffer().size();
    }

    @Override
    public void close() {
        impl.close();
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return impl.contentType();
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
