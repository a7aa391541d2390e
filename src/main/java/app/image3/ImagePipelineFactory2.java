/*
 * Builds an image pipeline configuration whose network fetcher tags each download with a track
 * source. The fetcher reads the CallerContext attached to the image request, falling back to
 * "unknown" otherwise, sends an uncached GET through OkHttp with tracking tags, a trackSource
 * header and an optional Range header, and leaves running the call and reporting to the callback
 * to the inherited fetchWithRequest.
 */
package app.image3;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.quanoto.modules.net.NetTrackModel;
import com.quanoto.modules.net.RequestOptions;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ImagePipelineFactory2 {

    /**
     * Returns the builder unbuilt so callers can add further settings before build().
     */
    public static ImagePipelineConfig.Builder createPipelineConfig(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new TrackingNetworkFetcher(okHttpClient));
    }

    public static class TrackingNetworkFetcher extends OkHttpNetworkFetcher {

        public TrackingNetworkFetcher(OkHttpClient okHttpClient) {
            super(okHttpClient);
        }

        @Override
        public void fetch(OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback) {
            // 获取调用者上下文
            Object callerContext = fetchState.getContext().getCallerContext();
            // Same fallback as the no-argument CallerContext, so untagged requests and
            // default-tagged ones send the same header value.
            String trackSource = "unknown";
            // 对图片请求绑定TrackSource，这里获取的是通过上下文绑定的TrackSource
            if (callerContext instanceof CallerContext) {
                trackSource = ((CallerContext) callerContext).source;
            }
            // Submit time comes from the monotonic clock, so wall-clock changes do not distort it.
            fetchState.submitTime = SystemClock.elapsedRealtime();
            final Uri uri = fetchState.getUri();

            try {
                final NetTrackModel netTrackModel = new NetTrackModel();
                netTrackModel.appTrack = false;
                final Request.Builder requestBuilder = new Request.Builder()
                        .cacheControl(new CacheControl.Builder().noStore().build())  // 不走okHttp的缓存
                        .url(uri.toString())
                        .tag(netTrackModel)
                        .tag(RequestOptions.class, RequestOptions.createEnabled())
                        .addHeader("trackSource", trackSource)   // 绑定trackSource
                        .get();
                BytesRange byteRange =
                        fetchState.getContext().getImageRequest().getBytesRange();
                // A byte range on the image request becomes an HTTP Range header, so only that
                // part of the resource is requested.
                if (byteRange != null) {
                    requestBuilder.addHeader("Range", byteRange.toHttpRangeHeaderValue());
                }
                fetchWithRequest(fetchState, callback, requestBuilder.build());
            } catch (Exception e) {
                // Failures while building the request, such as a URL that Request.Builder.url
                // rejects, reach the callback instead of propagating.
                callback.onFailure(e);
            }
        }

    }
}
