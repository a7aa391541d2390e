/*
 * Fetches Lottie resources over the network with OkHttp and adapts the reply to Lottie's
 * fetch-result interface. fetchSync sends a blocking GET and wraps the Response in OkHttpResponse,
 * which answers status, content-type and body queries straight from it and closes the body when
 * the caller closes the result.
 */
package app.util.sampling;

import com.airbnb.lottie.network.LottieFetchResult;
import com.airbnb.lottie.network.LottieNetworkFetcher;

import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetTrackModel;
import com.quanoto.modules.net.RequestOptions;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFetcher implements LottieNetworkFetcher {

    public static class OkHttpResponse implements LottieFetchResult {

        public final Response response;

        public OkHttpResponse(Response response) {
            this.response = response;
        }

        @Override
        public void close() {
            if (response.body() != null) {
                response.body().close();
            }
        }

        @Override
        public String contentType() {
            try {
                return response.header("content-type");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public InputStream bodyByteStream() throws IOException {
            if (response.body() == null) {
                throw new IOException("body stream is null");
            }
            return response.body().byteStream();
        }

        @Override
        public String error() {
            return isSuccessful() ? null : "error";
        }

        @Override
        public boolean isSuccessful() {
            // Any 2xx code counts as success: 204 / 100 is 2, while 304 / 100 is 3 and fails.
            return response.code() / 100 == 2;
        }
    }

    @Override
    public LottieFetchResult fetchSync(String url) throws IOException {
        // A new client is built from the engine's builder on every call.
        OkHttpClient client = QuanotoRequestEngine.newClientBuilder().build();
        NetTrackModel model = new NetTrackModel();
        model.appTrack = false;
        // execute() blocks the calling thread until the response arrives; the request carries a
        // tracking model with appTrack off and enabled request options as tags.
        Response response = client.newCall(new Request.Builder().cacheControl(new CacheControl.Builder().noStore().build()) //不走缓存，每次实时获取
                .url(url)
                .tag(model).tag(RequestOptions.class, RequestOptions.createEnabled())
                .addHeader("trackSource", "unknown").get().build()).execute();
        return new OkHttpResponse(response);
    }
}
