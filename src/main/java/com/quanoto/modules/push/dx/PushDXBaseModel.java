/*
 * A model for a push DX card that is itself a fastjson JSONObject, so its content is read by key.
 * getTemplate turns the nested "template" object into a DXTemplateItem that the rendering code
 * uses to pick and download a template. PushDXTrackInfo is a separate serializable holder for
 * three tracking strings, with plain getters and setters and no link to the JSON content.
 */
package com.quanoto.modules.push.dx;

import android.support.annotation.Keep;
import android.support.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import app.ui.corner.ListItem;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PushDXBaseModel extends JSONObject implements ListItem, Serializable{
    private static final long serialVersionUID = -633074599892473626L;

    static {
        ReportUtil.addClassCallTime(2135952685);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * Builds a new DXTemplateItem on every call from the template's "name", "version" and "url"
     * keys, and returns null when the model has no "template" object, so callers must check for
     * null.
     */
    public DXTemplateItem getTemplate() {
        DXTemplateItem templateItem = null;
        JSONObject templateObject = getJSONObject("template");
        if (templateObject != null) {
            templateItem = new DXTemplateItem();
            templateItem.name = templateObject.getString("name");
            templateItem.version = templateObject.getLong("version");
            templateItem.templateUrl = templateObject.getString("url");
        }
        return templateItem;
    }

    @Keep
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static class PushDXTrackInfo implements Serializable{
        private static final long serialVersionUID = -6577773337106749121L;
        private String utSpm;
        private String utScm;
        private String utLogMap;

        static {
            ReportUtil.addClassCallTime(584476020);
        }

        public String getUtSpm() {
            return utSpm;
        }

        public void setUtSpm(String utSpm) {
            this.utSpm = utSpm;
        }

        public String getUtScm() {
            return utScm;
        }

        public void setUtScm(String utScm) {
            this.utScm = utScm;
        }

        public String getUtLogMap() {
            return utLogMap;
        }

        public void setUtLogMap(String utLogMap) {
            this.utLogMap = utLogMap;
        }
    }
}
