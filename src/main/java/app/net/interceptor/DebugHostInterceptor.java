/*
 * Redirects requests to debug destinations chosen by the debug host manager's current environment.
 * The request's host, encoded path and encoded query form a key, and each mock config is tested
 * against it in list order; the first match sends the request to that config's destination host
 * and port. If no config matches, a host found in the host map is swapped for its mapped value
 * over plain http. Otherwise, or after any exception, the original request is sent.
 */
package app.net.interceptor;

import android.util.Log;

import com.quanoto.modules.net.DebugHostManager;

import app.util.StringHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DebugHostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        try {
            // Both collections are read from the current environment on every request, so a change
            // to it applies from the next call.
            Map<String, String> hostMap = DebugHostManager.getInstance().currentEnv.hostMap;
            List<DebugHostManager.MockConfig> mockConfigList = DebugHostManager.getInstance().currentEnv.mockConfigList;

            String originHost = originRequest.url().host();
            String originPath = originRequest.url().encodedPath();
            String query = originRequest.url().encodedQuery();
            // For example, host "h", path "/v1/items" and query "id=3" give "h/v1/items?id=3";
            // with no query the "?" part is left off.
            String requestStr = originHost + originPath;

            if (StringHelper.isValidString(query)) {
                requestStr = requestStr + "?" + query;
            }

            for (int i = 0; i < mockConfigList.size(); i++) {
                if (mockConfigList.get(i).match(requestStr)) {
                    DebugHostManager.MockConfig exactMockConfig = mockConfigList.get(i);
                    String[] hostAndPort = exactMockConfig.mockDest.split(":");
                    int port = originRequest.url().port();
                    String host = exactMockConfig.mockDest;
                    if (hostAndPort.length > 1) {
                        port = Integer.parseInt(hostAndPort[1]);
                        host = hostAndPort[0];
                    }
                    HttpUrl url = originRequest.url()
                            .newBuilder()
                            .host(host)
                            .port(port)
                            .build();
                    Request newRequest = originRequest
                            .newBuilder()
                            .url(url)
                            .build();
                    return chain.proceed(newRequest);
                }
            }

            if (hostMap.containsKey(originHost)) {
                HttpUrl url = originRequest.url()
                        .newBuilder()
                        .scheme("http")
                        .host(hostMap.get(originHost))
                        .build();
                // The Host header keeps the original host name while the connection goes to the
                // mapped address.
                Request newRequest = originRequest
                        .newBuilder()
                        .url(url)
                        .header("Host", originHost)
                        .build();
                return chain.proceed(newRequest);
            }
        } catch (Exception e) {
            // An IOException thrown by a rewritten call also lands here, and the original request
            // is then sent below.
            Log.e("DebugHostInterceptor", String.valueOf(e.getMessage()), e);
        }
        return chain.proceed(originRequest);
    }
}
