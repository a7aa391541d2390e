/*
 * Callback contract that receives an integer message code together with an arbitrary argument
 * object.
 */
package com.netease.transcoding.record;

public interface MessageHandler {
    /**
     * 处理消息
     *
     * @param msg
     */
    void handleMessage(final int msg, final Object arg);

}
