/*
 * Fills the UI-side factory with a handler for every response class it recognizes, including each
 * class the push factory forwards. Several related classes share one handler instance, so any
 * state that handler keeps is shared across their commands. No response-only classes are
 * registered; the dispatcher wraps unknown commands in a FakeResponse instead.
 */
package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.nimlib.biz.handler.misc.GetNosTokenResponseHandler;
import com.qiyukf.nimlib.biz.handler.misc.StatReportResponseHandler;
import com.qiyukf.nimlib.biz.handler.misc.TransVoiceToTextHandler;
import com.qiyukf.nimlib.biz.handler.notify.SyncUnreadMsgResponseHandler;
import com.qiyukf.nimlib.biz.handler.sys.KickSelfResponseHandler;
import com.qiyukf.nimlib.biz.handler.talk.SystemMsgNotifyHandler;
import com.qiyukf.nimlib.biz.handler.talk.TalkNotifyHandler;
import com.qiyukf.nimlib.biz.handler.talk.TalkResponseHandler;
import com.qiyukf.nimlib.biz.response.misc.GetNosTokenResponse;
import com.qiyukf.nimlib.biz.response.misc.StatReportResponse;
import com.qiyukf.nimlib.biz.response.misc.TransVoiceToTextResponse;
import com.qiyukf.nimlib.biz.response.notify.SyncSystemMessageResponse;
import com.qiyukf.nimlib.biz.response.notify.SyncUnreadMsgResponse;
import com.qiyukf.nimlib.biz.response.sys.KickSelfResponse;
import com.qiyukf.nimlib.biz.response.talk.SystemMsgNotify;
import com.qiyukf.nimlib.biz.response.talk.TalkNotify;
import com.qiyukf.nimlib.biz.response.talk.TalkResponse;
import com.qiyukf.nimlib.biz.response.ysf.YsfSystemMsgNotify;
import com.qiyukf.nimlib.biz.response.ysf.YsfTalkNotify;
import com.qiyukf.nimlib.biz.response.ysf.YsfTalkResponse;
import com.qiyukf.nimlib.push.biz.handler.LoginResponseHandler;
import com.qiyukf.nimlib.push.biz.handler.NotifyResponseHandler;
import com.qiyukf.nimlib.push.biz.response.LoginResponse;
import com.qiyukf.nimlib.push.biz.response.NotifyResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResponseFactoryUI extends ResponseFactory {

    static {
        ReportUtil.addClassCallTime(40949074);
    }

    @Override
    public void registerHandlers() {
        // Passes false here, where the push factory passes true for the same response class.
        registerHandler(LoginResponse.class, new LoginResponseHandler(false));
        registerHandler(SyncUnreadMsgResponse.class, new SyncUnreadMsgResponseHandler());
        registerHandler(KickSelfResponse.class, new KickSelfResponseHandler());
        registerHandler(NotifyResponse.class, new NotifyResponseHandler(false));
        // One handler instance serves both the standard and Ysf variants of the talk response.
        TalkResponseHandler talkResponseHandler = new TalkResponseHandler();
        registerHandler(TalkResponse.class, talkResponseHandler);
        registerHandler(YsfTalkResponse.class, talkResponseHandler);
        TalkNotifyHandler talkNotifyHandler = new TalkNotifyHandler();
        registerHandler(TalkNotify.class, talkNotifyHandler);
        registerHandler(YsfTalkNotify.class, talkNotifyHandler);
        // Three classes share this handler, including the sync response for system messages.
        SystemMsgNotifyHandler systemMsgNotifyHandler = new SystemMsgNotifyHandler();
        registerHandler(SystemMsgNotify.class, systemMsgNotifyHandler);
        registerHandler(SyncSystemMessageResponse.class, systemMsgNotifyHandler);
        registerHandler(YsfSystemMsgNotify.class, systemMsgNotifyHandler);
        registerHandler(GetNosTokenResponse.class, new GetNosTokenResponseHandler());
        registerHandler(TransVoiceToTextResponse.class, new TransVoiceToTextHandler());
        // StatReportResponse is registered only on the UI side. The push dispatcher forwards its
        // command as a raw packet only while a service is bound, and builds no push-side response
        // for it.
        registerHandler(StatReportResponse.class, new StatReportResponseHandler());
    }

    @Override
    public void registerResponses() {
    }

}
