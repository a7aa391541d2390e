/*
 * Choice entry for the HTTPS debug mode. It starts from HttpsDebugSwitch's current value and lets
 * the user pick a position from the R.array.f list. It then stores that position back and sets
 * NetworkSwitch's SPDY and SSL flag to match.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.BaseDialogBuilder;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;
import com.quanoto.modules.net.NetworkSwitch;

import net.quatetia.HttpsDebugSwitch;

public class HttpsSwitchItem extends DebugItem {
    /**
     * Mirrors the selected dialog position; 0 and 1 are the states buildStatusText names.
     */
    public int httpsState;

    public HttpsSwitchItem() {
        httpsState = HttpsDebugSwitch.getInstance().debugSwitch;
        title = "Https开关";
        summary = buildStatusText();
        kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(
        Context context,
        final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        BaseDialogBuilder builder = new SingleItemDialogBuilder(context)
                .setSelectedIndex(httpsState)
                .setItemsRes(R.array.f,
                        (dialog, view, position) -> {
                            // State and summary change before the adapter refresh, so the list
                            // shows the new text. Position 1 disables SPDY and SSL, and every
                            // other position enables them.
                            httpsState = position;
                            summary = buildStatusText();
                            adapterUpdateListener.updateAdapter();
                            HttpsDebugSwitch.setDebugSwitch(httpsState);
                            if (httpsState != 1) {
                                NetworkSwitch.getInstance().setSpdyAndSslEnabled(true);
                            } else {
                                NetworkSwitch.getInstance().setSpdyAndSslEnabled(false);
                            }
                            return false;
                        }).setShowDivider(true)
                .setMessage("切换Https开启状态");
        builder.create().show();
    }

    public final String buildStatusText() {
        String ret = "Https开启状态 -> ";
        // Any value other than 0 or 1 leaves only the prefix; state 2, for example, yields the
        // bare prefix.
        switch (httpsState) {
        case 0:
            ret += "强制开启（MTOP未降级）";
            break;
        case 1:
            ret += "强制关闭（MTOP已降级）";
            break;
        default:
            break;
        }
        return ret;
    }
}
