/*
 * A debug panel entry that stores a three-way override for native order placement under
 * NATIVE_PAY_DEBUG_SWITCH: row 0 forces it on, 1 forces it off and 2 follows the remote switch.
 * The field initializer loads the stored mode, defaulting to 2, before the constructor builds the
 * summary from it. The dialog preselects that mode. A pick updates the field, rebuilds the
 * summary, refreshes the list and then persists the mode through saveMode.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class NativePayDebugItem extends DebugItem {
    public int nativePayMode = PreferenceUtils.getInt("NATIVE_PAY_DEBUG_SWITCH", 2);

    public NativePayDebugItem() {
        this.title = "native下单开关";
        this.summary = buildStatusText();
        this.kind = 2;
    }

    public final String buildStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("native下单状态 -> ");
        // A stored value outside 0 to 2 matches no case, so the summary ends after the arrow.
        switch (this.nativePayMode) {
            case 0:
                sb.append("强制开启");
                break;
            case 1:
                sb.append("强制关闭");
                break;
            case 2:
                sb.append("依赖Orange开关");
                break;
        }
        return sb.toString();
    }

    private boolean onSelected(DebugItemAdapter.AdapterUpdateListener listener, CommonDialog dialog, View view, int selectMode) {
        this.nativePayMode = selectMode;
        this.summary = buildStatusText();
        listener.updateAdapter();
        saveMode(this.nativePayMode);
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(this.nativePayMode)
                .setItems(new String[]{"强制开启", "强制关闭", "依赖Orange开关"}, (dialog, view, which) -> onSelected(listener, dialog, view, which))
                .setShowDivider(true)
                .setMessage("切换native下单开启状态")
                .create()
                .show();
    }

    public final void saveMode(int mode) {
        PreferenceUtils.putInt("NATIVE_PAY_DEBUG_SWITCH", mode);
    }
}
