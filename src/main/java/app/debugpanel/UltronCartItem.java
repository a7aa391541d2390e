/*
 * Toggle stored under ultron_cart, on by default. A change updates both the checked field and the
 * preference. There is no tap action.
 */
package app.debugpanel;

import android.content.Context;

import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

public class UltronCartItem extends DebugItem {

    public UltronCartItem() {
        this.title = "开启购物车奥创";
        this.checkable = true;
        this.kind = DebugItem.KIND_QA;
        // Read only at construction, so a change made elsewhere shows once a new item is built.
        this.checked = PreferenceUtils.getBoolean("ultron_cart", true);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        super.onCheckedChanged(checked);
        this.checked = checked;
        PreferenceUtils.putBoolean("ultron_cart", checked);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

    }
}
