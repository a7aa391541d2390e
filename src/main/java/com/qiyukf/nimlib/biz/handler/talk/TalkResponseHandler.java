/*
 * Finishes the send of a chat message once the server answers. It reads the server time and unread
 * count from the reply, completes the waiting call that carried the message, and picks a final
 * status. It then stores that status, pushes it to listeners and ends the send in MessageManager.
 * The message is found only through a Transaction attached to the original request, so with no
 * such attachment nothing is stored or notified.
 */
package com.qiyukf.nimlib.biz.handler.talk;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.handler.UIResponseHandler;
import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.talk.TalkResponse;
import com.qiyukf.nimlib.invocation.InvocationManager;
import com.qiyukf.nimlib.invocation.NotificationCenter;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageManager;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.util.TrashHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TalkResponseHandler extends UIResponseHandler {

    static {
        ReportUtil.addClassCallTime(937897541);
    }

    @Override
    public void processResponse(Response response) {
        Property msgInfo = ((TalkResponse) response).getMsgInfo();

        long msgTime = 0;
        long sessionUnreadCount = 0;
        if (response.isSuccess()) {
            // Keys 7 and 12 are read only on success; on failure both stay 0, and the database
            // writes below are skipped for a failed status anyway.
            msgTime = msgInfo.getLong(7);
            sessionUnreadCount = msgInfo.getLong(12);
        }
        IMMessageImpl message = null;
        Request request = retrieveRequest(response);
        if (request != null && request.getAttachment() != null
                && request.getAttachment() instanceof Transaction) {
            Transaction transaction = (Transaction) request.getAttachment();
            // The send call must have put the IMMessageImpl first in its arguments; any other type
            // there throws ClassCastException.
            message = (IMMessageImpl) transaction.getArgs()[0];
            transaction.setResult(response.getResCode());
            // The waiting caller gets the result code here, before the local status is changed
            // below.
            InvocationManager.reply(transaction);
        }
        MsgStatusEnum status = response.isSuccess() ? MsgStatusEnum.success : MsgStatusEnum.fail;
        // A success becomes unread instead under these conditions: the session's staff read switch
        // is "1", its staff type is 0, and the message is text, image, file or video, or carries a
        // ProductAttachment. A failure stays fail either way.
        if (message != null
                && SessionManager.getInstance().getAssignStaffConfig(message.getSessionId()) != null
                && "1".equals(SessionManager.getInstance().getAssignStaffConfig(message.getSessionId()).getStaffReadSwitch())
                && message.getSessionId() != null && SessionManager.getInstance().getStaffType(message.getSessionId()) == 0
                && (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image
                || message.getMsgType() == MsgTypeEnum.file || message.getMsgType() == MsgTypeEnum.video
                || message.getAttachment() instanceof ProductAttachment)) {
            String msgTrashTips = TrashHelper.getSendMsgTrashTips(message);
            // A non-empty tip from TrashHelper keeps the plain success status.
            if (TextUtils.isEmpty(msgTrashTips)) {
                status = response.isSuccess() ? MsgStatusEnum.unread : MsgStatusEnum.fail;
            }
        }
        int statusCode = status.getValue();
        if (message != null) {
            // A failure is not written to the database; only the in-memory status changes and
            // listeners are told.
            if (status != MsgStatusEnum.fail) {
                MsgDBHelper.setMessageStatus(message.getMessageId(), statusCode, msgTime, sessionUnreadCount);
                MsgDBHelper.setRecentStatus(message.getUuid(), statusCode, msgTime);
            }
            message.setStatus(status);
            NotificationCenter.notifyMsgStatus(message);
            // Runs for success and failure alike, so every handled send is closed out.
            MessageManager.getInstance().afterSend(message.getUuid());
        }
    }
}
