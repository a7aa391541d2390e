/*
 * Turns a subclass's InputStream into an Interactor result: execute calls loadFromStream, which
 * opens the stream for the parameter and hands the text InputStreamKtKt.readText makes of it to
 * the Converter.
 */
package com.quanoto.interactor.res;

import com.quanoto.interactor.Converter;
import com.quanoto.interactor.Interactor;

import java.io.IOException;
import java.io.InputStream;

import kotlin.coroutines.Continuation;

/**
 *  name: StreamDataSource
 *  desc: 流数据源
 */
public abstract class StreamDataSource<P, R> implements Interactor<P, R> {
    public final Converter<R> consumer;

    public StreamDataSource(Converter<R> consumer) {
        this.consumer = consumer;
    }

    @Override
    public Object execute(P parameter, Continuation<? super R> $completion) {
        return loadFromStream(this, parameter, $completion);
    }

    public abstract InputStream openStream(P parameter);

    /**
     * Returns null when openStream or consumer is null. An opened stream is closed even on
     * failure, close errors are dropped, and read or parse exceptions reach the caller.
     */
    public static <P, R> Object loadFromStream(StreamDataSource<P, R> it, P parameter, Continuation<? super R> $completion) {
        InputStream stream = it.openStream(parameter);
        if (null != stream) {
            try {
                Converter<R> converter = it.consumer;
                if (null != converter) {
                    return converter.parse(InputStreamKtKt.readText(stream));
                }
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }
}
