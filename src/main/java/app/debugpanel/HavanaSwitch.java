/*
 * Checkable entry that mirrors the boolean "havana_debug_switch" preference, unchecked by default.
 * On every toggle it passes the change to the superclass and then rewrites the stored value.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

public class HavanaSwitch extends DebugItem {

    public HavanaSwitch() {
        title = "强制使用Havana开关";
        checkable = true;
        kind = 2;
        checked = PreferenceUtils.getBoolean("havana_debug_switch", false);
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        this.checked = isChecked;
        PreferenceUtils.putBoolean("havana_debug_switch", isChecked);
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {

    }
}
