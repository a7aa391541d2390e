/*
 * Toggle stored under debug_dx_preview_switch, on by default. Going by its summary, on selects the
 * native preview and off the Flutter one. It has no tap action.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

public class NativeDxPreviewItem extends DebugItem {


    public NativeDxPreviewItem() {
        title = "强制使用Native DX预览";
        summary = "true为Native DX预览，false为Flutter DX预览";
        kind = DebugItem.KIND_QA;
        this.checkable = true;
        checked = PreferenceUtils.getBoolean("debug_dx_preview_switch", true);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // Keeps the field and the preference in step.
        this.checked = checked;
        PreferenceUtils.putBoolean("debug_dx_preview_switch", checked);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

    }
}
