/*
 * Debug panel entry that routes to a fixed plain-http JSBridge test page. The title warns that the
 * page may not open while https is enforced.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import router.RouterInitializer;

public class JsBridgeTestItem2 extends DebugItem {
    public JsBridgeTestItem2() {
        this.title = "打开Windvane JSBridge测试页面（无法打开请关闭https）";
        this.kind = 2;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener listUpdatedListener) {
        RouterInitializer.createRouter(context).to("http://h5.devtools.example/dev/jsbridge.html").start();
    }
}
