/*
 * Three-way override for cache use. The index 0, 1 or 2 is stored under
 * "DebugPanelGoodsDetailUseCache", chosen in a single-choice dialog, and turned into the summary
 * text.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class CacheSwitch extends DebugItem {

    /**
     * Index into the three dialog options: 0 forces on, 1 forces off, and 2 defers to the remote
     * switch. It defaults to 2 when nothing is stored.
     */
    public int mode;

    public CacheSwitch() {
        title = "是否使用cache";
        kind = 2;
        mode = PreferenceUtils.getInt("DebugPanelGoodsDetailUseCache", 2);
        summary = describeState();
    }

    @Override
    public void show2(Context context, final DebugItemAdapter.AdapterUpdateListener updateListener) {
        new SingleItemDialogBuilder(context).setSelectedIndex(mode).
                setItems(new String[]{"强制开启", "强制关闭", "依赖Orange开关"},
                        (dialog, v, which) -> {
                            mode = which;
                            // The summary is rebuilt before updateAdapter so the refreshed row
                            // already shows the new choice; the preference is written afterwards.
                            summary = describeState();
                            updateListener.updateAdapter();
                            PreferenceUtils.putInt("DebugPanelGoodsDetailUseCache", which);
                            return false;
                        }).setShowDivider(true).setMessage("是否使用cache").create().show();
    }

    /**
     * Mode 2 reads the stored "goodsDetailUseCache" flag, which defaults to true, to report
     * whether the remote value is on or off. Any other mode outside 0 to 2 leaves only the prefix.
     */
    public final String describeState() {
        String desc = " 是否使用cache -> ";
        if (mode == 0) {
            desc += "强制开启";
        } else if (mode == 1) {
            desc += "强制关闭";
        }else if (mode == 2) {
            boolean isShowDebugPanel = PreferenceUtils.getBoolean("goodsDetailUseCache", true);
            desc +="使用Orange配置：" + (isShowDebugPanel ? "开" : "关");
        }
        return desc;
    }

}
