/*
 * A debug panel entry that stores a three-way override for the order detail container under
 * ORDER_DETAIL_CONTAINER_DEBUG_SWITCH. Mode 0 forces it on, 1 forces it off and 2 follows the
 * remote switch. The mode comes from a field initializer, so it is loaded before the constructor
 * turns it into the summary. The dialog preselects the stored mode, and choosing a row updates the
 * field, the summary and the list, then persists the index.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.R;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class OrderDetailContainerDebugItem extends DebugItem {
    public int orderDetailMode = PreferenceUtils.getInt("ORDER_DETAIL_CONTAINER_DEBUG_SWITCH", 2);

    public OrderDetailContainerDebugItem() {
        this.title = "订详容器开关";
        this.summary = buildStatusText();
        this.kind = 2;
    }

    public final String buildStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("订详容器开启状态 -> ");
        switch (this.orderDetailMode) {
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

    /**
     * The row index is stored directly as the mode, so the dialog's rows must stay in the 0, 1, 2
     * order that buildStatusText expects.
     */
    private boolean onSelected(DebugItemAdapter.AdapterUpdateListener listener, CommonDialog dialog, View view, int selectMode) {
        this.orderDetailMode = selectMode;
        this.summary = buildStatusText();
        listener.updateAdapter();
        saveMode(this.orderDetailMode);
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(this.orderDetailMode)
                .setItemsRes(R.array.e, (dialog, view, which) -> onSelected(listener, dialog, view, which))
                .setShowDivider(true)
                .setMessage("切换订详容器开启状态")
                .create()
                .show();
    }

    public final void saveMode(int mode) {
        PreferenceUtils.putInt("ORDER_DETAIL_CONTAINER_DEBUG_SWITCH", mode);
    }
}
