/*
 * Decodes the JSON reply that swaps an access token for a web ticket, decrypting the ticket with
 * the configured key when retCode is 200. buildAuthorizedUrl must run after decoding; it combines
 * the decrypted ticket with the login API, redirect URL, product and domains into a ticket-login
 * URL. getExposedData pairs the ticket with that URL, and getCode and getMessage read retCode and
 * retDesc instead of the base fields.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.loginapi.http.tool.UrlBuilder;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.ParamIgnore;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 将Access Token置换为Web Ticket，缺省实现
 */
public class RToken2Ticket extends URSJsonResponse implements Exposed {

    public final static int URL_FORMAT_INVALID = 401;

    @SerializedKey("retCode")
    int retCode;
    @SerializedKey("retDesc")
    String retDesc;
    @SerializedKey("ticket")
    String ticket;
    /**
     * Starts empty and stays empty until buildAuthorizedUrl gets two non-empty URLs; toString
     * relies on this to report failure.
     */
    @ParamIgnore
    private String authorizedUrl = "";

    static {
        ReportUtil.addClassCallTime(-362246559);
        ReportUtil.addClassCallTime(2101242112);
    }

    public String getAuthorizedUrl() {
        return authorizedUrl;
    }

    @Override
    public int getCode() {
        return retCode;
    }

    @Override
    public Object getExposedData(boolean m) {
        return new WebTicket(ticket, authorizedUrl);
    }

    @Override
    public String getMessage() {
        return retDesc;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        // Decryption happens before super.onResponseDecoded; any other code keeps the ticket as
        // received.
        if (getCode() == 200) {
            ticket = CryptoUtils.decrypt(ticket, NEConfig.getKey());
        }
        super.onResponseDecoded();
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(authorizedUrl) ? "Authorized Url failed" : authorizedUrl;
    }

    public void buildAuthorizedUrl(String loginURLAPI, String redirectURL, String domains) {
        // If either URL is empty, nothing is built and the previous URL, empty by default, is
        // kept.
        if (Commons.notEmpty(loginURLAPI, redirectURL)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ticket", ticket));
            // The URLs are encoded here, before UrlBuilder.build puts the query together.
            params.add(new BasicNameValuePair("url", encode(loginURLAPI)));
            params.add(new BasicNameValuePair("url2", encode(redirectURL)));
            params.add(new BasicNameValuePair("product", NEConfig.getProduct()));
            // A null domains falls back to the literal 163.com without encoding; any other value
            // is encoded.
            params.add(new BasicNameValuePair("domains", domains == null ? "163.com" : encode(domains)));
            authorizedUrl = UrlBuilder.build("https://reg.163.com/services/ticketlogin", params);
        }
    }

    /**
     * Encodes as UTF-8 form data, e.g. a b becomes a+b; if encoding throws, the input comes back
     * unchanged.
     */
    String encode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
        }
        return str;
    }
}
