package app.startup3;

import android.app.Application;

import com.quanoto.modules.net.httpdns.HttpDnsManager;

import app.init.CallbackTask;

import java.util.HashMap;

/**
 * Runs step 1 of HttpDnsManager's configuration when this startup task completes, on whichever
 * thread calls onComplete.
 */
public class HttpDnsInitTask extends CallbackTask {

    public HttpDnsInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        HttpDnsManager.getInstance().initConfigStep(1);
    }
}
