/*
 * A debug panel entry that stores a three-way override for the new goods detail API under
 * DebugGoodsDetailNewApiSwitch. Mode 0 forces the API on, 1 forces it off, and 2, the default,
 * follows remote config. The constructor loads the stored mode, which the single-choice dialog
 * then preselects. Picking a row updates the field, the summary, the list and the preference.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class GoodsDetailNewApiDebugItem extends DebugItem {
    public int newApiMode = 0;

    public GoodsDetailNewApiDebugItem() {
        this.title = "使用商详新接口";
        this.kind = 2;
        this.newApiMode = PreferenceUtils.getInt("DebugGoodsDetailNewApiSwitch", 2);
        this.summary = buildStatusText();
    }

    public final String buildStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("商详新接口切换状态 -> ");
        int i = this.newApiMode;
        if (i == 0) {
            sb.append("强制开启");
        } else if (i == 1) {
            sb.append("强制关闭");
        } else if (i == 2) {
            // In follow-remote mode the summary also shows the cached detailCubeApiSwitch value,
            // read as false when absent. It is read only when the summary is rebuilt, so it can
            // lag a later remote change.
            boolean useNewApi = PreferenceUtils.getBoolean("detailCubeApiSwitch", false);
            sb.append("使用Orange配置：").append(useNewApi ? "开" : "关");
        }
        return sb.toString();
    }

    private boolean onSelected(DebugItemAdapter.AdapterUpdateListener listener, CommonDialog dialog, View view, int selectMode) {
        this.newApiMode = selectMode;
        this.summary = buildStatusText();
        listener.updateAdapter();
        PreferenceUtils.putInt("DebugGoodsDetailNewApiSwitch", selectMode);
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(this.newApiMode)
                .setItems(new String[]{"强制开启", "强制关闭", "依赖Orange开关"}, (dialog, view, which) -> onSelected(listener, dialog, view, which))
                .setShowDivider(true)
                .setMessage("切换商详新接口切换状态")
                .create()
                .show();
    }
}
