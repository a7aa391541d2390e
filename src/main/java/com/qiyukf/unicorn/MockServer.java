/*
 * Fakes server traffic for the customer-service session so the client can run without a backend.
 * Each simulated event is written as a JSON string and run through the shared notification parser
 * to get an attachment. The result is wrapped in a notification or an incoming message and handed
 * to NotificationCenter, so listeners react as if it came from the network. The login reply is a
 * fixed JSON string built once when the class loads.
 */
package com.qiyukf.unicorn;

import com.qiyukf.nimlib.invocation.NotificationCenter;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.util.string.MD5;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.notification.YsfNotificationParser;
import com.qiyukf.unicorn.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class MockServer {


    /**
     * Formatted once at class initialization. The token field carries the MD5 of a fixed string,
     * and the exchange array lists two exchange ids.
     */
    static final String mock_login = String.format("\n" +
            "{\n" +
            "    \"code\":\"200\",\n" +
            "    \"info\" : {\n" +
            "        \"accid\":\"%s\",\n" +
            "        \"token\":\"%s\",\n" +
            "        \"exchange\":[\"3083\",\"3084\"]\n" +
            "     }\n" +
            "}", "demo_user", MD5.getStringMD5("123456"));

    /*
     * 模拟分配客服消息
     */
    public static void assignStaff(String sessionId) {
        // sessionid is the current time in whole seconds, so a call at 12345678 ms sends 12345.
        // The exchange field echoes the passed sessionId.
        String notificationStr = String.format("{\n" +
                "\"code\":201, \n" +
                "\"cmd\":2, \n" +
                "\"exchange\":\"%s\", \n" +
                "\"staffid\":\"xxxx\", \n" +
                "\"staffname\":\"阿毛\", \n" +
                "\"message\":\"欢迎光临\", \n" +
                "\"sessionid\":%d\n" +
                "}", sessionId, System.currentTimeMillis() / 1000);

        // 模拟服务器端下发的信息
        CustomNotification notification = new CustomNotification();
        notification.setSessionType(SessionTypeEnum.Ysf);

        YsfNotificationParser parser = YsfNotificationParser.getInstance();
        // The cast expects the parser to return a YsfAttachmentBase for this JSON. The attachment
        // is set before dispatch so listeners can read it when notified.
        notification.setAttachment((YsfAttachmentBase) parser.parse(notificationStr));
        notification.setSessionId(sessionId);
        notification.setTime(System.currentTimeMillis());

        // send
        NotificationCenter.notifyCustomNotification(notification);
    }

    /*
     * 模拟会话关闭消息
     */
    public static void closeSession(String sessionId) {
        // The numeric session id comes from what SessionManager holds for the given id, so the
        // close refers to the session it is tracking.
        String notificationStr = String.format("{\n" +
                "    \"cmd\":6, \n" +
                "    \"sessionid\":%d\n" +
                "}", SessionManager.getInstance().getSessionId(sessionId));

        // 模拟服务器端下发的信息
        CustomNotification notification = new CustomNotification();
        notification.setSessionType(SessionTypeEnum.Ysf);

        YsfNotificationParser parser = YsfNotificationParser.getInstance();
        notification.setAttachment((YsfAttachmentBase) parser.parse(notificationStr));
        notification.setTime(System.currentTimeMillis());

        // send
        NotificationCenter.notifyCustomNotification(notification);
    }

    /*
     *  模拟登陆响应数据
     */
    public static String loginResponse() {
        return mock_login;
    }

    /*
     *  模拟收到客服消息
     */
    public static void receiveCustomMessage(String str) {
        // Sender "-1" is used as both the session and the from account. The message is marked
        // incoming and already successful, so it is shown as a received staff message rather than
        // one being sent.
        IMMessageImpl m = (IMMessageImpl) MessageBuilder.createCustomMessage("-1", SessionTypeEnum.Ysf,
                YsfNotificationParser.getInstance().parse(str));
        m.setFromAccount("-1");
        m.setDirect(MsgDirectionEnum.In);
        m.setStatus(MsgStatusEnum.success);

        // notifyReceiveMessage takes a list, so the single message is wrapped in one.
        List<IMMessageImpl> msgList = new ArrayList<>();
        msgList.add(m);
        NotificationCenter.notifyReceiveMessage(msgList);
    }
}
