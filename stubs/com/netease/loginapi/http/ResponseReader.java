// Stand-in for the URS SDK's response reader type (com.netease.loginapi.http): turns a response into a
// result or an error.
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpResponse;

public interface ResponseReader {
    Object findBizError(HttpResponse response) throws URSException;

    Object read(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException;
}
