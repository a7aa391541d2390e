/*
 * A checkable debug panel entry for picking the network gateway environment through
 * DebugHostManager. The checkbox mirrors whether environment switching is enabled; toggling it
 * stores that flag and asks for a restart. Tapping the item opens a chooser only when it is
 * checked, listing the environment names with the current one preselected. Choosing a name makes
 * it current and updates the summary. Environment lists are fetched on construction and again on
 * attach, and the fetch on attach shows a toast when its callback runs.
 */
package app.debugpanel;

import android.content.Context;
import android.view.View;

import app.util.ToastUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;
import com.quanoto.modules.net.DebugHostManager;

import java.util.List;

public class GatewayEnvDebugItem extends DebugItem {
    public GatewayEnvDebugItem() {
        this.title = "AcmeGW网关环境";
        this.kind = 2;
        this.checkable = true;
        this.checked = DebugHostManager.isEnvChangeable();
        StringBuilder sb = new StringBuilder();
        sb.append("当前环境: ");
        // With no current environment set, the summary shows a fixed production-environment label.
        String env = DebugHostManager.getInstance().currentEnv != null ? DebugHostManager.getInstance().currentEnv.environment : "正式环境";
        sb.append(env);
        this.summary = sb.toString();
        DebugHostManager.getInstance().fetchHostEnvs(null);
    }

    private boolean onEnvSelected(List<String> envs, DebugItemAdapter.AdapterUpdateListener listener, CommonDialog dialog, View view, int which) {
        ToastUtils.showTextToast(envs.get(which));
        DebugHostManager.getInstance().setCurrentEnv(envs.get(which));
        StringBuilder sb = new StringBuilder();
        sb.append("当前环境:").append(envs.get(which));
        this.summary = sb.toString();
        listener.updateAdapter();
        return false;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listener) {
        // When switching is disabled, the tap is ignored.
        if (!this.checked) {
            return;
        }
        List<String> envNames = DebugHostManager.getInstance().getEnvironmentNames();
        // The index stays 0 when there is no current environment or its name is not in the list,
        // so the first entry is preselected. For example, names [a, b, c] with current b give 1.
        int currentIndex = 0;
        int i = 0;
        while (true) {
            if (i >= envNames.size()) {
                break;
            } else if (DebugHostManager.getInstance().currentEnv != null && envNames.get(i).equals(DebugHostManager.getInstance().currentEnv.environment)) {
                currentIndex = i;
                break;
            } else {
                i++;
            }
        }
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(currentIndex)
                .setItems(envNames.toArray(new String[0]), (dialog, view, which) -> onEnvSelected(envNames, listener, dialog, view, which))
                .setShowDivider(true)
                .setMessage("切换环境")
                .create()
                .show();
    }

    public static void showConfigUpdated() {
        ToastUtils.showTextToast("环境配置更新成功！");
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        ToastUtils.showTextToast("请重启后生效！");
        this.checked = isChecked;
        DebugHostManager.setEnvChangeable(isChecked);
    }

    @Override
    public void onAttach(Context context) {
        DebugHostManager.getInstance().fetchHostEnvs(() -> showConfigUpdated());
    }
}
