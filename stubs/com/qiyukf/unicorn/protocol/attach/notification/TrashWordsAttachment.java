// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the server's notice that a sent
// message hit banned words (TrashHelper.onHitTrashWords marks that message). The tree gives
// neither its command number nor its keys: the message id is read under "msgIdClient" (the key the
// tree's other attachments use for it), the words and the result under the names TrashHelper
// stores them with. The chat stand-in has no server that sends it.
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;

import org.json.JSONArray;

public class TrashWordsAttachment extends YsfAttachmentBase {
    @AttachTag("msgIdClient")
    private String msgUuid;
    @AttachTag("trashWords")
    private JSONArray trashWords;
    @AttachTag("auditResult")
    private int auditResult;

    /** Whether the notice names the message it is about. */
    public boolean valid() {
        return !TextUtils.isEmpty(msgUuid);
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public JSONArray getTrashWords() {
        return trashWords;
    }

    public int getAuditResult() {
        return auditResult;
    }
}
