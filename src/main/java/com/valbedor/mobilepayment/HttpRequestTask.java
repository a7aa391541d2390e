/*
 * Sends content as the body of an HTTP POST to url on a task and shares the outcome through static
 * fields of ActivityUtils. The sessionId and cookie fields are sent as headers. The response body
 * is stored in response, and respData is cleared on failure. Any JSESSIONID cookie the server sets
 * replaces cookie for later requests. Each call builds its own client and connection manager and
 * shuts the manager down before it returns.
 */
package com.valbedor.mobilepayment;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.valbedor.mobilepayment.utils.LogUtil;

import session.ActivityUtils;

/**
 * A simple task request implementation.
 */
public class HttpRequestTask extends BaseTask<Integer>
{
    public String content;
    public String url;

    public HttpRequestTask(TaskCallback callback, String requrl, String content)
    {
        super(callback);
        url = requrl;
        this.content = content;

        // Sets the inherited syncCallback flag to false for this task.
        syncCallback = false;
    }

    @Override
    public Integer doWork()
    {
        try {
            // Cleared first, so a caller reading response after a failure finds null rather than
            // an earlier reply.
            ActivityUtils.response = null;
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params,
                    "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", factory, 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params,
                   registry);
            DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
            // Connect timeout is 90000 ms (90 s); the socket read timeout below is 1000000 ms,
            // about 16.7 minutes.
            httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 90000);
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpClient.getParams(), 1000000);
            org.apache.http.params.HttpConnectionParams.setSocketBufferSize((httpClient.getParams()), 4096);

            HttpPost request = new HttpPost(url.trim());
            // Both header values come from shared static state, so a request carries whatever
            // session an earlier call stored.
            request.setHeader("sessionId",ActivityUtils.sessionId);
            request.setHeader("cookie",ActivityUtils.cookie);

            // The body is written by StringBodyProducer when the client sends the entity.
            StringBodyProducer body = new StringBodyProducer();
            body.body = content;
            EntityTemplate template = new EntityTemplate(body);
            request.setEntity(template);

            // BasicResponseHandler returns the body as a string and throws HttpResponseException
            // for status codes of 300 or more, so those go to the catch below.
            BasicResponseHandler handler = new BasicResponseHandler();
            try {
                String httpResp = httpClient.execute(request, handler);
                LogUtil.debug("HttpTask respContent=["+httpResp+"]");
                // An empty or null body is treated like a failure: response and respData are both
                // set to null.
                if (httpResp != null && !httpResp.equals("")) {
                    ActivityUtils.response = httpResp;
                } else {
                    ActivityUtils.response = null;
                    ActivityUtils.respData = null;
                }
            } catch (Exception e) {
                // The failure is absorbed here, so the cookie scan and manager shutdown below
                // still run and the method returns 0.
                ActivityUtils.response = null;
                ActivityUtils.respData = null;
                e.printStackTrace();
            }
            // Only the first cookie named JSESSIONID is used; if none is present,
            // ActivityUtils.cookie keeps its previous value.
            List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    ActivityUtils.cookie = "JSESSIONID=" +  cookies.get(i).getValue();
                break;
                }
            }

            // Shutting down the manager closes the connections of the client built for this call.
            manager.shutdown();
            return 0;
        } catch (Throwable t) {
            // Errors raised outside the inner try, such as from building the request, are rethrown
            // as they are through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so a checked Throwable leaves without being wrapped;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Writes the body string to the request stream.
     */
    public class StringBodyProducer implements ContentProducer
    {
        public String body;

        @Override
        public void writeTo(OutputStream out) throws IOException
        {
            DataOutputStream dataout = new DataOutputStream(out);
            // getBytes uses the platform's default charset, not the UTF-8 set in the request
            // params.
            dataout.write(body.getBytes());
            dataout.flush();
        }
    }

}
