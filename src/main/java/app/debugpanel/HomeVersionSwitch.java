/*
 * Chooses which home page version is used: 0 follows the server, while 1 and 2 force the V7 or the
 * V6 page. The index is stored under containerSwitchKey, preselected in the dialog, and described
 * from the stored value for the summary.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class HomeVersionSwitch extends DebugItem {

    /**
     * Public and static so other code can read the same key. Because it is not final, reassigning
     * it would move every read and write in this class to a new key.
     */
    public static String containerSwitchKey = "debug_home_container_switch";

    public HomeVersionSwitch() {
        super();
        title = "首页版本";
        kind = 2;
        summary = describeState();
    }

    /**
     * Writes the preference first so describeState, which rereads it, reports the new choice
     * before the adapter refreshes.
     */
    private boolean onModeSelected(DebugItemAdapter.AdapterUpdateListener updateListener, CommonDialog v, View itemView, int which) {
        PreferenceUtils.putInt(containerSwitchKey, which);
        summary = describeState();
        updateListener.updateAdapter();
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener updateListener) {
        int mode = PreferenceUtils.getInt(containerSwitchKey, 0);
        // Option order matches the stored index and the switch cases below.
        String[] setting = {"依赖服务器开关", "V7首页", "V6首页"};
        new SingleItemDialogBuilder(context).setSelectedIndex(mode).
                setItems(setting, (dialog, v, which) -> onModeSelected(updateListener, dialog, v, which)).setShowDivider(true).setMessage("标注开关").create().show();
    }

    public final String describeState() {
        String desc = "首页容器状态 -> ";
        int type = PreferenceUtils.getInt(containerSwitchKey, 0);
        switch(type) {
            case 0:
                desc += "使用服务器配置";
                break;
            case 1:
                desc += "V7首页";
                break;
            case 2:
                desc += "V6首页";
                break;
            // Out-of-range stored values leave only the prefix.
            default:
                break;
        }
        return desc;
    }

}
