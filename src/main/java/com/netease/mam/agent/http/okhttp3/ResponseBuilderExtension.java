/*
 * Response.Builder wrapper that forwards each overridden setter and build to another builder and
 * returns that builder. Calls chained after the first therefore go to it directly. Only body adds
 * behavior: it drains the whole body into an in-memory okio Buffer and passes a
 * PrebufferedResponseBody on.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.util.LogUtils;

import java.io.IOException;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseBuilderExtension extends Response.Builder {
    /**
     * The builder that does the work; this object's own builder state is not used by the
     * overridden methods.
     */
    private Response.Builder impl;
    public ResponseBuilderExtension(Response.Builder impl){
        this.impl=impl;
    }
    @Override
    public Response.Builder addHeader(String name,String value){
        return impl.addHeader(name,value);
    }

    @Override
    public Response.Builder body(ResponseBody body){
        // A null body, a null source, an IOException (logged) or an IllegalStateException
        // (ignored) leaves the original body in place.
        if(body!=null){
            try {
                BufferedSource source = body.source();
                if (source != null) {
                    Buffer buffer = new Buffer();
                    // readAll reads to the end of the stream, so the whole body is held in memory
                    // at once.
                    source.readAll(buffer);
                    return impl.body(new PrebufferedResponseBody(body, buffer));
                }
            } catch (IOException ioe) {
                LogUtils.logConsole("IOException reading from source: " + ioe.getMessage());

            } catch (IllegalStateException ise) {
            }
        }
        return impl.body(body);
    }
    @Override
    public Response build(){
        return impl.build();
    }
    @Override
    public Response.Builder cacheResponse(Response cacheResponse){
        return impl.cacheResponse(cacheResponse);
    }

    @Override
    public Response.Builder code(int code){
        return impl.code(code);
    }
    @Override
    public Response.Builder handshake(Handshake handshake){
        return impl.handshake(handshake);
    }

    @Override
    public Response.Builder header(String name,String value){
        return impl.header(name,value);
    }

    @Override
    public Response.Builder headers(Headers headers){
        return impl.headers(headers);
    }

    @Override
    public Response.Builder message(String message){
        return impl.message(message);
    }

    @Override
    public Response.Builder networkResponse(Response networkResponse){
        return impl.networkResponse(networkResponse);
    }

    @Override
    public Response.Builder priorResponse(Response priorResponse){
        return impl.priorResponse(priorResponse);
    }

    @Override
    public Response.Builder protocol(Protocol protocol){
        return impl.protocol(protocol);
    }

    @Override
    public Response.Builder removeHeader(String name){
        return impl.removeHeader(name);
    }

    @Override
    public Response.Builder request(Request request){
        return impl.request(request);
    }
}
