/*
 * Entry whose tap opens a fixed remote bridge demo page by URL through the app router; it has no
 * summary, toggle or local state.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import router.RouterInitializer;

public class JsBridgeTestItem extends DebugItem {

    public JsBridgeTestItem() {
        title = "打开JSBridge测试页面";
        kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        RouterInitializer.createRouter(context).withUrl("https://pre-s.shop.example/jsbridgedemo/index.html#/").start();
    }

}
