/*
 * Base for turning a response string into a QuanotoResponse: subclasses implement onParse, and the
 * caller sets mCall so that getUrl can report the request URL.
 */
package com.quanoto.modules.net;

import com.quanoto.base.net.QuanotoResponse;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class QuanotoResponseParser<T> {
    public Call mCall;

    public abstract QuanotoResponse<T> onParse(String responseString) throws Exception;

    public final QuanotoResponse<T> buildParseExceptionResponse(QuanotoResponse<T> quanotoResponse, String url, Exception e) {
        // A null response stays null; otherwise the same object is marked with code -90002 and the
        // fixed parse-error message, and its other fields are kept.
        if (quanotoResponse == null) {
            return null;
        } else {
            if (e != null) {
                e.printStackTrace();
            }
            quanotoResponse.mCode = -90002;
            quanotoResponse.mMsg = "数据解析错误";
            return quanotoResponse;
        }
    }

    public String getUrl() {
        // Each link from mCall to the URL may be null, and any null gives a null result.
        final Call call = mCall;
        if (call == null) {
            return null;
        }
        final Request request = call.request();
        if (request == null) {
            return null;
        }
        final HttpUrl url = request.url();
        if (url == null) {
            return null;
        }
        return url.toString();
    }
}
