/*
 * Entry whose tap starts UTTrackTestActivity with an explicit Intent from the given context,
 * without the app router that other entries use.
 */
package app.debugpanel;

import android.content.Context;
import android.content.Intent;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.debugpanel.ut.UTTrackTestActivity;

public class UtTrackTestItem extends DebugItem{

    public UtTrackTestItem() {
        this.title = "UT埋点测试页面";
        this.kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
        context.startActivity(new Intent(context, UTTrackTestActivity.class));
    }

}
