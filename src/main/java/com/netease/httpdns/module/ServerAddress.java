/*
 * Describes an HTTP DNS server as a host and port, parsed either from a single cached JSON object
 * or from a server-list response, and builds the "host:port" string used for requests.
 * parseServerAddressList also records the response's "updated_at" value in shared preferences as a
 * side effect. getRequestUrl overwrites the stored port with 80 or 443, and getUrl replaces an
 * empty host with the first entry of DNSRequestUrl.REQUEST_URL, so both getters change state, and
 * toString called afterwards writes the replaced values.
 */
package com.netease.httpdns.module;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.cache.SharedPreferencesHelper;
import com.netease.httpdns.configuration.DNSRequestUrl;
import com.netease.httpdns.log.DNSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAddress {

    private String url;
    private String port;

    private final static String HOST = "host";
    private final static String PORT = "port";

    private final static String COLON = ":";
    private final static String SERVERS = "servers";

    public ServerAddress(String url) {
        this(url, null);
    }

    public ServerAddress(String url, String port) {
        this.url = url;
        this.port = port;
    }

    /**
     * Reads the form written by toString; returns null when the string is not valid JSON or has no
     * non-empty "host", while an absent port becomes the empty string.
     */
    public static ServerAddress getServerFromJson(String jsonStr) {
        JSONObject object = null;

        ServerAddress serverAddress = null;

        try {
            object = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (object != null) {

            String host = object.optString(HOST);
            String port = object.optString(PORT);

            if (!TextUtils.isEmpty(host)) {
                serverAddress = new ServerAddress(host, port);
            }
        }

        return serverAddress;

    }

    /**
     * Returns null when the entity is null, its response is empty or not valid JSON, or there is
     * no "servers" array; otherwise returns one address per array element, possibly none.
     */
    public static List<ServerAddress> parseServerAddressList(Context context, NAHttpEntity httpEntity) {

        List<ServerAddress> serverAddress = null;

        if (httpEntity != null) {

            String json = httpEntity.getResponse();
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    DNSLog.e("parse server address failed");
                    return serverAddress;
                }

                JSONArray serverArrays = object.optJSONArray(SERVERS);
                if (serverArrays != null) {

                    // 更新最后更新服务器配置文件时间
                    long updatedMillis = object.optLong("updated_at", -1);

                    if (updatedMillis != -1) {

                        SharedPreferencesHelper.saveLong(context, "wangguanbu_service_config_sp", "updated_at", updatedMillis);

                    }

                    int size = serverArrays.length();

                    serverAddress = new ArrayList<ServerAddress>(size);

                    for (int i = 0; i < size; i++) {
                        JSONObject serverObj = serverArrays.optJSONObject(i);
                        // Elements are not filtered: an entry with no host is still added, and
                        // getUrl later substitutes the default request URL for it.
                        String host = serverObj.optString(HOST);
                        String port = serverObj.optString(PORT);
                        serverAddress.add(new ServerAddress(host, port));
                    }
                }
            }

        }

        return serverAddress;

    }

    public String getPort() {
        return port;
    }


    public String getRequestUrl() {
        return getRequestUrl(false);
    }

    /**
     * The port given at construction is ignored here: the flag alone picks 443 or 80, and that
     * value is written back to the field. Example: host h with isEncrypt true gives "h:443".
     */
    public String getRequestUrl(boolean isEncrypt) {
        StringBuilder builder = new StringBuilder();

        if (isEncrypt) {
            port = "443";
        } else {
            port = "80";
        }

        builder.append(getUrl()).append(COLON).append(port);
        return builder.toString();
    }

    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            url = DNSRequestUrl.REQUEST_URL[0];
        }
        return url;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {

        // JSONObject.put with a null value drops the key, so an address with a null host
        // serializes to a string that getServerFromJson maps back to null.
        JSONObject object = new JSONObject();

        try {
            object.put(PORT ,port);
            object.put(HOST , url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();

    }
}
