/*
 * Sends requests to the resolution server over HttpURLConnection and returns the response body as
 * a string. The POST path picks the URL scheme and query from the EncryptType. It opens the
 * connection through initConnection, which sets timeouts, the Host header and, for HTTPS, a
 * verifier bound to that host. It then writes the body as AES-encrypted bytes or plain text and
 * hands the connection to parseResponse, which returns a 200 body (decrypted when AES was used)
 * and turns any other status into an HttpException. The server address, encryption mode and AES
 * key and IV are read from ServerIpManager and the HTHttpDNS singleton on each call.
 */
package com.netease.hearttouch.hthttpdns.http;

import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;
import com.netease.hearttouch.hthttpdns.model.EncryptType;
import com.netease.hearttouch.hthttpdns.utils.AESUtil;
import com.netease.hearttouch.hthttpdns.utils.ServerIpManager;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpEngine {


    private static final String TAG = HttpEngine.class.getSimpleName();

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    private static final int SOCKET_TIMEOUT = 10000;
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Sent as the Host header, and checked against the server certificate, whenever
     * ServerIpManager has no user server set.
     */
    private static final String STATIC_HOST = "httpdns.c.163.com";

    /**
     * Opens a GET to the given full URL with no body; passing EncryptType.NONE makes parseResponse
     * read the reply as plain text.
     */
    public static String doRequestGet(String urlString) throws IOException, HttpException {
        HttpURLConnection conn = initConnection(urlString, HttpEngine.METHOD_GET);
        return parseResponse(conn,EncryptType.NONE);
    }

    /**
     * Takes the server IP from ServerIpManager and the encryption mode from HTHttpDNS at the
     * moment of the call.
     */
    public static String doRequestPost(String data, String sessionID) throws IOException, HttpException {
        return doRequestPost(data, ServerIpManager.getServerIp(), HTHttpDNS.getEncryptType(), sessionID);
    }

    public static String doRequestPost(String data, String ip, EncryptType encryptType, String sessionID) throws IOException, HttpException {
        String urlString = null;
        switch (encryptType){
            case HTTPS:
                urlString = "https://"+ip+"/d?" + "session_id=" + sessionID;
                break;
            case NONE:
                urlString = "http://"+ip+"/d?" + "session_id=" + sessionID;
                break;
            case AES:
                urlString = "http://"+ip+"/d?" + "id=" + HTHttpDNS.getInstance().getProductId() + "&session_id=" + sessionID;
                break;
            default:
                break;
        }
        HttpURLConnection conn = initConnection(urlString, HttpEngine.METHOD_POST);
        // With null or empty data nothing is written; the request goes out when parseResponse asks
        // for the response code.
        if (TextUtils.isEmpty(data)) {
            return parseResponse(conn,encryptType);
        }
        // Output has to be enabled before getOutputStream is called, or HttpURLConnection throws.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        OutputStream os = conn.getOutputStream();
        try {
            // In AES mode the body is encrypted with the key and IV held by HTHttpDNS. Any crypto
            // failure is rethrown as IOException, so callers handle a single exception type.
            if (EncryptType.AES.equals(encryptType)){
                byte[] encryos;
                try {
                    encryos = AESUtil.encryptByte(data, HTHttpDNS.getInstance().getAesKey(),HTHttpDNS.getInstance().getAesIv());
                } catch (Exception e) {
                    throw new IOException(e);
                }
                os.write(encryos);
                os.flush();
            }else {
                PrintWriter writer = new PrintWriter(conn.getOutputStream());
                writer.write(data);
                writer.flush();

            }
            return parseResponse(conn,encryptType);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
            }
            conn.disconnect();
        }
    }

    /**
     * Each connection gets a 10 s connect timeout and a 10 s read timeout, and caches are disabled
     * so each lookup reaches the server.
     */
    private static HttpURLConnection initConnection(String urlString, String method) throws IOException {
        URL address = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(address);
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(SOCKET_TIMEOUT);
        connection.setUseCaches(false);
        // The Host header is the user-set server when there is one, otherwise the default host.
        if (ServerIpManager.getUserServer() == null) {
            connection.setRequestProperty("Host", HttpEngine.STATIC_HOST);
        } else {
            connection.setRequestProperty("Host", ServerIpManager.getUserServer());
        }
        if ("https".equalsIgnoreCase(address.getProtocol())) {   //https
            // the request goes to an IP, so the certificate is checked against the name sent as Host
            final String verifyHost = ServerIpManager.getUserServer() == null ? HttpEngine.STATIC_HOST : ServerIpManager.getUserServer();
            HttpsURLConnection connection1 = (HttpsURLConnection) connection;
            // verifyHost is captured when the connection is set up, so changing the user server
            // later does not affect a connection already opened.
            connection1.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(verifyHost, session);
                }
            });
        }
        return connection;
    }

    /**
     * Calling getResponseCode sends the request if it has not been sent yet. Any status other than
     * 200 ends in HttpException rather than a return value.
     */
    private static String parseResponse(HttpURLConnection connection, EncryptType encryptType) throws IOException, HttpException {
        BufferedReader reader = null;
        InputStream is = null;
        StringBuilder response = new StringBuilder();
        int responseCode;
        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[2048];
            int readLen = -1;
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // The AES body is read as raw bytes in 2048-byte chunks and decrypted only once it
                // is complete, because CBC with padding needs the whole ciphertext.
                if (EncryptType.AES.equals(encryptType)){
                    while ((readLen = is.read(buff,0,buff.length)) > 0){
                        arrayOutputStream.write(buff,0,readLen);
                    }
                    arrayOutputStream.flush();
                    byte[] datas = arrayOutputStream.toByteArray();
                    try {
                        return AESUtil.decryptByte(datas,HTHttpDNS.getInstance().getAesKey(),HTHttpDNS.getInstance().getAesIv());
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }else {

                    // A plain body is read line by line and each line gets a newline appended, so
                    // the returned text always ends with a trailing newline when the body is not
                    // empty.
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                        response.append("\n");
                    }
                }

            } else {
                is = null;
                // The error body lines are joined without separators. With no error stream, the
                // exception carries an empty message.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    reader = new BufferedReader(new InputStreamReader(errorStream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                }
                throw new HttpException(responseCode, response.toString());
            }
        } finally {
            // Both are closed quietly, so a close failure never replaces the result or the
            // exception already on its way out.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return response.toString();
    }
}
