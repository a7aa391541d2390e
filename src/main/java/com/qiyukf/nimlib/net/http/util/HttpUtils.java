package com.qiyukf.nimlib.net.http.util;

import android.text.TextUtils;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.qiyukf.nimlib.config.Servers;
import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.http.upload.NosUploadManager;
import com.qiyukf.nimlib.net.http.util.ssl.EasyX509TrustManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpUtils {

    /**
     * log tag
     */
    private static final String TAG = "HttpUtil";

    /**
     * 默认连接、超时时长
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * http 请求方法：GET
     */
    public static final String REQUEST_GET = "GET";

    /**
     * http 请求方法：POST
     */
    public static final String REQUEST_POST = "POST";

    /**
     * http request user agent
     */
    private static final String USER_AGENT = "User-Agent";

    private static HostnameVerifier nosNameVerifier = new HostnameVerifier() {
        //校验nos域名
        @Override
        public final boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(Servers.getNosUpload(), session);
        }
    };


    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// 请求构建 /////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 构造下载下载连接
     *
     * @param url        请求url
     * @param clientName 客户端代号
     * @return 下载连接
     * @throws IOException 异常
     */
    public static HttpURLConnection buildDownloadConnection(String url, String clientName) throws IOException {

        // 创建HTTP连接对象
        HttpURLConnection conn = buildHttpURLConnection(url, REQUEST_GET, clientName);

        // nos 支持 https 和 http 请求
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            httpsConn.setSSLSocketFactory(EasyX509TrustManager.getSslSocketFactory());
        }

        return conn;
    }

    /**
     * 构建请求头部
     *
     * @param conn  请求对象
     * @param key   字段key
     * @param value 字段值
     */
    public static void buildHeader(HttpURLConnection conn, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            conn.addRequestProperty(key, value);
        }
    }

    /**
     * 构建Headers
     *
     * @param conn   请求对象
     * @param header Headers
     */
    public static void buildHeaders(HttpURLConnection conn, Map<String, String> header) {
        if (header == null || header.isEmpty()) {
            return;
        }
        for (String key : header.keySet()) {
            buildHeader(conn, key, header.get(key));
        }
    }

    /**
     * 构造通用http(s)连接
     *
     * @param url        请求url
     * @param method     请求类型：GET、POST
     * @param clientName 客户端代号
     * @return 连接
     * @throws IOException 异常
     */
    public static HttpURLConnection buildHttpURLConnection(
            String url, String method, String clientName) throws IOException {
        return buildHttpURLConnection(url, method, clientName, TIMEOUT, TIMEOUT);
    }

    /**
     * 构造通用http(s)连接
     *
     * @param url               请求url
     * @param method            请求类型：GET、POST
     * @param clientName        客户端代号
     * @param connectionTimeout 连接超时
     * @param readTimeOut       读超时
     * @return 连接
     * @throws IOException 异常
     */
    public static HttpURLConnection buildHttpURLConnection(String url, String method, String clientName,
                                                           int connectionTimeout, int readTimeOut) throws IOException {

        // 创建HTTP连接对象
        HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url));

        // 设置 HTTP 访问方法
        conn.setRequestMethod(method);

        // 设置客户端版本
        conn.setRequestProperty(USER_AGENT, "Qiyu-Android-" + clientName + "-V3.10.0");

        // 设置读取超时
        conn.setReadTimeout(readTimeOut);

        // 设置连接超时
        conn.setConnectTimeout(connectionTimeout);

        // 禁用参数缓存
        conn.setUseCaches(false);

        // 开启读写
        if (REQUEST_POST.equals(conn.getRequestMethod())) {
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }

        return conn;
    }

    /**
     * 构建nos查询连接
     *
     * @param url        请求url
     * @param clientName 客户端代号
     * @return 查询nos连接
     * @throws IOException 异常
     */
    public static HttpURLConnection buildNosQueryConnection(String url, String clientName) throws IOException {

        HttpURLConnection conn = buildHttpURLConnection(url, REQUEST_GET, clientName,
            NosUploadManager.getConf().getConnectionTimeout(), NosUploadManager.getConf().getSoTimeout());

        // nos 支持 https 和 http 请求
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(EasyX509TrustManager.getSslSocketFactory());
        }

        return conn;
    }

    /**
     * post上传文件的字节内容
     *
     * @param url        请求url
     * @param clientName 客户端代号
     * @return 上传字节连接
     * @throws IOException 异常
     */
    public static HttpURLConnection buildNosUploadConnection(String url, String clientName) throws IOException {

        HttpURLConnection conn = buildHttpURLConnection(url, REQUEST_POST, clientName,
                NosUploadManager.getConf().getConnectionTimeout(), NosUploadManager.getConf().getSoTimeout());

        conn.setRequestProperty("Host", Servers.getNosUpload());

        // nos 支持 https 和 http 请求
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            httpsConn.setSSLSocketFactory(EasyX509TrustManager.getSslSocketFactory());
            httpsConn.setHostnameVerifier(nosNameVerifier);
        }

        return conn;
    }

    /**
     * 由http结果流构造字符串
     *
     * @param inputStream 输入流
     * @return 字符串
     * @throws IOException 流异常
     */
    public static String buildString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            int count;
            byte[] bytes = new byte[1024];
            while ((count = inputStream.read(bytes)) != -1) {
                baos.write(bytes, 0, count);
            }
            bytes = baos.toByteArray();
            return new String(bytes, "UTF-8");

        } finally {
            safeClose(inputStream);
            safeClose(baos);
        }
    }

    /**
     * 设置POST请求的流式传输模式
     *
     * @param httpConnection 连接
     * @param chunkSize      每段数量
     */
    public static void configChunkSize(HttpURLConnection httpConnection, int chunkSize) {
        if (REQUEST_POST.equals(httpConnection.getRequestMethod())) {
            if (chunkSize <= 0) {
                httpConnection.setChunkedStreamingMode(0);
            } else {
                httpConnection.setFixedLengthStreamingMode(chunkSize);
            }
        }

    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// 默认请求 /////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////

    /**
     * post数据给服务器
     *
     * @param connection http连接
     * @param data       数据字节
     * @throws IOException 流异常
     */
    public static void postData(HttpURLConnection connection, byte[] data) throws IOException {
        OutputStream os = connection.getOutputStream();
        DataOutputStream dos = new DataOutputStream(os);
        try {
            dos.write(data);
            os.flush();
        } finally {
            safeClose(dos);
        }
    }

    /**
     * 默认的http请求
     *
     * @param url        请求url
     * @param method     请求类型：GET、POST
     * @param clientName 客户端代号
     * @return 请求成功返回实体，失败返回null
     * @throws IOException 请求异常
     */
    public static String request(String url, String method, String clientName) throws IOException {
        HttpURLConnection conn = buildHttpURLConnection(url, method, clientName);
        buildHeader(conn, "charset", "UTF-8");

        // 获得响应码
        int code = conn.getResponseCode();
        String result = null;
        if (code == HttpURLConnection.HTTP_OK) {
            result = buildString(conn.getInputStream());
        } else {
            NimLog.i(TAG, "query url: " + url + "failed: " + code);
        }

        return result;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// IO 相关 ////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 安全关闭流
     *
     * @param closeable 流
     */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
