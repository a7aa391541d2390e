/*
 * Immediate-run startup task that starts background sending and UT analytics. It sets device UDID
 * and channel version global properties and passes the account's phone and user id to TrackHelper.
 * UtTestLogger starts last.
 */
package app.startup3;

import android.app.Application;

import account.AccountService;
import account.ServiceRegistry;
import app.init.CallbackTask;
import app.ui.DeviceIdProvider;
import app.startup.AppInfo2;
import com.alibaba.motu.tbrest.SendService;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.uttest.UtTestLogger;

import java.util.HashMap;

public class TrackSendTask extends CallbackTask {

  public TrackSendTask(String name) {
    super(name);
    shouldRunImmediately(true);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    SendService.getInstance().initBackgroundSend(application);
    TrackHelper.initUTAnalytics(application);

    trackDeviceInfo();

    AccountService service = ServiceRegistry.getService(AccountService.class);
    // Phone and user id are read once here; later account changes are not pushed from this task.
    TrackHelper.updateUserAccount2(service.getPhone(), service.getUserId());

    UtTestLogger.getInstance().start();
  }

  public final void trackDeviceInfo() {
    UTTrackHelper.setGlobalProperty2("kla_da_deviceUDID", DeviceIdProvider.getUtdid());
    UTTrackHelper.setGlobalProperty2("appVersion", AppInfo2.getChannelVersion());
  }

}
