// Stand-in for the Qiyu (NetEase) customer-service SDK's bot quick-entry notification
// (com.qiyukf.unicorn.protocol.attach.notification): the entries shown above the chat's input. The app
// builds its own entries (send order, recent goods, complaint) from QuickEntry; the server's command
// number and keys are not in the tree, so this attachment carries no @CmdId.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

public class BotQuickEntryNotificationAttachment extends YsfAttachmentBase {

    /** One entry: its name, type (0 link, 1 text to send, the app's own 10001-10003), content, red dot. */
    public static class QuickEntry {
        private String name;
        private int type;
        private String content;
        private String exchange;
        private String traceInfo;
        private int botId;
        private int dot;
        private int status;
        private int position;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getExchange() { return exchange; }
        public void setExchange(String exchange) { this.exchange = exchange; }
        public String getTraceInfo() { return traceInfo; }
        public void setTraceInfo(String traceInfo) { this.traceInfo = traceInfo; }
        public int getBotId() { return botId; }
        public void setBotId(int botId) { this.botId = botId; }
        public int getDot() { return dot; }
        public void setDot(int dot) { this.dot = dot; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getPosition() { return position; }
        public void setPosition(int position) { this.position = position; }
    }
}
