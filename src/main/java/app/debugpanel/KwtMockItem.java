/*
 * Entry whose tap opens KwtMockActivity through the app router.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.debugpanel.KwtMockActivity;

import router.RouterInitializer;

public class KwtMockItem extends DebugItem {
    public Context context;


    public KwtMockItem(Context context) {
        this.context = context;
        this.title = "kwtMock开关";
        this.kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        // Routes with the context captured in the constructor, not the context passed to show2.
        RouterInitializer.createRouter(this.context).withActivity(KwtMockActivity.class).start();
    }
}
