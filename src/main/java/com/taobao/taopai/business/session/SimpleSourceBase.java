/*
 * Answers session configuration lookups from the map given to the constructor, with getString
 * returning Map.get for the key. The map reference is kept as is, so later changes to that map are
 * seen by lookups.
 */
package com.taobao.taopai.business.session;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.session.SessionConfigurationSource;

import java.util.Map;

public class SimpleSourceBase implements SessionConfigurationSource {
    private final Map<String, String> data;

    static {
        ReportUtil.addClassCallTime(-1365311520);
        ReportUtil.addClassCallTime(-232430516);
    }

    public SimpleSourceBase(Map<String, String> data) {

        this.data = data;
    }

    @Override
    public String getString(String key) {
        return data.get(key);
    }
}
