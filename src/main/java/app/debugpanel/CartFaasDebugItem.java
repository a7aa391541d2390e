/*
 * A debug panel entry that lets a tester override the cart magic cube switch. The chosen mode is
 * stored under CART_MAGIC_CUBE_DEBUG_SWITCH, which CartMagicCubeSwitch.isDebugEnabled reads on
 * each query. The mode is loaded when the item is created, shown as the summary text and offered
 * as the preselected row of a single-choice dialog. Picking a row updates the field, the summary,
 * the list and the preference, in that order.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.PreferenceUtils;

import com.quanoto.R;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class CartFaasDebugItem extends DebugItem {
    /**
     * The field initializer runs before the constructor body, so buildStatusText there already
     * sees the stored mode. The default of 2 means the remote config decides.
     */
    public int cartFaasMode = PreferenceUtils.getInt("CART_MAGIC_CUBE_DEBUG_SWITCH", 2);

    public CartFaasDebugItem() {
        this.title = "购物车Faas开关";
        this.summary = buildStatusText();
        this.kind = 2;
    }

    public final String buildStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("购物车Faas开启状态 -> ");
        switch (this.cartFaasMode) {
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
        this.cartFaasMode = selectMode;
        this.summary = buildStatusText();
        listener.updateAdapter();
        saveMode(this.cartFaasMode);
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(this.cartFaasMode)
                .setItemsRes(R.array.e, (dialog, view, which) -> onSelected(listener, dialog, view, which))
                .setShowDivider(true)
                .setMessage("切换购物车Faas开启状态")
                .create()
                .show();
    }

    public final void saveMode(int mode) {
        PreferenceUtils.putInt("CART_MAGIC_CUBE_DEBUG_SWITCH", mode);
    }
}
