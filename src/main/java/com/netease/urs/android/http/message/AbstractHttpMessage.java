/*
 * Base class for HTTP messages that handles each header method it overrides by forwarding the call
 * to one headerGroup object created in the constructor. Subclasses inherit this header storage and
 * only add their own message parts, as HttpResponseImpl does by filling it through setHeaders.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public abstract class AbstractHttpMessage
    implements HttpMessage
{

    /**
     * Created once per message and never replaced, so all header calls on one instance share the
     * same object.
     */
    private b headerGroup;

    static
    {
        ReportUtil.addClassCallTime(1112392217);
        ReportUtil.addClassCallTime(2026711459);
    }

    public AbstractHttpMessage()
    {
        headerGroup = new b();
    }

    @Override
    public void addHeader(Header header)
    {
        headerGroup.a(header);
    }

    @Override
    public void addHeader(String name, String value)
    {
        // Wraps the name and value in a BasicHttpHeader so both addHeader overloads reach
        // headerGroup.a in the same form.
        headerGroup.a(new BasicHttpHeader(name, value));
    }

    @Override
    public List<Header> getAllHeaders()
    {
        return headerGroup.b();
    }

    @Override
    public Header getFirstHeader(String name)
    {
        return headerGroup.c(name);
    }

    @Override
    public List<Header> getHeaders(String name)
    {
        return headerGroup.b(name);
    }

    @Override
    public Header getLastHeader(String name)
    {
        return headerGroup.d(name);
    }

    @Override
    public void removeHeader(Header header)
    {
        headerGroup.b(header);
    }

    @Override
    public void setHeaders(List<Header> list)
    {
        headerGroup.a(list);
    }
}
