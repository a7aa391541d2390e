/*
 * Entry whose tap opens the page registered as faasDebugPage through the app router; it has no
 * summary or toggle.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import router.RouterInitializer;

public class FaasDebugItem extends DebugItem {
    public FaasDebugItem() {
        this.title = "FaaS接口调用调试";
        this.kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        RouterInitializer.createRouter(context).withPage("faasDebugPage").start();
    }

}
