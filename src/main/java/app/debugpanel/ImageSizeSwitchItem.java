/*
 * Toggle stored under show_image_size, off by default. Changing it schedules an app restart
 * through RestartService, using the context kept from construction.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.tinker.service.RestartService;

public class ImageSizeSwitchItem extends DebugItem {
    public Context context;

    public ImageSizeSwitchItem(Context context) {
        this.context = context;
        this.checkable = true;
        this.title = "显示图片大小开关";
        kind = DebugItem.KIND_QA;
        checked = PreferenceUtils.getBoolean("show_image_size", false);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        this.checked = checked;
        PreferenceUtils.putBoolean("show_image_size", checked);
        // Runs after the preference write, so the restarted app reads the new value.
        RestartService.restartAppLater(context);
    }
}
