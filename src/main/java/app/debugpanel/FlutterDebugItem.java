/*
 * Entry whose tap navigates through the app router to the page registered as flutterDebugPage; it
 * holds no state beyond its title and kind.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import router.RouterInitializer;

public class FlutterDebugItem extends DebugItem {

    public FlutterDebugItem() {
        this.title = "跳转flutter调试页面";
        this.kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        RouterInitializer.createRouter(context).withPage("flutterDebugPage").start();
    }
}
