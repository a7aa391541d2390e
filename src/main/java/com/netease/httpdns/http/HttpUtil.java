/*
 * Sends HTTP requests for the DNS resolver through HttpURLConnection and wraps a status-200 body
 * in an NAHttpEntity, returning null on any other outcome. The public httpRequestWithGet uses the
 * IHttpRequest from DnsOptions when one is set, and otherwise calls httpRequest. httpRequest
 * builds the URL, copies headers, writes a JSON body for POST, applies the configured timeout, and
 * pins the host header and HTTPS checks to HOST_ADDREESS. Failures go to the optional
 * RequestStatusListener, with the HTTP status or -1 for exceptions. getIpAddressString stands
 * apart and reads local network interfaces.
 */
package com.netease.httpdns.http;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.NAHttpEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpUtil {
  /**
   * Sent as the host header on every built-in request, and the name that both the hostname
   * verifier and the SNI socket factory are built with.
   */
  public static final String HOST_ADDREESS = "resolver.example";

  private static final String GET = "GET";
  private static final String POST = "POST";
  private static final String JSON_HEADER = "application/json";
  private static final int REQUEST_SUCCESS = 200;
  /**
   * Reported to the listener when an exception, rather than an HTTP status, ends the request.
   */
  private static final int ERROR_CODE = -1;

  private static final String HEADER_CONTENT_TYPE = "Content-Type";
  private static final String HOST = "host";

  private static final String HTTPS = "https";

  /**
   * Returns the first non-loopback IPv4 address in interface enumeration order, or "" when none
   * exists or listing the interfaces throws SocketException.
   */
  public static String getIpAddressString() {
    try {
      for (Enumeration<NetworkInterface> enNetI = NetworkInterface
          .getNetworkInterfaces(); enNetI.hasMoreElements();) {
        NetworkInterface netI = enNetI.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr
            .hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException e) {
        ThrowableExtension.printStackTrace(e);
    }
    return "";
  }

  /**
   * Entries with an empty key or value are skipped, and pairs follow the map's key order.
   */
  private static String getUrl(String url, Map<String, String> map) {
    StringBuilder sb = new StringBuilder(url);
    sb.append("?");
    Set<String> keys = map.keySet();
    for (String key : keys) {
      String value = map.get(key);
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        sb.append(key).append("=").append(map.get(key)).append("&");
      }
    }
    return sb.toString().substring(0, sb.toString().length() - 1);
  }

  /**
   * Returns an entity only for status 200. For other statuses and exceptions it tells the listener
   * and returns null.
   */
  private static NAHttpEntity httpRequest(String url, final String method,
      final JSONObject jsonObject, Map<String, String> paramMap, Map<String, String> headMap,
      RequestStatusListener requestListener) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    HttpURLConnection connection = null;
    InputStream is = null;
    try {
      String requestUrl = url;
      // The method check ignores case here, but the POST check below needs exactly "POST".
      if (isNeedUrlAppendParams(method) && isGetRequestParamLegal(
          paramMap)) { // get请求将请求参数拼接到url上
        requestUrl = getUrl(url, paramMap);
      }

      URL urlObj = new URL(requestUrl);
      connection = (HttpURLConnection) urlObj.openConnection();
      connection.setRequestMethod(method);
      if (headMap != null) {
        Iterator<Entry<String, String>> it = headMap.entrySet().iterator();
        while (it.hasNext()) {
          Entry<String, String> entry = it.next();
          connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
      }

      // The body is the JSON text in the platform default charset, sent as application/json with
      // caching off.
      if (isNeedRequestParams(method) && isPostRequestParamLegal(
          jsonObject)) { // post请求组装请求参数放入http body中
        byte[] parmsByte = jsonObject.toString().getBytes();
        connection.addRequestProperty(HEADER_CONTENT_TYPE, JSON_HEADER);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        OutputStream os = connection.getOutputStream();
        os.write(parmsByte);
        os.close();
      }
      /**防止网络请求情况，需要设置下超时时间**/
      DnsOptions options = HttpDnsService.getInstance().getOptions();
      // Falls back to 12000 ms for both connect and read when the service has no options.
      int httpTimeOut = options == null ? 1000 * 12 : options.getHttpTimeOut();
      connection.setConnectTimeout(httpTimeOut);
      connection.setReadTimeout(httpTimeOut);
      connection.setUseCaches(false);
      // The host header is always the resolver name, whatever host or IP the URL holds.
      String bizHost = HttpUtil.HOST_ADDREESS;
      connection.setRequestProperty(HOST, bizHost);
      // The URL is cast to HttpsURLConnection whenever its text contains "https" anywhere.
      if (url.contains(HTTPS)) {
        TrustHostnameVerifier hostnameVerifier = new TrustHostnameVerifier(bizHost);
        ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        ((HttpsURLConnection) connection).setSSLSocketFactory(new SDKSNISocketFactory(bizHost));
      }
      // getResponseCode connects and sends the request, so network errors surface here and land in
      // the catch below.
      int code = connection.getResponseCode();
      String result = null;
      if (code == REQUEST_SUCCESS) {
        is = connection.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder response = new StringBuilder();
        String line;
        // Lines are joined with no separator, so newlines in the body are lost.
        while ((line = in.readLine()) != null) {
          response.append(line);
        }
        result = response.toString();
        return new NAHttpEntity(url, result, code);
      } else {
        if (requestListener != null) {
          requestListener.requestFailed(url, code, null);
        }
        return null;
      }
    } catch (Exception e) {
      DNSLog.e("HttpRequestError : " + e.toString());
      if (requestListener != null) {
        requestListener.requestFailed(url, ERROR_CODE, e.toString());
      }
    } finally {
      // The finally block runs after the return value is built, so the connection and stream are
      // released on every path.
      if (connection != null) {
        try {
          connection.disconnect();
        } catch (Exception e) {
          DNSLog.e("http connection close failed!");
        }
      }

      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          DNSLog.e("http input stream close failed!");
        }
      }
    }

    return null;
  }

  private static boolean isGetRequestParamLegal(Map<String, String> paramMap) {
    return paramMap != null && paramMap.size() != 0;
  }

  private static boolean isNeedRequestParams(String method) {
    return "POST".equals(method);
  }

  private static boolean isNeedUrlAppendParams(String method) {
    return "GET".equalsIgnoreCase(method);
  }

  private static boolean isPostRequestParamLegal(JSONObject object) {
    return object != null && object.length() != 0;
  }

  /**
   * Both paths reject an empty body or a non-200 status. A null entity from the custom client is
   * returned without calling the listener.
   */
  public static NAHttpEntity httpRequestWithGet(String url, Map<String, String> paramMap,
      RequestStatusListener requestListener) {
    DnsOptions options = HttpDnsService.getInstance().getOptions();
    IHttpRequest httpRequest = options == null ? null : options.getHttpRequest();
    if (httpRequest != null) {
      NAHttpEntity httpEntity = httpRequest.doHttpWithGet(url, paramMap);
      if (httpEntity != null) {
        if (TextUtils.isEmpty(httpEntity.getResponse())
            || REQUEST_SUCCESS != httpEntity.getResponseCode()) {
          if (requestListener != null) {
            requestListener.requestFailed(url, httpEntity.getResponseCode(), null);
          }
          return null;
        }
        return httpEntity;
      }
      return httpEntity;
    }
    // The map is passed as headMap, so on this path its entries become request headers and nothing
    // is appended to the URL.
    return httpRequest(url, GET, null, null, paramMap, requestListener);
  }
}
