/*
 * Exposes a checkable panel entry whose checked state mirrors the boolean "reportEnable" in the
 * private "ApmMessage" preferences file. The value is read once when the entry is built and
 * written back on each toggle.
 */
package app.debugpanel;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import app.util.AppContextHolder;

public class ApmStartupPopup extends DebugItem {

    public ApmStartupPopup() {
        title = "Apm启动数据弹框";
        checkable = true;
        kind = 2;
        SharedPreferences sharedPreferences = AppContextHolder.appContext.getSharedPreferences("ApmMessage", Context.MODE_PRIVATE);
        // The entry starts unchecked when the key has never been written.
        checked = sharedPreferences.getBoolean("reportEnable", false);
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        this.checked = isChecked;
        SharedPreferences sharedPreferences = AppContextHolder.appContext.getSharedPreferences("ApmMessage", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is stored before the method returns. This
        // must use the same file and key as the constructor, or the state will not survive the
        // entry being re-created.
        sharedPreferences.edit().putBoolean("reportEnable", checked).commit();
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
    }
}
