// Stand-in for the URS HTTP library's request methods (com.netease.urs.android.http).
package com.netease.urs.android.http;

public enum HttpMethod {
    GET, POST
}
