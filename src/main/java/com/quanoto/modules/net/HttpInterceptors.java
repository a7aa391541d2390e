/*
 * Installs the app's application-level OkHttp interceptors on a client builder in a fixed order.
 * addDefaultInterceptors fills a list in this order: headers, version parameters and signing, then
 * optional debug host rewriting, then tracking and retry, then optional mock replay.
 * addInterceptors copies that list onto the builder, and OkHttp runs application interceptors in
 * the order they were added.
 */
package com.quanoto.modules.net;

import java.util.ArrayList;
import java.util.List;

import app.net.interceptor.DebugHostInterceptor;
import app.net.interceptor.FcRetryInterceptor;
import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.NetTrackInterceptor;
import app.net.interceptor.SignatureInterceptor;
import app.net.interceptor.TrackSourceInterceptor;
import app.net.interceptor.VersionParamInterceptor;

import kwt.mock.MockProxyConfig;
import kwt.mock.MockReplayInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpInterceptors {

    public static void addInterceptors(OkHttpClient.Builder builder) {
        // A null builder is ignored instead of raising an error.
        if (builder == null) {
            return;
        }
        List<Interceptor> applicationInterceptors = new ArrayList<>();
        addDefaultInterceptors(applicationInterceptors);
        for (Interceptor interceptor : applicationInterceptors) {
            builder.addInterceptor(interceptor);
        }
    }

    public static void addDefaultInterceptors(final List<Interceptor> applicationInterceptors) {
        // The system "http.agent" property, the platform's default user agent, is passed to the
        // header interceptor and may be null.
        applicationInterceptors.add(new HeaderInterceptor(System.getProperty("http.agent")));
        applicationInterceptors.add(new VersionParamInterceptor());
        applicationInterceptors.add(new SignatureInterceptor());
        // Debug host rewriting is added only when the environment can be switched. It comes after
        // signing, so it receives the request as the earlier interceptors left it.
        if (DebugHostManager.isEnvChangeable()) {
            applicationInterceptors.add(new DebugHostInterceptor());
        }
        applicationInterceptors.add(new TrackSourceInterceptor());
        applicationInterceptors.add(new NetTrackInterceptor());
        applicationInterceptors.add(new FcRetryInterceptor());
        // Mock replay is added last, so it sees the request after every other interceptor in this
        // list.
        if (MockProxyConfig.isHttpProxyEnabled()) {
            applicationInterceptors.add(new MockReplayInterceptor());
        }
    }
}
