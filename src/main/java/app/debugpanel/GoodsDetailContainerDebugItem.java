/*
 * A debug panel entry that stores a three-way override for using the dynamic goods detail
 * container under DebugGoodsDetailUseDynamicContainerSwitch. The constructor loads the mode,
 * defaulting to 2, and turns it into summary text. The mode is also the preselected row of a
 * dialog whose rows 0, 1 and 2 read forced on, forced off and follow the remote switch. Choosing a
 * row sets the field, rebuilds the summary, refreshes the list and persists the index.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class GoodsDetailContainerDebugItem extends DebugItem {
    public int dynamicContainerMode = 0;

    public GoodsDetailContainerDebugItem() {
        this.title = "使用动态容器";
        this.kind = 2;
        this.dynamicContainerMode = PreferenceUtils.getInt("DebugGoodsDetailUseDynamicContainerSwitch", 2);
        this.summary = buildStatusText();
    }

    public final String buildStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("商详新接口切换状态 -> ");
        // Values other than 0, 1 and 2 leave only the prefix text in the summary.
        int i = this.dynamicContainerMode;
        if (i == 0) {
            sb.append("强制开启");
        } else if (i == 1) {
            sb.append("强制关闭");
        } else if (i == 2) {
            sb.append("使用Orange配置");
        }
        return sb.toString();
    }

    private boolean onSelected(DebugItemAdapter.AdapterUpdateListener listener, CommonDialog dialog, View view, int selectMode) {
        this.dynamicContainerMode = selectMode;
        this.summary = buildStatusText();
        listener.updateAdapter();
        PreferenceUtils.putInt("DebugGoodsDetailUseDynamicContainerSwitch", selectMode);
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(this.dynamicContainerMode)
                .setItems(new String[]{"强制开启", "强制关闭", "依赖Orange开关"}, (dialog, view, which) -> onSelected(listener, dialog, view, which))
                .setShowDivider(true)
                .setMessage("切换是否使用新容器")
                .create()
                .show();
    }
}
