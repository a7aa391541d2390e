/*
 * Describes the music report call as an IMTOPDataObject, and MusicReportBusiness.requestNet passes
 * it to RemoteBusiness.build. It has the same API name, version, flag and business fields as the
 * like request, plus events: a JSON string mapping event type to time, filled from
 * MusicReportParams.getEventString.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicReportRequest implements IMTOPDataObject {

    /**
     * API NAME
     **/
    private String API_NAME = "mtop.alibaba.tspeditor.material.music.report";
    /**
     * VERSION
     **/
    private String VERSION = "1.0";
    /**
     * NEED_ECODE
     **/
    private boolean NEED_ECODE = true;
    /**
     * NEED_SESSION
     **/
    private boolean NEED_SESSION = true;

    /**
     * A field the caller leaves unset keeps its default, 0 for numbers and null for strings;
     * requestNet sets all six business fields.
     */
    private long vendorType = 0;

    private String bizScene = null;

    private long clientVer = 0;

    private String id = null;

    private String bizLine = null;

    private String events = null;

    static {
        ReportUtil.addClassCallTime(682436412);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getVendorType() {
        return vendorType;
    }

    /**
     * This takes a long, while MusicReportParams holds an int, so the value widens without loss
     * when it is copied.
     */
    public void setVendorType(long vendorType) {
        this.vendorType = vendorType;
    }

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public long getClientVer() {
        return clientVer;
    }

    public void setClientVer(long clientVer) {
        this.clientVer = clientVer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizLine() {
        return bizLine;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public String getEvents() {
        return events;
    }

    /**
     * Expects the JSON text that has already been serialised, not the map itself.
     */
    public void setEvents(String events) {
        this.events = events;
    }
}
