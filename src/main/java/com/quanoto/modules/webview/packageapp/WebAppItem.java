/*
 * Holds one packaged web app record, keyed by domain, together with its lookups. queryByDomain
 * serves records from the static sCached map and fills that map from the database on a miss.
 * getFileByKeyRegex lazily builds keyRegMaps from the JSON in ext and maps a request path to a
 * file name by regex. updateNeedDownloadUrls strikes a finished url from the needDownloads JSON
 * list and writes the record back.
 */
package com.quanoto.modules.webview.packageapp;

import com.alibaba.fastjson.JSON;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.webview.packageapp.model.MapItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.db.orm.ColumnIndex;
import app.db.orm.DbObject;
import app.db.orm.Ignore;
import app.db.orm.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebAppItem extends DbObject implements NotProguard, Serializable {
    private static final long serialVersionUID = -4303956050515601332L;

    @ColumnIndex(0)
    @PrimaryKey
    public String domain;

    public String version;

    /**
     * 里面包着 JSONArray 每项都是 MapItem 对象（JSONObject）
     */
    public String ext;

    /**
     * 需要下载的资源列表，包着 JSONArray 每项都是 url 链接
     */
    public String needDownloads;


    /**
     * key-url:value-fileName 匹配规则
     */
    @Ignore
    public final Map<String, String> keyRegMaps = Collections.synchronizedMap(new HashMap<String, String>());

    @Ignore
    public final Map<String, WebAppFileItem> entryFileItems = Collections.synchronizedMap(new HashMap<String, WebAppFileItem>());

    public boolean enable;

    /**
     * Shared by all instances and keyed by domain; entries stay until clearCache, so deleting rows
     * from the database does not evict them.
     */
    @Ignore
    public static Map<String, WebAppItem> sCached = Collections.synchronizedMap(new HashMap<String, WebAppItem>());

    public String publicPath;

    static {
        ReportUtil.addClassCallTime(-985076857);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public static void clearCache() {
        WebAppItem.sCached.clear();
    }

    public static void deleteByDomain(String domain) {
        if (StringUtils.isEmpty(domain)) {
            return;
        }
        String delSelect = DbObject.equalSelection(DbObject.getColumn(WebAppItem.class, 0), domain);
        DbObject.delete(WebAppItem.class, delSelect);
    }

    public static void deleteAll() {
        DbObject.delete(WebAppItem.class, null);
    }

    /**
     * Synchronized on the class, so concurrent misses query the database and fill the cache one at
     * a time; a domain with no row is not cached and is queried again on every call.
     */
    public static synchronized WebAppItem queryByDomain(String domain) {
        WebAppItem webAppItem = WebAppItem.sCached.get(domain);
        if (webAppItem != null) {
            return webAppItem;
        }
        List<WebAppItem> list = WebAppItem.queryByDomains(domain);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        } else {
            WebAppItem.sCached.put(domain, list.get(0));
            return list.get(0);
        }
    }

    public static List<WebAppItem> queryByDomains(String domain) {
        String delSelect = DbObject.equalSelection(DbObject.getColumn(WebAppItem.class, 0), domain);
        return DbObject.query(WebAppItem.class, delSelect);
    }

    public static List<String> queryAllDomains() {
        List<String> list = new ArrayList<>();
        List<WebAppItem> items = DbObject.query(WebAppItem.class, null);
        if (CollectionUtils.isNotEmpty(items)) {
            for (WebAppItem item : items) {
                list.add(item.domain);
            }
        }
        return list;
    }

    /**
     * The map is filled only while it is empty, so ext is parsed once; if parsing throws or yields
     * nothing, the map stays empty and the parse is retried on the next call.
     */
    public String getFileByKeyRegex(String subPath) {
        synchronized (keyRegMaps) {
        if (keyRegMaps.isEmpty()) {
            try {
                List<MapItem> mapItems = JSON.parseArray(ext, MapItem.class);
                if (CollectionUtils.isNotEmpty(mapItems)) {
                    for (MapItem mapItem : mapItems) {
                        keyRegMaps.put(mapItem.url, mapItem.file);
                    }
                }
            } catch (Throwable e) {
            }
        }

        // String.matches needs the whole path to match a key, e.g. key ".*\\.js" matches
        // "/a/b.js"; the map is a HashMap, so when several keys match, which value is returned is
        // not fixed.
        for (Map.Entry<String, String> ent : keyRegMaps.entrySet()) {
            if (subPath.matches(ent.getKey())) {
                return ent.getValue();
            }
        }
        return null;
        }
    }

    /**
     * Works on the argument, not on this: an item not yet attached is inserted, and an attached
     * one is updated.
     */
    public void insertOrUpdate(WebAppItem webAppItem, boolean fromAllUpdate) {
        if (webAppItem == null) {
            return;
        }
        if (!webAppItem.attatched()) {
            DbObject.insert(webAppItem);
        } else {
            DbObject.update(webAppItem);
        }
    }

    public synchronized void updateNeedDownloadUrls(String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (StringUtils.isEmpty(needDownloads)) {
                return;
            }
            // List.remove(Object) drops only the first equal entry, e.g. ["a","b"] with "a"
            // becomes ["b"]; any exception is printed and swallowed.
            List<String> uls = JSON.parseArray(needDownloads, String.class);
            if (CollectionUtils.isNotEmpty(uls)) {
                uls.remove(url);
            }
            needDownloads = JSON.toJSONString(uls);

            if (attatched()) {
                DbObject.update(this);
            } else {
                DbObject.insert(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
