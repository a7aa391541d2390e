/*
 * String keys and method names shared with the Dart side: request-map keys read by
 * ImageRequest.create, method names matched in IFImagePlugin.onMethodCall, and event-map keys
 * added by sendImageStateEvent.
 */
package com.taobao.ifimage;

/**
 * Constant values
 */
public class Constants {
    /**
     * Keys looked up in each request map; width and height are read as doubles in dp.
     */
    public static final String MAP_KEY_SRC = "src";
    public static final String MAP_KEY_TYPE = "type";
    public static final String MAP_KEY_WIDTH = "width";
    public static final String MAP_KEY_HEIGHT = "height";

    // Flag for android modifier method channel
    public static final String FLAG_GET_LOCAL_TASK = "getLocalTasks";
    public static final String FLAG_STOP_TASK = "stopTasks";
    public static final String FLAG_START_TASK = "startTasks";

    // Flag for dart and android native
    public static final String KEY_EVENT_NAME = "eventName";
    public static final String KEY_EVENT_CONTENT_SUCCESS = "success";
    public static final String EVENT_ON_RECEIVE_IMAGE = "onReceiveImageEvent";
}
