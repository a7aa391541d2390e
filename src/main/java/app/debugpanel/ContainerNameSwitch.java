/*
 * Two-way off/on switch for showing the web container name, stored as an int under
 * "klweb_show_container_name_434". The dialog reads the stored value to preselect an option. The
 * constructor and the selection handler both rebuild the summary from the stored preference rather
 * than from a field.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class ContainerNameSwitch extends DebugItem {

    public ContainerNameSwitch() {
        super();
        title = "H5容器名称显示(左上角)";
        kind = 2;
        summary = describeState();
    }

    /**
     * Writes the preference before calling describeState because describeState rereads it.
     * Reversing the order would leave the summary showing the previous choice.
     */
    private boolean onModeSelected(DebugItemAdapter.AdapterUpdateListener updateListener, CommonDialog v, View itemView, int which) {
        PreferenceUtils.putInt("klweb_show_container_name_434", which);
        summary = describeState();
        updateListener.updateAdapter();
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener updateListener) {
        // Reread on every open, so the preselected option always matches what is stored.
        int mode = PreferenceUtils.getInt("klweb_show_container_name_434", 0);
        String[] setting = {"关", "开"};
        new SingleItemDialogBuilder(context).setSelectedIndex(mode).
                setItems(setting, (dialog, v, which) -> onModeSelected(updateListener, dialog, v, which)).setShowDivider(true).setMessage("Windvane开关").create().show();
    }

    public final String describeState() {
        String desc = "";
        // A stored value other than 0 or 1 leaves the summary empty.
        int type = PreferenceUtils.getInt("klweb_show_container_name_434", 0);
        switch(type) {
            case 0:
                desc += "关";
                break;
            case 1:
                desc += "开";
                break;
            default:
                break;
        }
        return desc;
    }

}
