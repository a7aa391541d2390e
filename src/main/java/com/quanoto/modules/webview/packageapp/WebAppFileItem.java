/*
 * Describes one cached file of a packaged web app as a database row keyed by rule string, web app
 * id and file name, and resolves a request URI to such a row. queryByWebApp turns the URI path
 * into a file name, either by cutting it at the web app's publicPath or through the web app's
 * regex rules. It then hands that name to queryByWebAppIdAndFile, which builds an AND selection
 * over the web app id and file columns.
 */
package com.quanoto.modules.webview.packageapp;

import android.net.Uri;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.db.orm.ColumnIndex;
import app.db.orm.DbObject;

import java.io.Serializable;
import java.util.List;

public class WebAppFileItem extends DbObject implements NotProguard, Serializable {
    private static final long serialVersionUID = -3233683627023211054L;

    /**
     * Column indexes 1 and 2 are the ones the static queries select on through DbObject.getColumn.
     */
    @ColumnIndex(0)
    public String keyRegStr;
    @ColumnIndex(1)
    public String webappId;
    @ColumnIndex(2)
    public String file;
    public String md5;
    public boolean hadCache = false;
    public String publicPath;
    public String mineType;

    static {
        ReportUtil.addClassCallTime(1717951779);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * When publicPath occurs in the encoded path, the text after its first occurrence is the file
     * name, e.g. publicPath "/app/" and path "/x/app/js/a.js" give index 2 and "js/a.js"; that
     * lookup's result is returned even when null, with no regex fallback.
     */
    public static WebAppFileItem queryByWebApp(WebAppItem webAppItem, Uri url) {
        String path = url.getEncodedPath();
        if (StringUtils.isNotEmpty(webAppItem.publicPath) && StringUtils.isNotEmpty(path)) {
            int index = path.indexOf(webAppItem.publicPath);
            String file0 = null;
            if (index >= 0) {
                file0 = path.substring(index + webAppItem.publicPath.length());
                return WebAppFileItem.queryByWebAppIdAndFile(webAppItem.domain, file0);
            }
        }
        // Reached when publicPath or the path is empty, or when publicPath is not found in the
        // path.
        String file = webAppItem.getFileByKeyRegex(path);
        if (StringUtils.isNotEmpty(file)) {
            return WebAppFileItem.queryByWebAppIdAndFile(webAppItem.domain, file);
        }
        return null;
    }

    public static WebAppFileItem queryByWebAppIdAndFile(String webAppId, String file) {
        // Returns null only when both are empty; with one empty, the selection filters on the
        // other column alone.
        if (StringUtils.isEmpty(webAppId) && StringUtils.isEmpty(file)) {
            return null;
        }
        String appSelect = "";
        if (StringUtils.isNotEmpty(webAppId)) {
            appSelect = DbObject.equalSelection(DbObject.getColumn(WebAppFileItem.class, 1), webAppId);
        }
        if (StringUtils.isNotEmpty(file)) {
            if (StringUtils.isNotEmpty(appSelect)) {
                appSelect = appSelect + " AND ";
            }
            appSelect = appSelect + DbObject.equalSelection(DbObject.getColumn(WebAppFileItem.class, 2), file);
        }
        List<WebAppFileItem> list = DbObject.query(WebAppFileItem.class, appSelect);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        } else {
            // Several rows can match; the first one the query returns is used.
            return list.get(0);
        }
    }

    public static void deleteAllByWebAppIdAndFile(String webAppId, String file) {
        try {
            String appSelect = DbObject.equalSelection(DbObject.getColumn(WebAppFileItem.class, 1), webAppId);
            if (StringUtils.isNotEmpty(file)) {
                appSelect = appSelect + " AND ";
                appSelect = appSelect + DbObject.equalSelection(DbObject.getColumn(WebAppFileItem.class, 2), file);
            }
            DbObject.delete(WebAppFileItem.class, appSelect);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every field except md5 from the argument.
     */
    public void mergeData(WebAppFileItem webAppItem) {
        this.webappId = webAppItem.webappId;
        this.hadCache = webAppItem.hadCache;
        this.keyRegStr = webAppItem.keyRegStr;
        this.file = webAppItem.file;
        this.publicPath = webAppItem.publicPath;
        this.mineType = webAppItem.mineType;
    }
}
