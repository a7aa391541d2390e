package com.qiyukf.nimlib.biz.services;

import com.qiyukf.nimlib.biz.UserPreferences;
import com.qiyukf.nimlib.invocation.InvocationManager;
import com.qiyukf.nimlib.invocation.NotificationCenter;
import com.qiyukf.nimlib.invocation.ServiceRemoteImpl;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.SystemMessageService;
import com.qiyukf.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.qiyukf.nimlib.sdk.msg.model.SystemMessage;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SystemMessageServiceRemote extends ServiceRemoteImpl implements SystemMessageService {
    static {
        ReportUtil.addClassCallTime(-1224013202);
        ReportUtil.addClassCallTime(-312045814);
    }

    @Override
    public InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit) {
        List<SystemMessage> msgList = MsgDBHelper.querySystemMessages(offset, limit);
        Transaction transaction = transactionCache();
        transaction.setSuccess(msgList);
        InvocationManager.reply(transaction);
        return null;
    }

    @Override
    public void setSystemMessageStatus(long id, SystemMessageStatus status) {
        MsgDBHelper.setSystemMessageStatus(id, status);
    }

    @Override
    public InvocationFuture<Integer> querySystemMessageUnreadCount() {
        int count = UserPreferences.getSysMsgUnreadCount();
        Transaction transaction = transactionCache();
        transaction.setSuccess(count);
        InvocationManager.reply(transaction);
        return null;
    }

    @Override
    public int querySystemMessageUnreadCountBlock() {
        return UserPreferences.getSysMsgUnreadCount();
    }

    @Override
    public void resetSystemMessageUnreadCount() {
        UserPreferences.saveSysMsgUnreadCount(0);
        NotificationCenter.notifySystemMsgUnreadCount(0);
    }

    @Override
    public void deleteSystemMessage(long id) {
        MsgDBHelper.deleteSystemMessage(id);
    }

    @Override
    public void clearSystemMessages() {
        MsgDBHelper.clearSystemMessages();
    }
}
