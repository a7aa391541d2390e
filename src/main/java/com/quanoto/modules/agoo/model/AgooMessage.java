/*
 * A serializable bean holding one push-channel message: origin strings, a typed body, two JSON
 * objects for business data and bundle extras, and lifecycle numbers. It has no logic of its own.
 * Fields are filled through setters and read back through getters. MessageParser in this module
 * sets every field except evokeFlag and lastActiveTime, so those two stay null unless other code
 * sets them. Any field can be null, because the parser leaves a field unset whenever its extra is
 * missing or fails to parse.
 */
package com.quanoto.modules.agoo.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 云推送通道消息Bean
 */
public class AgooMessage implements Serializable {

    /** 消息id */
    private String messageId;

    /** 应用包名 */
    private String fromPackageName;

    /** 应用appKey */
    private String fromAppKey;

    /** 消息来源 */
    private String source;

    /**
     * Trace value read from the intent as a long. MessageParser stores -1 when the extra is
     * absent, so -1 means no trace was sent rather than a real value.
     */
    private Long trace;

    /** 消息体 */
    private AgooMessageBody body;

    /** 业务数据 */
    private JSONObject biz;

    /** agoo bundle里的accs_extra */
    private JSONObject agooBundleExtra;

    /** 推送消息被唤醒标志 */
    private Integer evokeFlag;

    /** App的生命周期：上一次激活时间 */
    private Long lastActiveTime;

    public JSONObject getAgooBundleExtra() {
        return agooBundleExtra;
    }

    public JSONObject getBiz() {
        return biz;
    }

    public AgooMessageBody getBody() {
        return body;
    }

    public Integer getEvokeFlag() {
        return evokeFlag;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    public Long getLastActiveTime() {
        return lastActiveTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSource() {
        return source;
    }

    public Long getTrace() {
        return trace;
    }

    public void setAgooBundleExtra(JSONObject agooBundleExtra) {
        this.agooBundleExtra = agooBundleExtra;
    }

    public void setBiz(JSONObject biz) {
        this.biz = biz;
    }

    public void setBody(AgooMessageBody body) {
        this.body = body;
    }

    public void setEvokeFlag(Integer evokeFlag) {
        this.evokeFlag = evokeFlag;
    }

    public void setFromAppKey(String fromAppKey) {
        this.fromAppKey = fromAppKey;
    }

    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public void setLastActiveTime(Long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTrace(Long trace) {
        this.trace = trace;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of all ten fields in declaration order. The String fields
        // are wrapped in single quotes. Body and the two JSON objects print through their own
        // toString. A null field appears as the bare text null, for example messageId='null' when
        // the id extra was missing.
        return "AgooMessage{" +
                "messageId='" + messageId + '\'' +
                ", fromPackageName='" + fromPackageName + '\'' +
                ", fromAppKey='" + fromAppKey + '\'' +
                ", source='" + source + '\'' +
                ", trace=" + trace +
                ", body=" + body +
                ", biz=" + biz +
                ", agooBundleExtra=" + agooBundleExtra +
                ", evokeFlag=" + evokeFlag +
                ", lastActiveTime=" + lastActiveTime +
                '}';
    }
}
