/*
 * A debug panel entry that switches the WindVane web view between its default kernel (mode 0) and
 * a downgrade to the system kernel (mode 1). The choice is stored under windvane_debug_switch_500
 * and read by WindVaneConfig.isWindVaneDebugOn. Both the summary and the dialog's preselected row
 * come from that preference. A pick writes the row index, rebuilds the summary, refreshes the list
 * and then schedules an app restart so the choice takes effect.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import app.util.ToastUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;
import com.quanoto.modules.tinker.service.RestartService;

public class WindVaneDebugItem extends DebugItem {
    public WindVaneDebugItem() {
        this.title = "WindVane Webview开关(内核降级需重启生效)";
        this.kind = 2;
        this.summary = buildStatusText();
    }

    public final String buildStatusText() {
        int mode = PreferenceUtils.getInt("windvane_debug_switch_500", 0);
        StringBuilder sb = new StringBuilder();
        sb.append("WindVane -> ");
        if (mode == 0) {
            sb.append("Windvane UC内核");
        } else if (mode == 1) {
            sb.append("Windvane UC内核降级系统内核");
        }
        return sb.toString();
    }

    private boolean onSwitchChanged(DebugItemAdapter.AdapterUpdateListener listener, Context context, CommonDialog dialog, View view, int which) {
        // The mode is persisted before the restart is scheduled, so the restarted app reads the
        // new mode.
        PreferenceUtils.putInt("windvane_debug_switch_500", which);
        this.summary = buildStatusText();
        listener.updateAdapter();
        ToastUtils.showTextToast("重启app后生效\n正在重启");
        RestartService.restartAppLater(context);
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        int selectedIndex = PreferenceUtils.getInt("windvane_debug_switch_500", 0);
        String[] items = {"Windvane UC内核", "Windvane UC内核降级系统内核"};
        new SingleItemDialogBuilder(context).setSelectedIndex(selectedIndex)
                .setItems(items, (dialog, view, which) -> onSwitchChanged(listener, context, dialog, view, which))
                .setShowDivider(true).setMessage("Windvane开关").create().show();
    }
}
