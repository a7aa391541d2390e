package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.share6.ShareChannelOptions;

import java.util.HashMap;

/**
 * The launcher's share step: registers the app's own share channels, the share logger and the
 * platform options with the share bridge.
 */
public class AppShareChannelTask extends CallbackTask {

    public AppShareChannelTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> args) {
        ShareChannelOptions.INSTANCE.registerChannels();
    }
}
