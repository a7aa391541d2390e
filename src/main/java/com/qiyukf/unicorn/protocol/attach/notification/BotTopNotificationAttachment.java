/*
 * Mutable holder for three strings of a notification attachment: trace info, an H5 URL and rich
 * text, each tagged with its key. It has a setter for each field, so code can fill or replace the
 * values at any time. Nothing in the class checks or transforms what is stored.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(212)
public class BotTopNotificationAttachment extends YsfAttachmentBase {

    @AttachTag("traceInfo")
    private String traceInfo;

    @AttachTag("h5Url")
    private String h5Url;

    @AttachTag("richText")
    private String richText;

    static {
        ReportUtil.addClassCallTime(2017981892);
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getRichText() {
        return richText;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }
}
