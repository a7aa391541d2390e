/*
 * Runnable that logs a connect attempt under the connector's tag, then calls tryConnect on the
 * object held in the connector's outer field.
 */
package com.netease.pushservice.core;

import com.netease.pushservice.message.LogUtil;

//连接服务器的接口
class BinderConnectTask implements Runnable {
    final PushDLMessageService_V1.Connector binder;
    BinderConnectTask(PushDLMessageService_V1.Connector binder){
        this.binder = binder;
    }
    
    @Override
    public void run(){
        LogUtil.info(binder.tag, "try to connect.");
        binder.outer.tryConnect();
    } 
}
