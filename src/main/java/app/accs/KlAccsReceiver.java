/*
 * Registers this app's ACCS services and receives ACCS callbacks. getAllServices and getService
 * answer from a fixed map of service id to service class name. Each bind, unbind, data and send
 * callback only writes a log line under the "AgooService" tag and passes nothing on.
 */
package app.accs;

import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.ALog;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class KlAccsReceiver implements IAppReceiver {
    public final String defaultServiceName = "com.quanoto.modules.accs.KlAccsService";
    /**
     * Four ids, built once per instance; the "KLAccsService" entry reads defaultServiceName, so
     * that field has to stay declared above this one, because instance initializers run in source
     * order.
     */
    public final Map<String, String> services = MapsKt.mapOf(TuplesKt.to("KLAccsService", this.defaultServiceName), TuplesKt.to("orange", "com.taobao.orange.accssupport.OrangeAccsService"), TuplesKt.to("artccrc2", "com.taobao.artc.accs.ArtcAccsService"), TuplesKt.to("motu-remote", "com.taobao.live4anchor.AccsTlogService"));
    public final String tag = "AgooService";

    @Override // com.taobao.accs.IAppReceiver
    public Map<String, String> getAllServices() {
        return this.services;
    }

    @Override // com.taobao.accs.IAppReceiver
    public String getService(String serviceId) {
        // Plain map lookup, so an id that is not among the four keys returns null.
        return this.services.get(serviceId);
    }

    @Override // com.taobao.accs.IAppReceiver
    public void onBindApp(int errorCode) {
        ALog.i(this.tag, "onBindApp", "errorCode", Integer.valueOf(errorCode));
    }

    @Override // com.taobao.accs.IAppReceiver
    public void onBindUser(String userId, int errorCode) {
        ALog.i(this.tag, "onBindUser", "errorCode", Integer.valueOf(errorCode));
    }

    @Override // com.taobao.accs.IAppReceiver
    public void onData(String dataId, String userId, byte[] data) {
        // The payload and ids are not read; only the event name is logged.
        ALog.i(this.tag, "onData");
    }

    @Override // com.taobao.accs.IAppReceiver
    public void onSendData(String dataId, int errorCode) {
        ALog.i(this.tag, "onSendData");
    }

    @Override // com.taobao.accs.IAppReceiver
    public void onUnbindApp(int errorCode) {
        ALog.i(this.tag, "onUnbindApp", "errorCode", Integer.valueOf(errorCode));
    }

    @Override // com.taobao.accs.IAppReceiver
    public void onUnbindUser(int errorCode) {
        ALog.i(this.tag, "onUnbindUser", "errorCode", Integer.valueOf(errorCode));
    }
}
