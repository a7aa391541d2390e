/*
 * Debug panel entry that launches WrapperTestActivity through its static launcher. It has no state
 * and never uses the list update listener.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.debugpanel.WrapperTestActivity;

public class WrapperTestDebugItem extends DebugItem {
    public WrapperTestDebugItem() {
        this.title = "WrapperTestItem";
        this.kind = 2;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listUpdatedListener) {
        WrapperTestActivity.launchActivity(context);
    }
}
