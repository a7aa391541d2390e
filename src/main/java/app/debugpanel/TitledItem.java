/*
 * An entry with only a caller-supplied title and kind 1, unlike the kind 2 used by the other
 * entries here, and an empty show2.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

public class TitledItem extends DebugItem {

    public TitledItem(String title) {
        this.title = title;
        this.kind = 1;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
    }
}
