// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel.entity;

import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.Request;

import java.util.ArrayList;
import java.util.List;

public class RequestImpl implements Request {
    private final String url;
    private String method = "GET";
    private final List<Header> headers = new ArrayList<>();
    private List<Param> params = new ArrayList<>();
    private String bizId;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int retryTime;
    private String charset = "UTF-8";

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public String getUrlString() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        if (method != null && !method.isEmpty()) {
            this.method = method.toUpperCase();
        }
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    /** Adds the header, replacing one of the same name. */
    @Override
    public void setHeader(Header header) {
        if (header == null || header.getName() == null) {
            return;
        }
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (header.getName().equalsIgnoreCase(headers.get(i).getName())) {
                headers.remove(i);
            }
        }
        headers.add(header);
    }

    @Override
    public void setHeaders(List<Header> list) {
        headers.clear();
        if (list != null) {
            for (Header h : list) {
                setHeader(h);
            }
        }
    }

    @Override
    public List<Param> getParams() {
        return params;
    }

    @Override
    public void setParams(List<Param> params) {
        this.params = params == null ? new ArrayList<Param>() : params;
    }

    @Override
    public String getBizId() {
        return bizId;
    }

    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setConnectTimeout(int millis) {
        this.connectTimeout = millis;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int millis) {
        this.readTimeout = millis;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public void setRetryTime(int times) {
        this.retryTime = times;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }
}
