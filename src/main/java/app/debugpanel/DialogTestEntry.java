/*
 * An entry whose show2 does nothing except launch DialogTestActivity from the given context.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.debugpanel.DialogTestActivity;

public class DialogTestEntry extends DebugItem {

    public DialogTestEntry() {
        title = "DialogTestActivity";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        DialogTestActivity.launchActivity(ctx);
    }
}
