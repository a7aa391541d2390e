/*
 * Toggle stored under the preference key dx_debug_log, off by default, with no tap action.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

public class DxDebugLogItem extends DebugItem {

    public DxDebugLogItem() {
        checkable = true;
        title = "DX Debug日志开关";
        checked = PreferenceUtils.getBoolean("dx_debug_log", false);
        kind = KIND_QA;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        super.onCheckedChanged(checked);

        // Writes only the preference; unlike some other toggles here, it does not assign
        // this.checked itself.
        PreferenceUtils.putBoolean("dx_debug_log", checked);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

    }
}
