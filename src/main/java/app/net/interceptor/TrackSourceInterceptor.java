/*
 * Prepares the tracking model and the final URL before the request is sent. It reads the
 * trackSource header, falling back to "unknow". It takes the model from the request's tag, or
 * creates one when the tag is null or a Request, and records the original URL and whether it is
 * secure. NetUrlProcessor then supplies the URL that is actually sent, and the model becomes the
 * tag that later interceptors read.
 */
package app.net.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quanoto.modules.net.NetTrackModel;
import com.quanoto.modules.net.NetUrlProcessor;

import app.util.AppContextHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TrackSourceInterceptor implements Interceptor {

    /**
     * "unknow" marks a missing source and is also returned if reading the header throws.
     */
    public final String getTrackSource(Request request) {
        String source = "unknow";
        try {
            source = request.header("trackSource");
            if (TextUtils.isEmpty(source)) {
                source = "unknow";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String source = getTrackSource(request);

        Object tag = request.tag();
        NetTrackModel netTrackModel = null;
        if (tag instanceof NetTrackModel) {
            netTrackModel = (NetTrackModel) tag;
            if (!"unknow".equals(source)) {
                netTrackModel.source = source;
            }

            netTrackModel.interceptorTime = SystemClock.uptimeMillis();
        } else if (tag == null || tag instanceof Request) {
            netTrackModel = new NetTrackModel();
            netTrackModel.method = request.method();
            netTrackModel.appTrack = false;
            if (!"unknow".equals(source)) {
                netTrackModel.source = source;
            }

        }

        //保存原则URL
        String originUrl = request.url().toString();
        NetTrackModel.updateOriginalUrl(netTrackModel, originUrl);

        //根据URL判断是否为https
        NetTrackModel.updateUrlSecurity(netTrackModel, originUrl);

        String disaterUrl = NetUrlProcessor.processUrl(originUrl, netTrackModel);


        //单独组装去除
        Request.Builder requestBuilder = request.newBuilder();
        // Debuggable builds add the model's source as a trackSource header when the request had
        // none, and String.valueOf turns a null source into the text "null". Other builds strip
        // the header.
        if (AppContextHolder.isDebuggable()) {
            if("unknow".equals(source) && netTrackModel != null) {
                requestBuilder.addHeader("trackSource", String.valueOf(netTrackModel.source));
            }
        } else {
            requestBuilder.removeHeader("trackSource");
        }

        return chain.proceed(requestBuilder.url(disaterUrl).tag(netTrackModel).build());
    }
}
