/*
 * Stores push messages as ORM rows and reads them back. insert flattens a PushMessageBody into a
 * new row, keeps the whole body as JSON in rawMessage and queues an asynchronous insert. The query
 * helpers pick columns by number through DataSupport.getColumn: number 0 is the one @Index gives
 * msgId, and number 1 is the one it gives rawMessage.
 */
package com.quanoto.modules.push.model;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.push.model.PushMessageBody;
import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.core.base.util.json.JsonUtils;
import framework.storage.orm.DataSupport;
import framework.storage.orm.Index;
import framework.storage.orm.Unique;

import java.io.Serializable;
import java.util.List;

public class PushMsgBundle extends DataSupport implements Serializable, NotProguard {

    private static final long serialVersionUID = 2601722289856229192L;

    /**
     * Unique per row and indexed as column 0, the column queryByMsgId filters on.
     */
    @Unique
    @Index(0)
    private String msgId;

    /**
     * Holds the full serialized body and is indexed as column 1. A content search against it can
     * therefore match text from any field of the body, not only content.
     */
    @Index(1)
    private String rawMessage;

    private String alert;
    private String title;
    private String content;
    private long timestamp;

    static {
        ReportUtil.addClassCallTime(-1630194395);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * Copies alert, content, title and timestamp across and turns the nested numeric id into text,
     * so an id of 123 is stored as "123". getPushMessageBodyContent() must not return null here.
     */
    public static void insert(PushMessageBody body) {
        PushMsgBundle bundle = new PushMsgBundle();
        bundle.setAlert(body.getAlert());
        bundle.setContent(body.getContent());
        bundle.setMsgId(String.valueOf(body.getPushMessageBodyContent().getMsgId()));
        bundle.setTimestamp(body.getTimestamp());
        bundle.setRawMessage(JsonUtils.toJson(body));
        bundle.setTitle(body.getTitle());
        // The insert is asynchronous with no callback, so the caller learns nothing of its
        // outcome, and an immediate query may not yet see the row.
        DataSupport.insertAsync(bundle, null);
    }

    public static List<PushMsgBundle> queryAll() {
        // A null selection applies no filter, so every stored row is returned.
        return DataSupport.query(PushMsgBundle.class, null);
    }

    public static List<PushMsgBundle> queryByMsgId(String msgId) {
        return DataSupport.query(PushMsgBundle.class, DataSupport.equalSelection(DataSupport.getColumn(PushMsgBundle.class, 0),
                msgId));
    }
    
    /**
     * Matches with likeSelection on column 1 (rawMessage), not on the content field. The two true
     * flags are passed through unchanged.
     */
    public static List<PushMsgBundle> queryContentObsecurely(String content) {
        return DataSupport.query(PushMsgBundle.class, DataSupport.likeSelection(DataSupport.getColumn(PushMsgBundle.class, 1),
                content, true, true));
    }

    public String getAlert() {
        return alert;
    }

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only rawMessage; the other fields are left out.
     */
    @Override
    public String toString() {
        return "PushMsgBundle{" +
                "rawMessage='" + rawMessage + '\'' +
                '}';
    }
}
