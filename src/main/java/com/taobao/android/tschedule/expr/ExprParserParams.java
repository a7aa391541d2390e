/*
 * Carries the inputs for ExprParser: target url, per-key argument arrays, names to skip in the
 * foreach expansions, and the intent. The uri, location and edition fields start null and are
 * filled lazily by the parser as caches.
 */
package com.taobao.android.tschedule.expr;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.editionswitcher.PositionInfo;
import com.taobao.location.common.TBLocationDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExprParserParams implements Serializable {

    public String targetUrl;

    public Map<String, String[]> subParam;

    public List<String> blacklist;

    public Intent intent;

    public TBLocationDTO location;

    public PositionInfo edition;

    public Uri uri;

    public Map ext;

    public ExprParserParams(String targetUrl, Map<String, String[]> subParam, List<String> blacklist, Intent intent) {
        this.targetUrl = targetUrl;
        this.subParam = subParam;
        this.blacklist = blacklist;
        this.intent = intent;
    }

}
