package com.quanoto.modules.net;

import com.quanoto.base.net.QuanotoResponse;

/**
 * A parser that reads the whole response body itself (no code/msg/body envelope): whatever
 * {@link #parseResponse(String)} returns is the result; a thrown exception becomes the usual
 * parse-error response.
 */
public abstract class ResponseParser2<T> extends QuanotoResponseParser<T> {

    public abstract T parseResponse(String data) throws Exception;

    @Override
    public QuanotoResponse<T> onParse(String responseString) throws Exception {
        QuanotoResponse<T> response = new QuanotoResponse<>();
        try {
            response.mResult = parseResponse(responseString);
        } catch (Exception e) {
            response = buildParseExceptionResponse(response, responseString, e);
        }
        return response;
    }
}
