/*
 * Serializable model of a received push message. It keeps private title, content, sound, alert,
 * count, timestamp, topic, raw content and description fields behind getters and setters, plus a
 * nested PushMessageBodyContent. Public fields carry the Aliyun app id, message id, title, content
 * and trace info. toString prints every field, including the nested content through its own
 * toString.
 */
package com.quanoto.modules.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushMessageBody implements Serializable {
    /**
     * A fixed serial version id keeps previously serialized instances readable as long as later
     * field changes stay serialization-compatible.
     */
    private static final long serialVersionUID = -8373820056088214015L;
    /**
     * The aliyun-prefixed fields are public and have no accessors, unlike the private fields below
     * them.
     */
    public String aliyunAppId;
    public String aliyunContent;
    public String aliyunMessageId;
    public String aliyunTitle;
    public String aliyunTraceInfo;
    private String alert;
    private String content;
    private int count;
    private String description;
    /**
     * Nested structured content; it stays null until the setter is called, and toString then
     * prints null.
     */
    private PushMessageBodyContent pushMessageBodyContent;
    private String rawContent;
    private String sound;
    private long timestamp;
    private String title;
    private String topic;

    static {
        ReportUtil.addClassCallTime(-1984708725);
    }

    public String getAlert() {
        return this.alert;
    }

    public String getContent() {
        return this.content;
    }

    public int getCount() {
        return this.count;
    }

    public String getDescription() {
        return this.description;
    }

    public PushMessageBodyContent getPushMessageBodyContent() {
        return this.pushMessageBodyContent;
    }

    public String getRawContent() {
        return this.rawContent;
    }

    public String getSound() {
        return this.sound;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the given reference as is, so later changes to that object show through this body.
     */
    public void setPushMessageBodyContent(PushMessageBodyContent pushMessageBodyContent) {
        this.pushMessageBodyContent = pushMessageBodyContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        // String concatenation renders null fields as the text null rather than throwing.
        return "PushMessageBody{title='" + this.title + "', content='" + this.content + "', count=" + this.count + ", sound='" + this.sound + "', alert='" + this.alert + "', timestamp=" + this.timestamp + ", topic='" + this.topic + "', rawContent='" + this.rawContent + "', description='" + this.description + "', pushMessageBodyContent=" + this.pushMessageBodyContent + ", aliyunAppId='" + this.aliyunAppId + "', aliyunMessageId='" + this.aliyunMessageId + "', aliyunTraceInfo='" + this.aliyunTraceInfo + "', aliyunTitle='" + this.aliyunTitle + "', aliyunContent='" + this.aliyunContent + "'}";
    }
}
