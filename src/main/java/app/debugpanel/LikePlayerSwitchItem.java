/*
 * Debug panel entry for a boolean preference that forces the player on; false leaves the decision
 * to the server switch. The dialog and the summary both read the preference directly, so the value
 * is never held in a field.
 */
package app.debugpanel;

import android.content.Context;

import com.alibaba.kl_graphics.ifish.IFPlayerMgr;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

import app.util.PreferenceUtils;

public class LikePlayerSwitchItem extends DebugItem {

    public static String switchKey = "debugPanel_like_player_switch";


    public LikePlayerSwitchItem() {
        this.title = "Like手淘播放器状态控制";
        this.kind = 2;
        this.summary = buildStatusText();
    }

    @Override
    public void show2(Context context, final DebugItemAdapter.AdapterUpdateListener listUpdatedListener) {
        // Maps the stored flag to the dialog index: false gives 0 (server switch) and true gives 1
        // (forced on).
        int selectedIndex = PreferenceUtils.getBoolean(switchKey, false) ? 1 : 0;
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(selectedIndex)
                .setItems(new String[]{"依赖服务器开关", "强制开启"},
                        (dialog, itemView, which) -> {
                            // Written before buildStatusText, which re-reads the preference to
                            // build the new summary.
                            PreferenceUtils.putBoolean(switchKey, which != 0);
                            summary = buildStatusText();
                            listUpdatedListener.updateAdapter();
                            return false;
                        })
                .setShowDivider(true)
                .setMessage("标注开关")
                .create().show();
    }

    public final String buildStatusText() {
        String resText = "Like手淘播放器打开状态 -> ";
        boolean openForce = PreferenceUtils.getBoolean(switchKey, false);
        if (openForce) {
            resText += "强制开启";
        } else {
            // When the player is not forced on, the summary shows the IFPlayerMgr switch value as
            // it is when the text is built.
            resText += "当前orange配置状态为：" + (IFPlayerMgr.getAVPlayerSwitcher() ? "打开手淘" : "关闭手淘");
        }
        return resText;
    }
}
