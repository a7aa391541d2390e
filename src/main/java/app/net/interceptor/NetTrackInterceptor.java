/*
 * Times and records each call and reports its outcome for the host. The tracking model comes from
 * the request's tag, or a new one is made when there is no tag. After the call, the timing,
 * length, content type, status code and trace id are written to the model. A successful response
 * is reported as a success for the host to the CDN host manager; other responses are reported as
 * failures, and for CDN URLs their headers are cached first. The model goes to the tracker unless
 * appTrack is set, both on success and on an IOException, which is then rethrown wrapped.
 */
package app.net.interceptor;

import com.quanoto.modules.net.NetTrackModel;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.CdnInfoCache;
import com.quanoto.modules.net.NetTracker;

import cdn.CacheHitChecker;
import cdn.CdnHostManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetTrackInterceptor implements Interceptor {

    /**
     * Flattens the headers into a single-valued map; when a name repeats, the last value wins.
     * Returns null for a null response.
     */
    public static Map<String, String> headersToMap(Response response) {
        if (response == null) {
            return null;
        }

        Headers headers = response.headers();
        if (headers == null) {
            return null;
        }

        Map<String, String> dataMap = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            dataMap.put(headers.name(i), headers.value(i));
        }

        return dataMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        HttpUrl httpUrl = originalRequest.url();
        String url = httpUrl.toString();
        String host = httpUrl.host();


        Object originTag = originalRequest.tag();
        NetTrackModel netTrackModel = null;
        // A tag of any other type leaves netTrackModel null, and the model updates below then
        // receive null.
        if (originTag instanceof NetTrackModel) {
            netTrackModel = (NetTrackModel) originTag;
        } else if (originTag == null) {
            netTrackModel = new NetTrackModel();
            netTrackModel.method = originalRequest.method();
        }

        Response response = null;
        String contentType = null;
        String traceId = null;
        long responseContentLength = 0;
        try {
            Request newRequest = originalRequest.newBuilder().tag(originTag).build();
            response = chain.proceed(newRequest);

            if(response.headers() != null) {
                contentType = response.headers().get("Content-Type");
                traceId = response.headers().get("EagleEye-TraceId");
            }
            ResponseBody responseBody = response.body();

            // OkHttp gives -1 here when the length is unknown, and that value is stored as is.
            responseContentLength = responseBody.contentLength();

            NetTrackModel.updateRespProcessTime(netTrackModel, System.currentTimeMillis());
            NetTrackModel.updateStartTime(netTrackModel, response.sentRequestAtMillis());
            NetTrackModel.updateEndTime(netTrackModel, response.receivedResponseAtMillis());
            NetTrackModel.updateContentLength(netTrackModel, responseContentLength);
            NetTrackModel.updateContentType(netTrackModel, contentType);
            NetTrackModel.updateHttpCode(netTrackModel, response.code());
            NetTrackModel.updateTraceId(netTrackModel, traceId);

            if(response.isSuccessful()) {
                // Every successful response clears the request engine's static enabled flag.
                QuanotoRequestEngine.enabled = false;
                CdnHostManager.getInstance().reportSuccess(host);
            } else {
                if(CdnInfoCache.isCdnUrl(url)) {
                    CdnInfoCache.cacheCdnInfo(url, headersToMap(response));
                }

                CdnHostManager.getInstance().reportFailure(host);
            }


            if(netTrackModel != null && !netTrackModel.appTrack) {
                NetTracker.trackNetRequest(netTrackModel);
            }

            if(netTrackModel != null) {
                // hitCDN is set after the tracker call above, so it is not yet on the model when
                // trackNetRequest runs.
                netTrackModel.hitCDN = CacheHitChecker.isCacheHit(url, response, netTrackModel);
            }

            return response;
        } catch (IOException e) {
            String msg = e.getMessage();
            NetTrackModel.updateHttpFailMsg(netTrackModel, msg);

            if(netTrackModel != null && !netTrackModel.appTrack) {
                NetTracker.trackNetRequest(netTrackModel);
            }
            // Only IOExceptions are tracked; the new exception keeps the original as its cause.
            throw new IOException(e);
        }
    }
}
