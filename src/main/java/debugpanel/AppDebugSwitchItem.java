package debugpanel;

import android.content.Context;

import com.quanoto.common.utils.AppInfo;
import com.quanoto.modules.debugpanel.DebugItemAdapter;

import app.debugpanel.DebugItem;

/**
 * Switch for the app's debug mode (AppInfo.debugEnabled) for this run of the app.
 */
public class AppDebugSwitchItem extends DebugItem {

    public AppDebugSwitchItem() {
        title = "App调试模式";
        checkable = true;
        kind = 2;
        checked = AppInfo.debugEnabled;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        this.checked = isChecked;
        AppInfo.debugEnabled = isChecked;
    }

    /**
     * No dialog; this item acts only through its switch.
     */
    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
    }
}
