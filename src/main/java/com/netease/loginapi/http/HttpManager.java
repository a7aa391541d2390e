/*
 * Sends GET and POST requests through one shared, pooled HTTP client and returns response bodies
 * as strings. getInstance builds the single HttpManager on first use. get, getWithMeta and post
 * prefix relative paths with the fixed https host, add the yd-version header and pass the request
 * to execute, which turns any status outside 200–299 into HttpCodeException. Checked I/O errors
 * are rethrown unwrapped through sneakyThrow, so they reach callers even though only
 * HttpCodeException is declared.
 */
package com.netease.loginapi.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.netease.loginapi.LoginLog;

/**
 * Handling the requests
 */
public final class HttpManager {
	private static final String TAG = HttpManager.class.toString();

	private static volatile HttpManager instance;

	private DefaultHttpClient httpClient;

	private HttpManager() {
		HttpParams params = new BasicHttpParams();
		// Allows 20 s to connect and 60 s per socket read, and the pool wait set below allows up
		// to 60 s to get a pooled connection.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setUseExpectContinue(params, true);

		ConnManagerParams.setTimeout(params, 60000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https checks certificates against the platform trust store and verifies host names
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// The thread-safe connection manager lets the one client serve concurrent calls from
		// several threads.
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		httpClient = new DefaultHttpClient(cm, params);
	}

	/**
	 * @return the instance of HttpManager
	 */
	public static HttpManager getInstance() {
		// Double-checked locking: the volatile field makes a fully built instance visible to
		// threads that skip the lock.
		if (instance != null) {
			return instance;
		}

		synchronized (HttpManager.class) {
			if (instance == null) {
				instance = new HttpManager();
			}
			return instance;
		}
	}

	private HttpEntity execute(HttpUriRequest request) {
		try {
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			// For example, 200 and 204 pass, while 199, 302 and 500 all throw.
			if (code < 200 || code >= 300) {
				LoginLog.logError(TAG, "status code is " + code);
				throw new HttpCodeException(statusLine, response.getEntity());
			}

			return response.getEntity();
		} catch (Throwable ioException) {
			throw sneakyThrow(ioException);
		}
	}


  /**
   * HTTP GET with response to string.
   *
   * @param uri target, relative path is accepted.
   * @return response string.
   */
	public String get(String uri) throws HttpCodeException {
		// For example, "/services/checkMobToken?..." becomes the fixed host followed by that path,
		// while absolute http or https URIs pass through untouched.
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			uri = "https://reg.163.com" + uri;
		}

		HttpGet get = new HttpGet(uri);
		get.addHeader("yd-version", "1.0");

		HttpEntity entity = execute(get);
		try {
			// Reads and consumes the whole response body as a string.
			return EntityUtils.toString(entity);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

  /**
   * HTTP GET with response to string.
   *
   * @param uri target, relative path is accepted.
   * @param meta the value of the yd-meta request header
   * @return response string.
   */
	public String getWithMeta(String uri, String meta) throws HttpCodeException {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			uri = "https://reg.163.com" + uri;
		}

		HttpGet get = new HttpGet(uri);
		get.addHeader("yd-version", "1.0");
		get.addHeader("yd-meta", meta);

		HttpEntity entity = execute(get);
		try {
			return EntityUtils.toString(entity);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

  /**
   * HTTP POST with response to string.
   *
   * @param uri target, relative path is accepted.
   * @param data the post body represent in a string
   * @return response string.
   */
	public String post(String uri, String data) throws HttpCodeException {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			uri = "https://reg.163.com" + uri;
		}

		try {
			HttpPost post = new HttpPost(uri);
			post.addHeader("yd-version", "1.0");
			// When data is null, neither a body nor the barb header is sent, so the POST goes out
			// empty.
			if (data != null) {
				post.addHeader("barb", "true");
				StringEntity entity = new StringEntity(data);
				entity.setContentType("text/json");
				entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
				post.setEntity(entity);
			}

			HttpEntity entity = execute(post);
			return EntityUtils.toString(entity);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The cast to T is erased, so t is thrown as it is. Callers infer T as RuntimeException, which
	 * lets checked exceptions escape without a throws clause, and the return type only lets them
	 * write "throw sneakyThrow(e)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
        throws T {
        throw (T) t;
    }
}
