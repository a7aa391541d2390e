/*
 * Checkable entry that stores the console auto-open flag under "EVNELOR_CONSOLE_OPEN_AUTO". When
 * switched on, it also opens the console at once on the current activity.
 */
package app.debugpanel;

import android.content.Context;

import app.util.ActivityStack;
import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import evnelor.EvneLorConsole;

/**
 * 默认弹出poplayer的console
 */
public class EvneLorConsoleAutoOpen extends DebugItem {

    public EvneLorConsoleAutoOpen() {
        title = "Evnelor console默认自动开启";
        kind = 2;
        checkable = true;
        checked = PreferenceUtils.getBoolean("EVNELOR_CONSOLE_OPEN_AUTO", false);

    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        this.checked = isChecked;
        PreferenceUtils.putBoolean("EVNELOR_CONSOLE_OPEN_AUTO", isChecked);
        // Only switching on has an immediate effect. Switching off just stores the flag.
        if (isChecked) {
            EvneLorConsole.openConsole(ActivityStack.getCurrentActivity());
        }
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {

    }
}
