/*
 * A debug panel row that shows and changes the HttpDNS debug switch. The constructor reads the
 * stored value, and show2 opens a single-choice dialog. A pick updates the field, the stored
 * preference and HttpDnsManager together, then rebuilds the row's summary and refreshes the list.
 */
package debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;
import com.quanoto.modules.net.httpdns.HttpDnsManager;

import app.debugpanel.DebugItem;
import app.util.PreferenceUtils;

/**
 * HttpDNS debug switch (HttpDnsManager.debugSwitch, kept under "http_dns_debug_switch"):
 * 0 forces HttpDNS on for the configured hosts, 1 forces it off, 2 follows the remote config.
 */
public class NetworkDebugOptionItem extends DebugItem {

    private static final String KEY = "http_dns_debug_switch";
    /** Labels in switch-value order. */
    private static final String[] OPTIONS = {"强制开启", "强制关闭", "跟随配置"};

    public int state;

    public NetworkDebugOptionItem() {
        title = "HttpDNS开关";
        kind = DebugItem.KIND_QA;
        // Falls back to 2 when no value is stored.
        state = PreferenceUtils.getInt(KEY, 2);
        summary = buildStatusText();
    }

    @Override
    public void show2(Context context, final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        // A stored value outside 0 to 2 preselects the third option.
        new SingleItemDialogBuilder(context)
                .setSelectedIndex(state >= 0 && state < OPTIONS.length ? state : 2)
                .setItems(OPTIONS, (dialog, view, position) -> {
                    // The tapped position is used directly as the switch value, so reordering
                    // OPTIONS would change what each label does.
                    state = position;
                    PreferenceUtils.putInt(KEY, position);
                    HttpDnsManager.getInstance().debugSwitch = position;
                    summary = buildStatusText();
                    if (adapterUpdateListener != null) {
                        adapterUpdateListener.updateAdapter();
                    }
                    return false;
                })
                .setMessage("切换HttpDNS状态")
                .create().show();
    }

    private String buildStatusText() {
        // An unknown value shows as its number, so a stored 5 reads "HttpDNS状态 -> 5".
        String label = state >= 0 && state < OPTIONS.length ? OPTIONS[state] : String.valueOf(state);
        return "HttpDNS状态 -> " + label;
    }
}
