/*
 * Rewrites outgoing OkHttp requests into POSTs to a mock replay endpoint, carrying a JSON log of
 * the original call. intercept first asks MockHostPolicy.shouldMock and passes excluded requests,
 * and those already aimed at the mock server, through unchanged. Otherwise it records the host,
 * path, method, scheme, query, headers and the utdid header into the log DTOs, swaps the URL and
 * sets the body from wrapWithLogBody. Environment-tag headers, parsed once in the constructor, are
 * added to every rewritten request.
 */
package kwt.mock;

import com.quanoto.modules.net.kwtmock.LogUpdateRawDTO;
import com.quanoto.modules.net.kwtmock.LogUploadDTO;
import com.quanoto.modules.net.kwtmock.LogUploadRequestDTO;

import app.json.TimedJson;
import app.util.StringHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

/**
 * Mock拦截器
 */
public class MockReplayInterceptor implements Interceptor {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * 转发到 mock 服务时附加的环境标签请求头
     */
    public Headers extraHeaders;

    public MockReplayInterceptor() {
        this(null);
    }

    /**
     * A null tag list falls back to the stored tags from MockProxyConfig. For example, tag
     * "env:daily" becomes header "env: daily", and an empty map leaves extraHeaders null.
     */
    public MockReplayInterceptor(List<String> tags) {
        Map<String, String> envTagsMap = parseHeaders(tags != null ? tags : MockProxyConfig.getEnvTags());
        if (envTagsMap.size() > 0) {
            Headers.Builder builder = new Headers.Builder();
            for (Map.Entry<String,String> entry: envTagsMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            extraHeaders = builder.build();
        }
    }

    /**
     * Splits each tag on ":" and keeps only the first two parts, so "a:b:c" gives a→b. Blank tags
     * and tags without a colon are dropped, and a repeated key keeps its last value.
     */
    public final Map<String, String> parseHeaders(List<String> tags) {
        Map<String, String> envTagsMap = new HashMap<>();
        if (tags != null) {
            for (String tag: tags) {
                if (StringHelper.isBlank(tag)) {
                    continue;
                }
                String[] split = tag.split(":");
                if (split == null || split.length < 2) {
                    continue;
                }
                envTagsMap.put(split[0], split[1]);
            }
        }
        return envTagsMap;
    }

    /**
     * The array has one slot per header plus one. A Content-Type header is skipped, leaving a null
     * in its slot, and the extra last slot takes the body's content type. For example, headers
     * [Accept, Content-Type] with a JSON body give ["Accept:…", null,
     * "Content-Type:application/json…"]; without a body, the last slot stays null.
     */
    public final String[] buildHeaderArray(Request request) {
        if (request == null) {
            return null;
        }
        String[] headers = new String[request.headers() == null ? 1 : request.headers().size() + 1];
        int index;
        for (index = 0; index < (request.headers() == null ? 0 : request.headers().size()); index++) {
            if ("Content-Type".equalsIgnoreCase(request.headers().name(index))) {
                continue;
            }
            headers[index] = request.headers().name(index) + ":" + request.headers().value(index);
        }

        if (request.body() != null) {
            headers[index] = "Content-Type" + ":" + request.body().contentType();
        }

        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUpdateRawDTO logDto = new LogUpdateRawDTO();
        LogUploadDTO logUploadDTO = new LogUploadDTO();

        HttpUrl originalUrl = request.url();

        if (!MockHostPolicy.shouldMock(originalUrl)) {
            return chain.proceed(request);
        }
        // Requests already aimed at the mock server are not rewritten again, so replay calls do
        // not loop back through this interceptor.
        if (chain.request().url().host().contains("mock-server.example")) {
            return chain.proceed(request);
        }
        // Metadata is captured from the original URL before the builder's URL is replaced below.
        logUploadDTO.setTimeStamp(System.currentTimeMillis());
        logUploadDTO.setDomain(originalUrl.host());
        logUploadDTO.setPath(originalUrl.encodedPath());
        logUploadDTO.setMethod(request.method());
        logUploadDTO.setProtocol(originalUrl.scheme());
        logUploadDTO.setQueryString(originalUrl.query());
        String[] headers = buildHeaderArray(request);
        LogUploadRequestDTO logUploadRequestDTO = new LogUploadRequestDTO();
        logUploadRequestDTO.setHeader(headers);
        logUploadDTO.setRequest(logUploadRequestDTO);
        logDto.setLog(logUploadDTO);
        // The utdid header is read from the call's original request, so a header added by earlier
        // interceptors on the chain's request is not seen here.
        logDto.setUtdid(chain.call().request().headers().get("utdid"));

        Request.Builder builder = request.newBuilder();
        if (builder.build() == null) {
            return chain.proceed(request);
        }
        // Every mocked request becomes a POST to this fixed endpoint, whatever its original
        // method; the original body travels inside the JSON log.
        builder.url("http://mock-server.example/mock-agent/replay");

        // Both branches go through wrapWithLogBody, which handles a null original body by leaving
        // the log body unset.
        if (request.body() != null) {
            builder.post(wrapWithLogBody(request.body(), logDto));
        } else {
            builder.post(wrapWithLogBody(null, logDto));
        }
        // addHeader keeps any existing headers of the same name rather than replacing them.
        if (null != extraHeaders && extraHeaders.size() > 0) {
            for (int i = 0, s = extraHeaders.size(); i < s; i++) {
                String name = extraHeaders.name(i);
                String value = extraHeaders.value(i);
                builder.addHeader(name, value);
            }
        }

        Request kwtRequest = builder.build();
        return chain.proceed(kwtRequest);
    }

    /**
     * Serialisation happens lazily in writeTo, so the original body's bytes are read into the log
     * only when OkHttp writes this body. The DTO is then written as one JSON document.
     */
    public final RequestBody wrapWithLogBody(final RequestBody requestBody, final LogUpdateRawDTO logUpdateRawDTO) {

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json;charset=utf-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                if (logUpdateRawDTO == null) {
                    throw new IOException("logUpdateRawDTO is null");
                }
                // Fills missing nested objects so that setBody below cannot hit a null log or
                // request.
                if (logUpdateRawDTO.getLog() == null) {
                    logUpdateRawDTO.setLog(new LogUploadDTO());
                }

                if (logUpdateRawDTO.getLog().getRequest() == null) {
                    logUpdateRawDTO.getLog().setRequest(new LogUploadRequestDTO());
                }
                Buffer buffer = new Buffer();
                try {
                    if (requestBody != null) {
                        requestBody.writeTo(buffer);
                        byte[] bytes = buffer.readByteArray();
                        logUpdateRawDTO.getLog().getRequest().setBody(bytes);
                    }
                    sink.write(TimedJson.toJsonString(logUpdateRawDTO).getBytes());
                } finally {
                    buffer.close();
                }
            }

            @Override
            public long contentLength() {
                // A length of -1 tells OkHttp the size is unknown, so the body is streamed without
                // a Content-Length header.
                return -1;
            }
        };
    }
}
