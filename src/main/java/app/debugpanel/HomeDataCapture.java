/*
 * Checkable entry that stores the home data capture flag under "debug_home_data_capture_switch",
 * unchecked by default. Its summary shows the folder where captured data is saved.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

/**
 * 首页数据抓包
 */
public class HomeDataCapture extends DebugItem {

    public HomeDataCapture() {
        super();
        title = "首页接口数据抓包";
        kind = 2;
        checkable = true;
        checked = PreferenceUtils.getBoolean("debug_home_data_capture_switch", false);
        // The path is fixed text; nothing here creates or checks that folder.
        summary = "数据保存在 /sdcard/Android/data/com.example.app/cache/app/home";
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {

    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // Only the field and the preference change here; nothing else is triggered on toggle.
        this.checked = isChecked;
        PreferenceUtils.putBoolean("debug_home_data_capture_switch", isChecked);
    }

}
