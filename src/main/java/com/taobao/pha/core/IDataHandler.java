/*
 * Fetches data for an app id and hands back a Response through the given callback.
 */
package com.taobao.pha.core;

public interface IDataHandler {

    class Response {
        public String message;
        public String jsonData;
    }

    void getData(String appId, IDataCallback<Response> callback);
}
