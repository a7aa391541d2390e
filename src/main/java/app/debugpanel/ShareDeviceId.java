/*
 * Builds a plain-text report with the device UTDID, model, app version and OS version, one per
 * line. It then offers the report through the system share action.
 */
package app.debugpanel;

import android.content.Context;
import android.content.Intent;

import app.startup.AppInfo2;
import app.util.DeviceInfo;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.ut.device.UTDevice;

import app.util.AppContextHolder;

public class ShareDeviceId extends DebugItem {

    public ShareDeviceId() {
        title = "分享DeviceId";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        String text = "UTDID:" + UTDevice.getUtdid(AppContextHolder.appContext)
                + "\n" + "Mobile:" + DeviceInfo.getModel()
                + "\n" + "AppVersion:" + AppInfo2.getVersionName()
                + "\n" + "SysVersion:" + DeviceInfo.getOsVersionName()
                + "\n";
        // No target app is set, so the system decides which app handles ACTION_SEND for
        // text/plain.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        ctx.startActivity(intent);
    }
}
