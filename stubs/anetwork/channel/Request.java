// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel;

import java.util.List;

public interface Request {
    String getUrlString();

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void setHeader(Header header);

    void setHeaders(List<Header> headers);

    List<Param> getParams();

    void setParams(List<Param> params);

    String getBizId();

    void setBizId(String bizId);

    int getConnectTimeout();

    void setConnectTimeout(int millis);

    int getReadTimeout();

    void setReadTimeout(int millis);

    int getRetryTime();

    void setRetryTime(int times);

    String getCharset();

    void setCharset(String charset);
}
