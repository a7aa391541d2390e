/*
 * Builds a debug-panel entry whose summary is a multi-line report of build constants, channel
 * data, device facts, network type, the stored location, two device ids, push parameters and the
 * analytics delay setting, all read once in the constructor. The report is the summary text that
 * DebugItem.showInfo displays. Tapping the entry copies the DeviceIdProvider id to the clipboard
 * and shows a toast.
 */
package app.debugpanel;

import android.content.Context;
import android.text.TextUtils;

import config.AppConfig;
import app.startup.AppInfo2;

import com.alibaba.fastjson.JSON;
import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;
import com.quanoto.modules.agoo.AgooMessageHandler;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.speed.HomeCacheValue;
import com.ut.device.UTDevice;

import app.ui.DeviceIdProvider;
import app.util.DeviceInfo;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;

public class AppInfoItem extends DebugItem {
    public AppInfoItem(Context context) {
        this.title = "App基础信息";
        kind = DebugItem.KIND_QA;
        // The summary is a snapshot taken at construction, so later changes to network, location
        // or tokens appear only when a new item is built. Each line is a label and a value ending
        // in a newline, and the push parameters are serialized to JSON text by fastjson.
        summary = new StringBuilder()
            .append("Version Name:: ").append(AppInfo2.getVersionName())
            .append("\nVersion Code: ").append(AppConfig.VERSION_CODE)
            .append("\nApp Version : ").append(AppInfo2.getChannelVersion())
            .append("\nTask Type : ").append(AppConfig.TASK_TYPE)
            .append("\nPublish Type : ").append(AppConfig.PUBLISH_TYPE)
            .append("\nLauncher Type : ").append(LauncherProcessor.launcherType)
            .append("\nHome Speed : ").append(HomeCacheValue.isSpeedUpEnabled() ? "2.0" : "1.0")
            .append("\nCPU ABI: ").append(DeviceInfo.getCpuAbi())
            .append("\nChannelID: ").append(AppInfo2.loadAppName(context))
            .append("\nChannelMsg: ").append(AppInfo2.getAppLabel(context))
            .append("\nFlavor: ").append(AppConfig.FLAVOR_PRIMARY).append("_").append(AppConfig.FLAVOR_SECONDARY)
            .append("\nSysVersion: ").append(DeviceInfo.getOsVersionName())
            .append("\nMobile: ").append(DeviceInfo.getModel())
            .append("\nNetwork Type: ").append(NetworkUtils2.getNetworkType())
            .append("\nLocation: ").append(PreferenceUtils.getString("Location", ""))
            .append("\nDeviceUdId: ").append(DeviceIdProvider.getUtdid())
            .append("\nutdid: ").append(UTDevice.getUtdid(context))
            .append("\nGit Commit: ").append(AppConfig.GIT_COMMIT)
            .append("\nCommit Author: ").append(AppConfig.COMMIT_AUTHOR)
            .append("\nBuild Time: ").append(AppConfig.BUILD_TIME)
            .append("\nFunction Code: ").append("0")
            .append("\nPush Token: ").append(JSON.toJSONString(AgooMessageHandler.getDeviceParams(context)))
            .append("\nUT Remote Service Delay Launch Time: ").append(getUtDelaySeconds(context))
            .append("\n").toString();
    }

    /**
     * Reads the string resource named UTANALYTICS_REMOTE_SERVICE_DELAY_SECOND from the app package
     * and returns it as whole seconds, falling back to 10. For example, "5" gives 5 and "45" gives
     * 10 because it is outside 0 to 30. "abc" gives 10 after the parse fails. A missing resource
     * makes getIdentifier return 0, so getString throws and 10 is returned.
     */
    public static int getUtDelaySeconds(Context context) {
        int delaySeconds = 10;// 默认延迟10秒
        String delaySecondStr;
        try {
            int codeId = context.getResources().getIdentifier("UTANALYTICS_REMOTE_SERVICE_DELAY_SECOND", "string", context.getPackageName());
            delaySecondStr = context.getResources().getString(codeId);
            if (TextUtils.isEmpty(delaySecondStr)) {
                return delaySeconds;
            }
        } catch (Exception e) {
            return delaySeconds;
        }
        try {
            int d = Integer.parseInt(delaySecondStr);
            // 取值范围为0到30
            if (d >= 0 && d <= 30) {
                delaySeconds = d;
            }
        } catch (Throwable e) {
            // ignore
        }
        return delaySeconds;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        // Copies the id listed as DeviceUdId in the summary, not the UTDevice utdid.
        ViewUtils3.copyToClipboard(DeviceIdProvider.getUtdid(), context);
        ToastUtils.showTextToast("DeviceUdid已复制。");
    }
}
