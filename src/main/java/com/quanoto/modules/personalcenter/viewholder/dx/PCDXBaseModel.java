/*
 * Models a DinamicX list item as a fastjson JSONObject, so its data are map entries read by key
 * rather than Java fields. It exposes the template descriptor stored under "template" and the
 * tracking fields stored under "trackInfo", with the tracking object parsed once and then cached.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.Serializable;

import app.ui.corner.ListItem;

@SuppressWarnings("unused")
@Keep
public class PCDXBaseModel extends JSONObject implements ListItem {
    /**
     * Required because JSONObject is Serializable.
     */
    private static final long serialVersionUID = -633074599892473626L;
    private PCDXTrackInfo trackInfo;

    // 缓存track属性，防止多次序列化耗时
    PCDXTrackInfo pcdxTrackInfo = null;

    @Keep
    public static class PCDXTrackInfo implements Serializable {
        private static final long serialVersionUID = -6577773337106749121L;
        private String utLogMap;
        private String utScm;
        private String utSpm;

        public String getUtLogMap() {
            return utLogMap;
        }

        public String getUtScm() {
            return utScm;
        }

        public String getUtSpm() {
            return utSpm;
        }

        public void setUtLogMap(String utLogMap) {
            this.utLogMap = utLogMap;
        }

        public void setUtScm(String utScm) {
            this.utScm = utScm;
        }

        public void setUtSpm(String utSpm) {
            this.utSpm = utSpm;
        }
    }

    public PCDXBaseModel() {
        super();
    }

    /**
     * Unlike DXModelUtils.parseTemplate, this performs no validation and reads version directly
     * with getLong.
     */
    public DXTemplateItem getTemplate() {
        JSONObject tmpTemplate = getJSONObject("template");
        if (tmpTemplate == null) {
            return null;
        }
        DXTemplateItem template = new DXTemplateItem();
        template.name = tmpTemplate.getString("name");
        template.version = tmpTemplate.getLong("version");
        template.templateUrl = tmpTemplate.getString("url");
        return template;
    }

    public PCDXTrackInfo getTrackInfo() {
        // The cache is never cleared, so later edits to the "trackInfo" entry are not seen after
        // the first call. A missing entry is not cached and is looked up again on the next call.
        if (pcdxTrackInfo != null) {
            // 缓存track属性，防止多次序列化耗时
            return pcdxTrackInfo;
        }
        JSONObject trackInfoObject = getJSONObject("trackInfo");
        if (trackInfoObject == null) {
            return null;
        }
        // Round-trips through a JSON string to bind the sub-object onto the PCDXTrackInfo bean.
        pcdxTrackInfo = JSON.parseObject(trackInfoObject.toJSONString(),
                PCDXBaseModel.PCDXTrackInfo.class);
        return pcdxTrackInfo;
    }

    /**
     * Replaces only the cache; the "trackInfo" map entry stays as it was.
     */
    public void setTrackInfo(PCDXTrackInfo trackInfo) {
        this.pcdxTrackInfo = trackInfo;
    }
}
