/*
 * Opens the page routed as "debugConfigPage" through the app router, using the context passed in.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import router.RouterInitializer;

public class CustomConfigQuery extends DebugItem {

    public CustomConfigQuery() {
        title = "自定义配置查询";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        RouterInitializer.createRouter(ctx)
                .toPage("debugConfigPage")
                .start();
    }
}
