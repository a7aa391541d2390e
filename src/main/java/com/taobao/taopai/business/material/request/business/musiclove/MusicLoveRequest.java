/*
 * Describes the music like call as an IMTOPDataObject: its API name, version, the two flags and
 * the business fields. RemoteBusiness.build takes this object in MusicLoveBusiness.requestNet.
 * Access is only through getters and setters, and requestNet fills bizLine, bizScene, clientVer,
 * id and vendorType from its params before sending.
 */
package com.taobao.taopai.business.material.request.business.musiclove;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicLoveRequest implements IMTOPDataObject {
    /**
     * API NAME
     **/
    private String API_NAME = "mtop.alibaba.tspeditor.material.music.like";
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
     * A field the caller leaves unset keeps its default, 0 for numbers and null for strings.
     */
    private long vendorType = 0;
    private String bizScene = null;
    private long clientVer = 0;
    private String id = null;
    private String bizLine = null;

    static {
        ReportUtil.addClassCallTime(1308473280);
        ReportUtil.addClassCallTime(-350052935);
    }

    /**
     * Setters exist for the API name, version and flags, but requestNet leaves them at the values
     * above.
     */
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

    /**
     * requestNet fills this from the params' getClientVersion value.
     */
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
}
