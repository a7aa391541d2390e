// Stand-in for the NetEase chat SDK's address book (com.netease.kchatsdk.network.Url). The socket
// host and the order / after-sale list addresses come from the chat server's init answer (SdkData);
// the init, history, evaluation and upload-token paths are never given by the code, so they are
// chosen here under one base address. There is no chat server here: requests fail.
package com.netease.kchatsdk.network;

import android.net.Uri;

import com.netease.kchatsdk.config.SdkData;

public final class Url {
    public static final String BASE_URL = "https://kchat.quanoto.com/api/";

    private Url() {
    }

    /** True for an http(s) address with a host. */
    public static boolean verifyURL(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
    }

    public static String getSocketIOUrl(String host) {
        return host;
    }

    public static String getInitUrl(String token) {
        return BASE_URL + "init?token=" + Uri.encode(token);
    }

    public static String getUrlGetChatHistory(String token, int cdrId) {
        return BASE_URL + "history?token=" + Uri.encode(token) + "&cdrId=" + cdrId;
    }

    public static String getUrlEvaluate(String token, String evaluation) {
        return BASE_URL + "evaluate?token=" + Uri.encode(token) + "&evaluate=" + Uri.encode(evaluation);
    }

    public static String getUrlGetNosToken(String token) {
        return BASE_URL + "nosToken?token=" + Uri.encode(token);
    }

    public static String getUrlGetOrder(String token) {
        return withToken(SdkData.getOrderUrlPre(), token);
    }

    public static String getUrlGetOrderWithTime(String token, long orderTime) {
        return getUrlGetOrder(token) + "&time=" + orderTime;
    }

    public static String getUrlGetAfterSaleOrder(String token) {
        return withToken(SdkData.getAfterSaleUrlPre(), token);
    }

    public static String getUrlGetAfterSaleOrderWithTime(String token, long createTime) {
        return getUrlGetAfterSaleOrder(token) + "&time=" + createTime;
    }

    private static String withToken(String prefix, String token) {
        String base = prefix == null ? "" : prefix;
        return base + (base.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
    }
}
