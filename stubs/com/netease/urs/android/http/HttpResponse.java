// Stand-in for the NetEase URS login SDK's HTTP response (com.netease.urs.android.http): a
// finished request's status line, headers and body stream.
package com.netease.urs.android.http;

import com.netease.urs.android.http.protocol.StatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface HttpResponse {

    StatusLine getStatusLine();

    void setStatusLine(StatusLine statusLine);

    InputStream getEntity();

    String getResponseAsString(String charset) throws IOException;

    List<Header> getHeaders(String name);

    void close();
}
