/*
 * Implements the ACCS IAppReceiver: the bind, unbind and data callbacks are only logged, and
 * service lookups are answered from a fixed map.
 */
package com.quanoto.modules.push.accs

import com.taobao.accs.IAppReceiver
import com.taobao.accs.utl.ALog

class AccsAppReceiver: IAppReceiver {

    private val TAG = "AgooService"
    /**
     * Maps each service name to the fully qualified class name of its handler; getService and
     * getAllServices both read this map.
     */
    private val services: Map<String, String> = mapOf("KLAccsService" to "com.quanoto.modules.push.accs.KlAccsService",
            "orange" to "com.taobao.orange.accssupport.OrangeAccsService")

    override fun onBindApp(errorCode: Int) {
        ALog.i(TAG, "onBindApp", "errorCode", errorCode)
    }

    override fun onUnbindApp(errorCode: Int) {
        ALog.i(TAG, "onUnbindApp", "errorCode", errorCode)
    }

    override fun onBindUser(userId: String?, errorCode: Int) {
        ALog.i(TAG, "onBindUser", "errorCode", errorCode)
    }

    override fun onUnbindUser(errorCode: Int) {
        ALog.i(TAG, "onUnbindUser", "errorCode", errorCode)
    }

    override fun onSendData(dataId: String?, errorCode: Int) {
        ALog.i(TAG, "onSendData")
    }

    /**
     * Only the event name is logged; userId, dataId and the payload bytes are not used.
     */
    override fun onData(userId: String?, dataId: String?, data: ByteArray?) {
        ALog.i(TAG, "onData")
    }

    override fun getService(serviceName: String?): String? {
        // An unknown or null name yields null.
        return services[serviceName]
    }

    override fun getAllServices(): Map<String, String> {
        return services
    }
}
