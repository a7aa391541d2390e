/*
 * Toggle that mirrors UtTestLogger's enabled flag instead of a preference: it reads the flag at
 * construction and calls setEnabled on each change.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.uttest.UtTestLogger;

public class UtQaCheckItem extends DebugItem {
    public UtQaCheckItem() {
        this.title = "埋点QA检测开关(关闭要重启)";
        this.checkable = true;
        this.kind = KIND_QA;
        this.checked = UtTestLogger.getInstance().enabled;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        super.onCheckedChanged(checked);

        this.checked = checked;
        // No restart is triggered here, although the title asks for one when turning the switch
        // off.
        UtTestLogger.getInstance().setEnabled(checked);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

    }
}
