/*
 * A debug panel row that reports whether the device is connected and which network type it uses.
 * Its summary is filled at construction and filled again each time show2 runs.
 */
package debugpanel;

import android.content.Context;

import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.modules.debugpanel.DebugItemAdapter;

import app.debugpanel.DebugItem;

/**
 * Shows the device's current network: whether it is connected and its type.
 */
public class NetworkEnvOptionItem extends DebugItem {

    public NetworkEnvOptionItem() {
        title = "当前网络";
        kind = DebugItem.KIND_QA;
        // No context is available yet, so the first summary uses the plain network type; show2
        // replaces it with the detailed type.
        summary = buildSummary(null);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        // The summary is rebuilt and the list refreshed before showInfo runs.
        summary = buildSummary(context);
        if (adapterUpdateListener != null) {
            adapterUpdateListener.updateAdapter();
        }
        showInfo(context);
    }

    private static String buildSummary(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("网络连接: ").append(NetworkUtils.isNetworkConnected() ? "已连接" : "未连接");
        sb.append("\n网络类型: ").append(context != null ? NetworkUtils.getDetailedNetworkType(context) : NetworkUtils.getNetworkType());
        return sb.toString();
    }
}
