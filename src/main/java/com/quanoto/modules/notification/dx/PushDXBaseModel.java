/*
 * A fastjson JSONObject that also serves as a list item and builds a DinamicX template descriptor
 * from its own "template" entry. getTemplate reads the name, version and url fields and returns a
 * new DXTemplateItem on each call, or null when the entry is absent. PushDXTrackInfo is a separate
 * holder for three UT tracking strings.
 */
package com.quanoto.modules.notification.dx;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

@Keep
public class PushDXBaseModel extends JSONObject implements ListItem, Serializable {
    private static final long serialVersionUID = -633074599892473626L;

    static {
        ReportUtil.addClassCallTime(-2013192516);
        ReportUtil.addClassCallTime(466277509);
    }

    public DXTemplateItem getTemplate() {
        // A missing "template" entry returns null instead of an empty item.
        JSONObject templateJSON = getJSONObject("template");
        if (templateJSON == null) {
            return null;
        }
        DXTemplateItem template = new DXTemplateItem();
        template.name = templateJSON.getString("name");
        // When "template" is present it must carry a version: getLong gives null for a missing
        // key, and longValue then throws. Name and url may be absent and stay null.
        template.version = templateJSON.getLong("version").longValue();
        template.templateUrl = templateJSON.getString("url");
        return template;
    }

    @Keep
    public static class PushDXTrackInfo implements Serializable {
        private static final long serialVersionUID = -6577773337106749121L;
        private String utLogMap;
        private String utScm;
        private String utSpm;

        static {
            ReportUtil.addClassCallTime(2652419);
        }

        public String getUtLogMap() {
            return this.utLogMap;
        }

        public void setUtLogMap(String utLogMap) {
            this.utLogMap = utLogMap;
        }

        public String getUtScm() {
            return this.utScm;
        }

        public void setUtScm(String utScm) {
            this.utScm = utScm;
        }

        public String getUtSpm() {
            return this.utSpm;
        }

        public void setUtSpm(String utSpm) {
            this.utSpm = utSpm;
        }
    }
}
