/*
 * Three-way override for rendering only from the dynamic interface. The index 0, 1 or 2 is stored
 * under "DebugPanelGoodsDetailOnlyUseDynamic", picked in a single-choice dialog, and reflected in
 * the summary.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class DynamicRenderSwitch extends DebugItem {

    /**
     * 0 forces on, 1 forces off, and 2 follows the remote switch. It is 2 when nothing is stored.
     */
    public int mode;

    public DynamicRenderSwitch() {
        title = "只使用动态接口渲染";
        kind = 2;
        mode = PreferenceUtils.getInt("DebugPanelGoodsDetailOnlyUseDynamic", 2);
        summary = describeState();
    }

    @Override
    public void show2(Context context, final DebugItemAdapter.AdapterUpdateListener updateListener) {
        new SingleItemDialogBuilder(context).setSelectedIndex(mode).
                setItems(new String[]{"强制开启", "强制关闭", "依赖Orange开关"},
                        (dialog, v, which) -> {
            mode = which;
            // The summary is refreshed before the adapter update so the row redraws with the new
            // text.
            summary = describeState();
            updateListener.updateAdapter();
            PreferenceUtils.putInt("DebugPanelGoodsDetailOnlyUseDynamic", which);
            return false;
        }).setShowDivider(true).setMessage("是否只使用动态接口渲染").create().show();
    }

    public final String describeState() {
        String desc = " 是否只使用动态接口渲染 -> ";
        if (mode == 0) {
            desc += "强制开启";
        } else if (mode == 1) {
            desc += "强制关闭";
        }else if (mode == 2) {
            // The mirrored flag "goodsDetailOnlyUseDynamic" defaults to false here, so an unset
            // flag reads as off.
            boolean isShowDebugPanel = PreferenceUtils.getBoolean("goodsDetailOnlyUseDynamic", false);
            desc +="使用Orange配置：" + (isShowDebugPanel ? "开" : "关");
        }
        return desc;
    }

}
