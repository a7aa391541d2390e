/*
 * Server-side implementation of the push service's Binder interface. Each sending call reads the
 * domain's status from the owning service, builds a JSON message with MessageHelper and passes it
 * to the service's sendMessage. Status 0 means not connected and stops each sending call.
 * register2 sends only at status 1 or 2, and isRegistered2 treats 3 as registered. bindAccount2
 * also records the request and the domain on the service, then picks reg_bind or bind depending on
 * registration. The only field is the service, which holds all state.
 */
package com.netease.pushservice.core;

import android.os.Build;

import com.netease.pushservice.message.LogUtil;
import com.netease.pushservice.message.MessageHelper;

import java.util.ArrayList;
import java.util.Map;

// 该类实现AIDL接口
class MessageServiceBinder extends IMessageService.MessageServiceStub
{
    final PushDLMessageService_V1 service;
    
    MessageServiceBinder(PushDLMessageService_V1 service)
    {
        this.service = service;
    }
    
    @Override
    public void cancelBind2(String appKey, String domain, String account)
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "cancelBind()...");
        // Only status 0 blocks the call; any other status lets the cancel message go out.
        Integer status = this.service.getDomainStatus(domain);
        if (status == 0)
        {
            LogUtil.info(PushDLMessageService_V1.TAG, "service is not connected.");
            return;
        }
        // 生成一个注销账号的消息
        String tmpMessage = MessageHelper.transformJsonData(
            MessageType.cancel_bind, null, null, account, appKey,
            this.service.deviceId);
        // 向消息服务器传送数据
        this.service.sendMessage(MessageType.cancel_bind, domain,
            tmpMessage.toString());
        LogUtil.info(PushDLMessageService_V1.TAG,
            ("send a cancel_bind message and domain is " + domain
                + " account is " + account));
    }
    
    /**
     * Parameters bind by position to the stub's read order, not by name. The second receives what
     * proxies send as domain, the third what they send as account, and the ninth the offline flag.
     */
    @Override
    public void bindAccount2(String appkey, String alias, String domain,
        String sessionid, String callBackUrl, String callBackSecret,
        String alias1, String eid, boolean offline, Map userCallBackInfo)
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "bindAccount()...");
        if (this.service.getDomainStatus(domain) == 0)
        {
            LogUtil.info(PushDLMessageService_V1.TAG, "service is not connected.");
            return;
        }
        // Default tag, kept when the domain has no options or its tag map has no entry for alias.
        String tags = "0";//域名对应的tag
        
        // 判断域名是否存在
        if (this.service.domainOptions != null && this.service.domainOptions.containsKey(domain))
        {
            MessageOptions curOpt = this.service.domainOptions.get(domain);
            // 获取tag
            Map<String, String> tagMap = curOpt.getTags();
            // The tag map is looked up by alias, and a null map is skipped.
            if (tagMap != null && tagMap.containsKey(alias))
            {
                tags = tagMap.get(alias);
            }
        }
        
        // The list is created on first use. The domain is appended on every call, so repeated
        // binds add it again.
        if (this.service.bindDomains == null)
        {
            this.service.bindDomains = new ArrayList<String>();
        }
        this.service.bindDomains.add(domain);
        // Recorded as a bind request in both branches, before any message is sent.
        this.service.recordRequest(domain, MessageType.bind, alias, callBackSecret);
        
        // Called directly rather than through Binder. Status 3 for this key selects reg_bind; any
        // other status selects a full bind.
        if (isRegistered2(domain))
        {
            LogUtil.info(PushDLMessageService_V1.TAG, (domain + " is registered and is binding account: " + alias));
            // Offline travels as the string "yes" or "no".
            String tmpMessage = MessageHelper.transformJsonData(
                MessageType.reg_bind, userCallBackInfo, null,
                (offline ? "yes" : "no"), alias, this.service.deviceId, tags,
                appkey, callBackSecret, sessionid, alias1, eid);
            // 向消息服务器传送数据
            this.service.sendMessage(MessageType.reg_bind, domain,
                tmpMessage);
            LogUtil.info(PushDLMessageService_V1.TAG, ("send a reg_bind message and domain is "
                + domain + " account is " + alias));
        }
        else
        {
            LogUtil.info(PushDLMessageService_V1.TAG, (domain + " is unregister and is binding account: " + alias));
            // Unlike reg_bind, this carries the device model, OS release, SDK version and callback
            // URL, and has no offline flag.
            String tmpMessage = MessageHelper.transformJsonData(
                MessageType.bind, userCallBackInfo, null, this.service.deviceId,
                Build.MODEL, Build.VERSION.RELEASE, this.service.sdkVersion,
                callBackUrl, sessionid, appkey, alias, tags, callBackSecret,
                alias1, eid);
            // 向消息服务器传送数据
            this.service.sendMessage(MessageType.bind, domain,
                tmpMessage);
            LogUtil.info(PushDLMessageService_V1.TAG, ("send a bind message and domain is " + domain
                + " account is " + alias));
        }
    }
    
    @Override
    public void register2(String appKey, String domain, String accessToken,
        String sessionid, Map userCallBackInfo)
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "register()...");
        Integer status = this.service.getDomainStatus(domain);
        // Three outcomes: status 1 or 2 sends a register message, 0 means not connected, and any
        // other value, such as 3, counts as already registered, so nothing is sent.
        if ((status >= 1) && (status <= 2))
        {
            // 生成注册sdk注册消息
            String tmpMessage = MessageHelper.transformJsonData(
                MessageType.register, userCallBackInfo, null,
                this.service.deviceId, Build.MODEL, Build.VERSION.RELEASE,
                this.service.sdkVersion, sessionid, accessToken, appKey);
            // 向消息服务器传送数据
            this.service.sendMessage(MessageType.register, domain,
                tmpMessage);
            LogUtil.info(PushDLMessageService_V1.TAG, ("send register message, domain is " + domain));
        }
        else if (status == 0)
        {
            LogUtil.info(PushDLMessageService_V1.TAG, "service is not connected.");
            return;
        }
        else
        {
            LogUtil.info(PushDLMessageService_V1.TAG,
                (domain + " has registered before."));
            return;
        }
    }
    
    @Override
    public void reportInfo2(String appKey, String domain, Map application)
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "reportInfo()...");
        Integer status = this.service.getDomainStatus(domain);
        // Same guard as the other senders. The domain goes both to sendMessage for routing and
        // into the message body.
        if (status == 0)
        {
            LogUtil.info(PushDLMessageService_V1.TAG, "service is not connected.");
            return;
        }
        // 生成上报程序信息消息
        String tmpMessage = MessageHelper.transformJsonData(
            MessageType.reportInfo, application, null, appKey, domain,
            this.service.deviceId);
        // 向消息服务器传送数据
        this.service.sendMessage(MessageType.reportInfo, domain,
            tmpMessage.toString());
        LogUtil.info(PushDLMessageService_V1.TAG,
            ("send an report information message and domain is " + domain));
    }
    
    @Override
    public boolean isConnected2()
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "isConnected()...");
        // Returns false when no connection object exists yet, instead of dereferencing null.
        return (this.service.connection != null && this.service.connection.isConnected());
    }
    
    @Override
    public boolean isRegistered2(String account)
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "isRegistered()...");
        // Reads the static domainStates map keyed by the argument; bindAccount2 passes a domain
        // here. Only the value 3 counts as registered.
        Integer status = PushDLMessageService_V1.domainStates.get(account);
        if (status == 3)
        {
            LogUtil.info(PushDLMessageService_V1.TAG, (account
                + " is registered before."));
            return true;
        }
        else
        {
            LogUtil.info(PushDLMessageService_V1.TAG, (account
                + " is not registered before."));
            return false;
        }
    }
    
    @Override
    public void sendMessage2(String appKey, String domain, Map message)
    {
        LogUtil.debug(PushDLMessageService_V1.TAG, "sendMessage()...");
        Integer status = this.service.getDomainStatus(domain);
        // Only status 0 blocks the call; the caller's map is wrapped together with appKey, domain
        // and device id.
        if (status == 0)
        {
            LogUtil.info(PushDLMessageService_V1.TAG, "service is not connected.");
            return;
        }
        // 生成发送消息
        String tmpMessage = MessageHelper.transformJsonData(
            MessageType.ordinary, message, null, appKey, domain,
            this.service.deviceId);
        // 向消息服务器传送数据
        this.service.sendMessage(MessageType.ordinary, domain,
            tmpMessage.toString());
        LogUtil.info(PushDLMessageService_V1.TAG,
            ("send an ordinary message and domain is " + domain));
    }
    
}
