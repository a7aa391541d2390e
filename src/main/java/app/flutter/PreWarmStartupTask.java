/*
 * Startup callback whose onComplete calls CartPreload.manager.onInitialize on the calling thread
 * with no catch, so any exception reaches the init framework.
 */
package app.flutter;

import android.app.Application;

import app.cart2.CartPreload;
import app.init.CallbackTask;

import java.util.HashMap;

public class PreWarmStartupTask extends CallbackTask {

    public PreWarmStartupTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application app, HashMap<String, Object> params) {
        CartPreload.manager.onInitialize();
    }

}
