// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel.http;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpNetwork implements Network {

    /** Status of a request that got no answer (bad URL, no network, timeout). */
    public static final int ERROR_NO_ANSWER = -1;

    /**
     * The context argument is ignored in this stub, unlike ANet, whose HttpNetwork uses it to
     * reach its own network service.
     */
    public HttpNetwork(Context context) {
    }

    private static String encodeParams(List<Param> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Param p : params) {
                if (p == null || p.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
            }
        }
        return sb.toString();
    }

    /** Opens the connection and sends the request; the caller reads the answer. */
    private static HttpURLConnection open(Request request) throws IOException {
        String charset = request.getCharset() == null ? "UTF-8" : request.getCharset();
        String query = encodeParams(request.getParams(), charset);
        boolean post = "POST".equals(request.getMethod());
        String url = request.getUrlString();
        if (!post && !query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(request.getMethod());
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        if (request.getHeaders() != null) {
            for (Header h : request.getHeaders()) {
                if (h != null && h.getName() != null) {
                    conn.setRequestProperty(h.getName(), h.getValue());
                }
            }
        }
        if (post) {
            conn.setDoOutput(true);
            if (conn.getRequestProperty("Content-Type") == null) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            }
            OutputStream out = conn.getOutputStream();
            try {
                out.write(query.getBytes(charset));
            } finally {
                out.close();
            }
        }
        return conn;
    }

    private static InputStream body(HttpURLConnection conn) throws IOException {
        return conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
    }

    @Override
    public Response syncSend(Request request, Object context) {
        int tries = Math.max(0, request.getRetryTime()) + 1;
        SimpleResponse last = null;
        for (int i = 0; i < tries; i++) {
            HttpURLConnection conn = null;
            try {
                conn = open(request);
                int code = conn.getResponseCode();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream in = body(conn);
                if (in != null) {
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            baos.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                return new SimpleResponse(code, conn.getResponseMessage(), baos.toByteArray(),
                        conn.getHeaderFields(), null);
            } catch (IOException | RuntimeException e) {
                // Every failure here gets the single status -1, unlike ANet, which reports
                // distinct negative error codes for cases such as no network or a timeout.
                last = new SimpleResponse(ERROR_NO_ANSWER, String.valueOf(e.getMessage()), null, null, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return last;
    }

    @Override
    public Connection getConnection(final Request request, Object context) {
        HttpURLConnection opened = null;
        IOException failure = null;
        try {
            opened = open(request);
            opened.getResponseCode();
        } catch (IOException e) {
            failure = e;
        } catch (RuntimeException e) {
            failure = new IOException(e);
        }
        final HttpURLConnection conn = opened;
        final IOException error = failure;
        return new Connection() {
            @Override
            public int getStatusCode() {
                if (error != null) {
                    return ERROR_NO_ANSWER;
                }
                try {
                    return conn.getResponseCode();
                } catch (IOException e) {
                    return ERROR_NO_ANSWER;
                }
            }

            @Override
            public String getDesc() {
                if (error != null) {
                    return String.valueOf(error.getMessage());
                }
                try {
                    return conn.getResponseMessage();
                } catch (IOException e) {
                    return String.valueOf(e.getMessage());
                }
            }

            @Override
            public Map<String, List<String>> getConnHeadFields() {
                return error != null ? null : conn.getHeaderFields();
            }

            @Override
            public ParcelableInputStream getInputStream() throws RemoteException {
                if (error != null) {
                    return null;
                }
                final InputStream in;
                try {
                    in = body(conn);
                } catch (IOException e) {
                    throw new RemoteException(e.getMessage());
                }
                if (in == null) {
                    return null;
                }
                return new ParcelableInputStream() {
                    @Override
                    public int length() {
                        return Math.max(0, conn.getContentLength());
                    }

                    @Override
                    public int read(byte[] buffer) throws RemoteException {
                        try {
                            return in.read(buffer);
                        } catch (IOException e) {
                            throw new RemoteException(e.getMessage());
                        }
                    }

                    @Override
                    public void close() {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                            // already closed
                        }
                        conn.disconnect();
                    }
                };
            }

            @Override
            public void cancel() {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
    }

    static final class SimpleResponse implements Response {
        private final int code;
        private final String desc;
        private final byte[] data;
        private final Map<String, List<String>> headers;
        private final Throwable error;

        SimpleResponse(int code, String desc, byte[] data, Map<String, List<String>> headers, Throwable error) {
            this.code = code;
            this.desc = desc;
            this.data = data;
            this.headers = headers;
            this.error = error;
        }

        @Override
        public int getStatusCode() {
            return code;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return data;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public Throwable getError() {
            return error;
        }
    }
}
