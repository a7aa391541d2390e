/*
 * Debug panel entry that stores the chosen MTOP environment key in preferences and then restarts
 * the app so the choice takes effect. envKeys and envLabels are parallel arrays, so the same index
 * gives both the stored key and the shown label.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;
import com.quanoto.modules.tinker.service.RestartService;

import app.util.PreferenceUtils;
import app.util.ToastUtils;

import java.util.Arrays;

public class MtopEnvSwitchItem extends DebugItem {
    // Sorted, so that Arrays.binarySearch can find the stored key.
    public String[] envKeys = {"online", "pre", "test"};
    public String[] envLabels = {"线上", "预发", "日常"};

    public MtopEnvSwitchItem() {
        this.title = "MTOP环境";
        this.kind = 2;
        String currentEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
        // binarySearch gives the stored key's position; for example, "pre" gives 1 and the label
        // 预发. The stored value must be one of envKeys for the envLabels lookup.
        int index = Arrays.binarySearch(envKeys, currentEnv);
        summary = "当前环境: " + envLabels[index];
    }

    @Override
    public void show2(Context context, final DebugItemAdapter.AdapterUpdateListener listUpdatedListener) {
        String currentEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
        final int index = Arrays.binarySearch(envKeys, currentEnv);
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(index)
                .setItems(envLabels, (dialog, itemView, which) -> {
                    // Picking the current environment returns at once, so it causes no restart.
                    if (which == index) {
                        return false;
                    }
                    final String key = envKeys[which];
                    final String value = envLabels[which];
                    // The key is saved before restartAppLater so that the restarted process reads
                    // the new environment.
                    PreferenceUtils.putString("MtopEnvSwitch", key);
                    summary = "当前环境:" + value;
                    listUpdatedListener.updateAdapter();
                    ToastUtils.showTextToast("切换到 " + value + " 自动重启app后生效\n正在重启");
                    RestartService.restartAppLater(context);
                    return false;
                })
                .setShowDivider(true)
                .setMessage("切换环境")
                .create().show();
    }

}
