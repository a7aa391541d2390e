// Stand-in for the NetEase URS login SDK's HTTP status line (com.netease.urs.android.http.protocol):
// protocol version, status code and reason phrase of a response.
package com.netease.urs.android.http.protocol;

public class StatusLine {

    private final String protocolVersion;
    private final int statusCode;
    private final String reasonPhrase;

    public StatusLine(String protocolVersion, int statusCode, String reasonPhrase) {
        this.protocolVersion = protocolVersion;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public String toString() {
        return "HTTP/" + protocolVersion + " " + statusCode + " " + reasonPhrase;
    }
}
