/*
 * Runnable that keeps the Intent and start id from one service start, then logs and passes both
 * unchanged to the service's startConnect when run.
 */
package com.netease.pushservice.core;

import android.content.Intent;

import com.netease.pushservice.message.LogUtil;

/**
 * 开始连接服务器
 */
class ConnectWithIntentTask implements Runnable
{
    final PushDLMessageService_V1 service;
    private final Intent intent;
    /**
     * Stored next to the intent so that startConnect receives the pair from the same start
     * request.
     */
    private final int startId;
    
    ConnectWithIntentTask(PushDLMessageService_V1 service, Intent intent,
        int startId)
    {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }
    
    @Override
    public void run()
    {
        LogUtil.info(PushDLMessageService_V1.TAG, "start to connect the server.");
        this.service.startConnect(this.intent, this.startId);
    }
}
