package app.startup3;

import android.app.Application;

import com.alibaba.wireless.security.open.SecurityGuardManager;

import app.init.CallbackTask;

import java.util.HashMap;

/**
 * Creates the SecurityGuardManager instance for the application at startup. Any Exception is
 * swallowed, so startup goes on without it.
 */
public class SecurityGuardInitTask extends CallbackTask {

    public SecurityGuardInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        try {
            SecurityGuardManager.getInstance(application);
        } catch (Exception e) {
            // ignore
        }
    }
}
