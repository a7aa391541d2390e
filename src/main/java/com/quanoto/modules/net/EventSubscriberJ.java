/*
 * Times each OkHttp call phase by writing SystemClock.uptimeMillis stamps, byte counts and the
 * peer address into a NetTrackModel that the request carries as its tag; requests with any other
 * tag are only logged. callStart fills the model from the URL, the DNS, connect, TLS, write and
 * read events stamp it, and callEnd or callFailed close it through finishTrack, which hands it to
 * NetTrackRegistry and reports its maps through NetSession. Connect failures are also counted per
 * host in HttpDnsManager, with IPv6 addresses counted separately as well. Logging happens only in
 * debuggable builds and only for paths containing "homeV".
 */
package com.quanoto.modules.net;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.quanoto.modules.net.httpdns.HttpDnsManager;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import app.util.AppContextHolder;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class EventSubscriberJ extends EventListener {
    /**
     * Debug-only trace: paths containing "homeV" are logged at error level as host, path and event
     * name, while "app_only" paths and all others log nothing; any exception from reading the URL
     * is swallowed.
     */
    public final void logEvent(String event, Call call) {
        if (AppContextHolder.isDebuggable()) {
            try {
                String host = call.request().url().url().getHost();
                String path = call.request().url().url().getPath();
                if (path.contains("homeV")) {
                    Log.e("EventListener", host + path + "---" + event);
                } else if (path.contains("app_only")) {
                } else {
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Logs the second map of the pair for "homeV" paths in debuggable builds; a null pair or a
     * null second map throws inside the try and is silently dropped.
     */
    public final void logTrackMap(Call call, Pair<Map<String, Object>, Map<String, Object>> trackMap) {
        if (AppContextHolder.isDebuggable()) {
            try {
                String path = call.request().url().url().getPath();
                String host = call.request().url().url().getHost();
                if (path.contains("homeV")) {
                    Log.e("EventListener", host + path + "---" + trackMap.second.toString());
                } else if (path.contains("app_only")) {
                } else {
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The tracking model rides on the request's tag; any other tag, or none, gives null, and every
     * stamping method below then does nothing.
     */
    public final NetTrackModel getTrackModel(Call call) {
        final Object tag = call.request().tag();
        if (tag instanceof NetTrackModel) {
            return (NetTrackModel) tag;
        }
        return null;
    }

    // ============================================ Call 结束 ==============================

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // The model is closed and reported before the debug log; callFailed takes the same
        // finishTrack path, so a failed call is reported as well.
        finishTrack(call);
        logEvent("callEnd", call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        finishTrack(call);
    }

    // ============================================ Call 开始 ==============================

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Fills the URL fields and trackStart before any later phase stamps the model.
        startTrack(call);
        logEvent("callStart", call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordConnected(call, inetSocketAddress);
        logEvent("connectEnd", call);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException
            ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed attempt also goes through recordConnected, and because that method records only
        // once, the time and IP kept are those of the first attempt even if a later route
        // succeeds.
        recordConnected(call, inetSocketAddress);
        // Failures are counted against the request host, not the IP; an IPv6 address is recorded
        // both as a general failure and as a v6 failure.
        if (inetSocketAddress != null) {
            String host = call.request().url().host();
            HttpDnsManager.getInstance().recordConnectFailure(host);
            if (inetSocketAddress.getAddress() instanceof Inet6Address) {
                HttpDnsManager.getInstance().recordV6ConnectFailure(host);
            }
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        // OkHttp raises connect events only when it opens a new connection, so for a pooled
        // connection connectStart, connectEnd and the IP fields stay unset.
        markConnectStart(call);
        logEvent("connectStart", call);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired", call);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            // Stamps are uptime milliseconds, so only differences matter: dnsStart 1000 and dnsEnd
            // 1042 mean a 42 ms lookup.
            trackModel.dnsEnd = SystemClock.uptimeMillis();
        }
        logEvent("dnsEnd", call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.dnsStart = SystemClock.uptimeMillis();
        }
        logEvent("dnsStart", call);
    }

    public final void markConnectStart(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.connectStart = SystemClock.uptimeMillis();
        }
    }

    public final void recordConnected(Call call, InetSocketAddress inetSocketAddress) {
        try {
            final NetTrackModel trackModel = getTrackModel(call);
            // hasConnected makes this a one-time record per model; later connect events,
            // successful or failed, leave the first values in place.
            if (trackModel != null && !trackModel.hasConnected) {
                trackModel.hasConnected = true;
                trackModel.connectEnd = SystemClock.uptimeMillis();
                trackModel.hostName = call.request().url().host();
                if (inetSocketAddress != null) {
                    final InetAddress address = inetSocketAddress.getAddress();
                    if (address != null) {
                        trackModel.ip = address.getHostAddress();
                        // isIPV6 is stored as 1 or 0, and stays unchanged when the socket address
                        // or its InetAddress is null.
                        trackModel.isIPV6 = address instanceof Inet6Address ? 1 : 0;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Errors are printed and ignored here so that they do not propagate into OkHttp's
            // event dispatch.
            throwable.printStackTrace();
        }
    }

    public final void markReadEnd(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            // steamEnd and readEnd share one stamp; with markWriteStart setting steamStart,
            // steamEnd minus steamStart spans from the start of the request headers to the end of
            // the response body.
            trackModel.steamEnd = trackModel.readEnd = SystemClock.uptimeMillis();
        }
    }

    public final void markReadStart(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.readStart = SystemClock.uptimeMillis();
        }
    }

    public final void finishTrack(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.trackEnd = SystemClock.uptimeMillis();
            final Pair<Map<String, Object>, Map<String, Object>> tackMap = trackModel.getTackMap();
            // The model is registered under its originalUrl only while the registry has a listener
            // and the model has a non-empty source.
            if (NetTrackRegistry.getInstance().hasListener() && !TextUtils.isEmpty(trackModel.source)) {
                NetTrackRegistry.getInstance().putModel(trackModel.originalUrl, trackModel);
            }
            logTrackMap(call, tackMap);
            // Reporting needs both maps; a null pair or either null map skips NetSession, while
            // the debug log above still runs.
            if (tackMap != null && tackMap.first != null && tackMap.second != null) {
                NetSession.INSTANCE.reportEvent(tackMap.first, tackMap.second);
            }
        }
    }

    public final void markWriteEnd(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.writeEnd = SystemClock.uptimeMillis();
        }
    }

    public final void markWriteStart(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.steamStart = trackModel.writeStart = SystemClock.uptimeMillis();
        }
    }

    public final void startTrack(Call call) {
        final NetTrackModel trackModel = getTrackModel(call);
        final Request request = call.request();
        if (request != null && trackModel != null) {
            final HttpUrl url = request.url();
            if (url != null) {
                trackModel.schema = url.scheme();
                trackModel.method = request.method();
                trackModel.host = url.host();
                trackModel.url = url.encodedPath();
                trackModel.currentUrl = url.toString();
            }
            trackModel.trackStart = SystemClock.uptimeMillis();
            // isLauncherRequest snapshots the engine's static enableRequestCache flag at call
            // start; later changes to the flag do not affect this model.
            trackModel.isLauncherRequest = QuanotoRequestEngine.enableRequestCache;
        } else if (AppContextHolder.isDebuggable()) {
            if (request != null) {
                Log.e("myTag", "onTrackStart: " + request.url() + ", trackModel is empty");
            }
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.reqBodyBytesCount = byteCount;
        }
        // requestHeadersEnd also calls markWriteEnd; when a body follows, this later stamp
        // overwrites it, so writeEnd covers headers plus body, and for a bodiless request it stays
        // at the end of the headers.
        markWriteEnd(call);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null && request != null) {
            // Counts the headers of the request OkHttp passes to this event, which can differ from
            // call.request() once interceptors have changed it.
            trackModel.reqHeaderBytesCount = request.headers().byteCount();
        }
        markWriteEnd(call);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        markWriteStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.respBodyBytesCount = byteCount;
        }
        markReadEnd(call);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        // Read timing begins at the response body start; responseHeadersStart stamps nothing, so
        // receiving the headers falls outside readStart to readEnd.
        markReadStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null && response != null) {
            trackModel.respHeaderBytesCount = response.headers().byteCount();
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            // sslStart and sslEnd are set only when a new HTTPS connection is established; plain
            // HTTP and reused connections leave them unset.
            trackModel.sslEnd = SystemClock.uptimeMillis();
        }
        logEvent("secureConnectEnd", call);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        final NetTrackModel trackModel = getTrackModel(call);
        if (trackModel != null) {
            trackModel.sslStart = SystemClock.uptimeMillis();
        }
        logEvent("secureConnectStart", call);
    }
}
