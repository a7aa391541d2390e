/*
 * Startup callback that, when onComplete runs, calls the account service's getPhone and
 * LoginSession's getUserId and getQuanotoCsg on the calling thread and discards the results, so
 * the calls serve only to preload those values.
 */
package app.flutter;

import android.app.Application;
import android.util.Log;

import account.AccountService;
import account.ServiceRegistry;
import app.init.CallbackTask;

import com.quanoto.modules.account.login.LoginSession;

import java.util.HashMap;

public class PreWarmAccountTask extends CallbackTask {

    public PreWarmAccountTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application app, HashMap<String, Object> params) {
        try {
            //preload
            ServiceRegistry.getService(AccountService.class).getPhone();
            LoginSession.getUserId();
            LoginSession.getQuanotoCsg();
        } catch (Exception e) {
            Log.e("PreWarm", "InitPreWarmAccount error");
        }
    }

}
