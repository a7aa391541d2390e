/*
 * Three-way choice stored as an int preference under likeGraySwitchKey: 0 defers to the server
 * switch, 1 forces like 1.0 and 2 forces like 2.0. The dialog preselects the stored value. Each
 * pick writes the value, rebuilds the summary from preferences and refreshes the adapter.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.BaseDialogBuilder;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

public class LikeGrayItem extends DebugItem {
    /**
     * The preference key that both show2 and buildLikeStatus read through.
     */
    public static String likeGraySwitchKey = "debugPanel_like_gray_switch";

    public LikeGrayItem() {
        title = "Like灰度";
        kind = DebugItem.KIND_QA;
        summary = buildLikeStatus();
    }

    @Override
    public void show2(final Context context, final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        int checkedIndex = PreferenceUtils.getInt(likeGraySwitchKey, 0);
        BaseDialogBuilder builder = new SingleItemDialogBuilder(context)
                .setSelectedIndex(checkedIndex)
                .setItems(new String[]{"依赖服务器开关", "强制like1.0", "强制like2.0"},
                        (dialog, view, position) -> {
                            // The write must come first, because buildLikeStatus reads the
                            // preference rather than the position.
                            PreferenceUtils.putInt(likeGraySwitchKey, position);
                            summary = buildLikeStatus();
                            adapterUpdateListener.updateAdapter();
                            return false;
                        }).setShowDivider(true)
                .setMessage("标注开关");
        builder.create().show();
    }

    public final String buildLikeStatus() {
        int likeGrayState = PreferenceUtils.getInt(likeGraySwitchKey, 0);
        String ret = "Like灰度状态 -> ";
        switch (likeGrayState) {
        case 0:
            ret += "使用服务器配置：true";
            break;
        case 1:
            ret += "强制like1.0";
            break;
        case 2:
            ret += "强制like2.0";
            break;
        // A stored value outside 0 to 2 leaves only the prefix.
        default:
            break;
        }
        return ret;
    }
}
