// Stand-in for the NetEase URS login SDK's HTTP header (com.netease.urs.android.http): a name and
// its value.
package com.netease.urs.android.http;

public interface Header {

    String getName();

    String getValue();
}
