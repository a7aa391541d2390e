package app.startup3;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import account.AccountService;
import account.ServiceRegistry;
import config.AppConfig;
import app.init.CallbackTask;
import com.quanoto.modules.account.login.LoginSession;
import com.taobao.android.job.core.task.ExecutionResults;

import java.util.HashMap;

/**
 * When no user is logged in and AppConfig.userInfo is set, splits the value into two parts and
 * saves them through AccountService.
 */
public class SilentLoginInitTask extends CallbackTask {

    public SilentLoginInitTask(String name) {
        super(name);
        this.shouldRunImmediately(true);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        try {
            if (!LoginSession.isLoggedIn() && !TextUtils.isEmpty(AppConfig.userInfo)) {
                // Exactly two "#"-separated parts are required: "a#b" saves ("a","b"). "a#b#c" is
                // skipped, and so is "a#", since split drops trailing empty parts.
                String[] t = AppConfig.userInfo.split("#");
                if (t != null && t.length == 2) {
                    ServiceRegistry.getService(AccountService.class).saveUserInfo(t[0], t[1]);
                }
            }
        } catch (Exception e) {
            Log.e("InitMainSilentLogin", e.toString());
        } finally {
            // Logged at error level on every path, whether or not saving succeeded.
            Log.e("InitMainSilentLogin", "silent login init finished");
        }
    }

    @Override
    public boolean intercept(ExecutionResults<String, Void> results) {
        // Returns true only when the base class returns true and userInfo is non-empty.
        boolean need = super.intercept(results);
        if (need) {
            return !TextUtils.isEmpty(AppConfig.userInfo);
        }
        return need;
    }
}
