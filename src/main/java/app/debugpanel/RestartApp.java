/*
 * Asks RestartService to restart the app later, passing the given context.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.tinker.service.RestartService;

public class RestartApp extends DebugItem {

    public RestartApp() {
        title = "重启App";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        RestartService.restartAppLater(ctx);
    }
}
