/*
 * Runs when the main process switches to the background. onComplete logs the switch, lets the
 * advertising manager react, records a tracking action, and posts a QuanotoMessage on the default
 * EventBus. It then tells AppBootstrap the app left foreground mode and tells the APM manager it
 * went to background. All steps run in order on each call.
 */
package app.launch;

import android.app.Application;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import advert.AdvertisingManager;
import app.init.CallbackTask;
import app.log.KLog;
import app.startup2.AppBootstrap;
import apm.report.ApmManager2;

public class InitMainOnBackgroundTask extends CallbackTask {
    @Override
    public void onComplete(Application application, HashMap<String, Object> hashMap) {
        KLog.error("launch", "InitMainOnBackground", "MainProcess --> onSwitchToBackground");
        runBackgroundInit();
        TrackHelper.trackAction(null, new UTCustomAction().startBuild().buildUTPageName("initmainonbackground").buildUTBlock("onbackground").builderUTPosition("1").commit());
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        // Subscribers on the default EventBus tell this message apart from others by its mWhat
        // value.
        quanotoMessage.mWhat = 80;
        EventBus.getDefault().post(quanotoMessage);
        // false marks background mode; InitMainOnForegroundTask passes true for the opposite
        // switch.
        AppBootstrap.dispatchModeChange(false);
        ApmManager2.Companion.getInstance().onBackground();
    }

    public InitMainOnBackgroundTask(String str) {
        super(str);
    }

    /**
     * Public so the advertising step can also be run or overridden apart from onComplete.
     */
    public void runBackgroundInit() {
        AdvertisingManager.onAppBackground();
    }
}
