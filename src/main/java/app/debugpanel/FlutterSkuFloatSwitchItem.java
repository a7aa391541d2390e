/*
 * Debug panel entry that stores a three-way Flutter SKU float-layer mode in preferences and shows
 * that mode as its summary. The constructor loads the stored mode, and the dialog lets the user
 * pick a new one. buildStatusText turns the current mode into the summary line.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

import app.util.PreferenceUtils;

public class FlutterSkuFloatSwitchItem extends DebugItem {
    // 0:强制开启，1:强制关闭，2：依赖orange ，默认依赖orange.
    public int skuSwitchMode = 0;

    public FlutterSkuFloatSwitchItem() {
        title = "使用Flutter-SKU浮层";
        kind = 2;
        // With nothing saved, the mode defaults to 2, so a fresh install starts in the
        // Orange-dependent mode.
        skuSwitchMode = PreferenceUtils.getInt("DebugFlutterSKUItemSwitch", 2);

        summary = buildStatusText();
    }

    @Override
    public void show2(Context context, final DebugItemAdapter.AdapterUpdateListener listUpdatedListener) {
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(skuSwitchMode)
                .setItems(new String[]{"强制开启", "强制关闭", "依赖Orange开关"},
                        (dialog, itemView, which) -> {
                            // The dialog items are listed in mode order, so the index equals the
                            // mode. The field is set before buildStatusText runs because the text
                            // is built from it.
                            skuSwitchMode = which;

                            summary = buildStatusText();
                            listUpdatedListener.updateAdapter();

                            PreferenceUtils.putInt("DebugFlutterSKUItemSwitch", which);
                            return false;
                        })
                .setShowDivider(true)
                .setMessage("Flutter-SKU浮层切换状态")
                .create().show();
    }

    public final String buildStatusText() {
        String resText = "Flutter-SKU浮层切换状态 -> ";
        // A stored value outside 0 to 2 matches no case and leaves only the prefix.
        switch (skuSwitchMode) {
            case 0:
                resText += "强制开启";
                break;
            case 1:
                resText += "强制关闭";
                break;
            case 2:
                // Mode 2 also reads the cached globalFlutterSkuEnable flag, which is false if
                // absent, so the summary ends in 开 or 关.
                boolean enableOrange = PreferenceUtils.getBoolean("globalFlutterSkuEnable", false);
                resText += "使用Orange配置：";
                resText += enableOrange ? "开" : "关";
                break;
        }
        return resText;
    }
}
