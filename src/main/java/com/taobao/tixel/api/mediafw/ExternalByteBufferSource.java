/*
 * Interface for attaching and detaching a ByteBuffer consumer port; detaching returns a Future so
 * the caller can wait for the stop to finish.
 */
package com.taobao.tixel.api.mediafw;

import com.taobao.drabelor.mediafw.TypedConsumerPort;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public interface ExternalByteBufferSource
{

    void startReceiving(TypedConsumerPort<ByteBuffer> outputPort);

    Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> outputPort);
}
