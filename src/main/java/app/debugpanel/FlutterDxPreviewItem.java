/*
 * Debug panel entry that opens the FlutterDx scan activity through the router when shown. It keeps
 * no state and never uses the list update listener.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.debugpanel.FlutterDxDebugScanActivity;

import router.RouterInitializer;

public class FlutterDxPreviewItem extends DebugItem {
    public FlutterDxPreviewItem() {
        this.title = "FlutterDx组件预览";
        this.kind = 2;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listUpdatedListener) {
        RouterInitializer.createRouter(context).toActivity(FlutterDxDebugScanActivity.class).start();
    }
}
