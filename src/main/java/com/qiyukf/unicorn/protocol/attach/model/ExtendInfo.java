/*
 * Holds flow and node ids, current and previous request ids, a showUseful flag and two JSON
 * objects, each tagged with an AttachTag key equal to its field name. fromJson keeps the given
 * JSONObject and passes it with this object to AttachObjectParser.parseObject; the other methods
 * only read or assign single fields.
 */
package com.qiyukf.unicorn.protocol.attach.model;

import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.AttachObjectParser;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class ExtendInfo implements AttachObject {

    @AttachTag("flowId")
    private String flowId;

    @AttachTag("preRequestId")
    private String preRequestId;

    @AttachTag("requestId")
    private String requestId;

    @AttachTag("nodeId")
    private String nodeId;

    @AttachTag("showUseful")
    private boolean showUseful;

    /**
     * transient keeps thumbsUp and thumbsDown out of any Java serialization of this object, so a
     * deserialized copy holds null for both.
     */
    @AttachTag("thumbsUp")
    private transient JSONObject thumbsUp;

    @AttachTag("thumbsDown")
    private transient JSONObject thumbsDown;

    /**
     * Holds the last JSONObject passed to fromJson; it has no tag and is transient too.
     */
    private transient JSONObject json;

    static {
        ReportUtil.addClassCallTime(1274350154);
        ReportUtil.addClassCallTime(878786720);
    }

    /**
     * Stores the reference first, then lets AttachObjectParser.parseObject work on this object
     * with the same JSON; a second call replaces the stored reference.
     */
    public void fromJson(JSONObject json) {
        this.json = json;
        AttachObjectParser.parseObject(this, json);
    }

    public String getFlowId() {
        return flowId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getPreRequestId() {
        return preRequestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean getShowUseful() {
        return showUseful;
    }

    public JSONObject getThumbsDown() {
        return thumbsDown;
    }

    public JSONObject getThumbsUp() {
        return thumbsUp;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setPreRequestId(String preRequestId) {
        this.preRequestId = preRequestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShowUseful(boolean showUseful) {
        this.showUseful = showUseful;
    }

    public void setThumbsDown(JSONObject thumbsDown) {
        this.thumbsDown = thumbsDown;
    }

    public void setThumbsUp(JSONObject thumbsUp) {
        this.thumbsUp = thumbsUp;
    }
}
