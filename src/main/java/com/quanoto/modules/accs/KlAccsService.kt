/*
 * Receives ACCS channel callbacks. Most of them only log, while onData and onResponse each send a
 * monitor event through TrackHelper. onConnected and onDisconnected keep a companion flag updated
 * for whether the in-app connection to a default center host is up. The flag is shared by all
 * instances of the service and starts as true before any callback arrives.
 */
package com.quanoto.modules.accs

import com.quanoto.modules.track.TrackHelper
import com.taobao.accs.AccsClientConfig
import com.taobao.accs.base.TaoBaseService
import com.taobao.accs.utl.ALog
import java.net.MalformedURLException
import java.net.URL

class KlAccsService : TaoBaseService() {

    companion object {
        /**
         * Only in-app connections whose host is one of AccsClientConfig.DEFAULT_CENTER_HOSTS
         * change this flag.
         */
        private var isDefaultAccsConnected = true
    }

    /**
     * ACCS绑定状态回调
     */
    @Override
    override fun onBind(serviceId: String?, errorCode: Int, extraInfo: ExtraInfo?) {
        ALog.d("AccsReceiveService", "onBind", "serviceId", serviceId, "errorCode", errorCode)
    }

    /**
     * ACCS通道连接状态回调
     * @param connectInfo 连接状态结构
     */
    @Override
    override fun onConnected(connectInfo: ConnectInfo) {
        ALog.d("AccsReceiveService", "onConnected", "host", connectInfo.host, "isInapp", connectInfo.isInapp)
        try {
            // connectInfo.host is parsed as a URL and only its host part is compared. A value
            // without a scheme throws MalformedURLException, which is printed and leaves the flag
            // unchanged.
            if (listOf(*AccsClientConfig.DEFAULT_CENTER_HOSTS).contains(URL(connectInfo.host).host)) {
                if (connectInfo.isInapp) {
                    isDefaultAccsConnected = true
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

    }

    /**
     * 接收到服务端push的数据回调
     * @param data         服务端push的数据
     */
    @Override
    override fun onData(serviceId: String?, s1: String?, s2: String?, data: ByteArray?,
                                  extraInfo: ExtraInfo?) {
        // Every arrival is reported as a success under the "onResponse" label, even when it has no
        // service id, because this runs before the null check.
        TrackHelper.sendMonitor(null, "accs", "onResponse",
            null, null, null, true)
        // Apart from the monitor event, incoming data is not processed further here.
        if (serviceId == null) {
            return
        }
        if (extraInfo?.extHeader != null) {
            // The message tag is read but not used further
            val tag = extraInfo.extHeader[TaoBaseService.ExtHeaderType.TYPE_TAG]
        }
    }

    /**
     * ACCS通道断开链接状态回调
     */
    @Override
    override fun onDisconnected(connectInfo: ConnectInfo) {
        ALog.e("AccsReceiveService", "onDisconnected", "host", connectInfo.host, "isInapp", connectInfo.isInapp,
            "errorCode", connectInfo.errorCode, "errorDetail", connectInfo.errordetail)
        try {
            // This mirrors onConnected: losing an in-app default-center connection clears the
            // flag, and other hosts or a malformed URL leave it unchanged.
            if (listOf(*AccsClientConfig.DEFAULT_CENTER_HOSTS).contains(URL(connectInfo.host).host)) {
                if (connectInfo.isInapp) {
                    isDefaultAccsConnected = false
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * ACCS通道业务回执
     * @param code      回执码
     */
    @Override
    override fun onResponse(serviceId: String?, s1: String?, code: Int, data: ByteArray?,
                            extraInfo: ExtraInfo?) {
        // The code is sent as text, and the event counts as a success only when the code is 200.
        TrackHelper.sendMonitor(null, "accs", "onResponse",
            null, code.toString(), null, code == 200)
    }

    /**
     * ACCS通道业务发送回调
     * @param serviceId 业务ID
     * @param dataId    消息ID
     * @param code      回执码
     */
    @Override
    override fun onSendData(serviceId: String?, dataId: String?, code: Int, extraInfo: ExtraInfo?) {
        ALog.d("AccsReceiveService", "onSendData", "serviceId", serviceId, "dataId", dataId, "errorCode", code)
    }

    /**
     * ACCS解绑回调
     */
    @Override
    override fun onUnbind(serviceId: String?, errorCode: Int, extraInfo: ExtraInfo?) {
        ALog.d("AccsReceiveService", "onUnbind", "serviceId", serviceId, "errorCode", errorCode)
    }

}
