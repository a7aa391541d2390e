/*
 * Adapts an HttpURLConnection's reply to HttpResponse. The constructor reads the status code and
 * message, copies each named header into the inherited header storage, and keeps the body stream
 * only for status 200. Callers then read the body through getEntity or getResponseAsString and
 * call close to disconnect. setStatusLine does not change the status.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.protocol.StatusLine;
import com.netease.urs.android.http.utils.h;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpResponseImpl extends AbstractHttpMessage
    implements HttpResponse
{

    private HttpURLConnection conn;
    private InputStream entity;
    private StatusLine statusLine;

    static
    {
        ReportUtil.addClassCallTime(152202989);
        ReportUtil.addClassCallTime(-1474683355);
    }

    public HttpResponseImpl(HttpURLConnection httpurlconnection)
        throws IOException
    {
        conn = httpurlconnection;
        // The version is fixed at "1.1" whatever the server sent. getResponseCode sends the
        // request if it has not been sent yet, and it can throw IOException.
        statusLine = new StatusLine("1.1", httpurlconnection.getResponseCode(), httpurlconnection.getResponseMessage());
        Map<String, List<String>> map = httpurlconnection.getHeaderFields();
        if (map != null)
        {
            // Sized to the number of header names; names with several values can make the list
            // grow past that.
            List<Header> arraylist = new ArrayList<>(map.size());
            for (Map.Entry<String, List<String>> entry : map.entrySet())
            {
                // skip the status line entry, which has an empty key
                if (!h.a((CharSequence)entry.getKey()))
                {
                    List<String> list = entry.getValue();
                    // Each value becomes its own header under the same name, so two Set-Cookie
                    // values give two headers. A name with an empty value list adds nothing.
                    if (list.size() == 1)
                    {
                        arraylist.add(new BasicHttpHeader(entry.getKey(), list.get(0)));
                    } else
                    if (list.size() > 1)
                    {
                        for (String headerValue : list)
                            arraylist.add(new BasicHttpHeader(entry.getKey(), headerValue));
                    }
                }
            }
            // Replaces the inherited headers with the collected list in one call.
            setHeaders(arraylist);
        }
        InputStream inputstream;
        // Any other code, including 204 or a redirect, leaves entity null, so getResponseAsString
        // returns null and an error body is never read.
        if (statusLine.getStatusCode() == 200)
            inputstream = httpurlconnection.getInputStream();
        else
            inputstream = null;
        entity = inputstream;
    }

    @Override
    public void close()
    {
        if (conn != null)
        {
            try
            {
                // Exceptions from disconnect are ignored, so close never throws.
                conn.disconnect();
            }
            catch (Exception exception)
            {
            }
        }
    }

    @Override
    public InputStream getEntity()
    {
        return entity;
    }

    @Override
    public String getResponseAsString(String charset)
        throws IOException
    {
        InputStream inputstream = getEntity();
        if (inputstream == null)
            return null;
        // The charset is a name; an unknown one throws UnsupportedEncodingException, which is an
        // IOException.
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream, charset));
        char buffer[] = new char[1024];
        StringBuilder stringbuilder = new StringBuilder();
        while (true)
        {
            // Reads up to 1024 chars per pass; -1 marks the end of the stream.
            int read = bufferedreader.read(buffer);
            if (read == -1)
                break;
            stringbuilder.append(buffer, 0, read);
        }
        // Closing the reader also closes the entity stream, so the body can be read only once.
        bufferedreader.close();
        return stringbuilder.toString();
    }

    @Override
    public StatusLine getStatusLine()
    {
        return statusLine;
    }

    /**
     * The body is empty, so the status line stays the one built from the connection.
     */
    @Override
    public void setStatusLine(StatusLine statusline)
    {
    }
}
