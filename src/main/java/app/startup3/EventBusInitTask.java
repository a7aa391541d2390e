/*
 * Initializes DisplayUtils, routes its messages through dispatchMessage and installs a
 * VoidCallback as ListenerHolder's listener. dispatchMessage reports types 2 and 1 as monitor
 * events carrying the message id. Every other type goes to the default EventBus.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.bradelor.utils.KluiMsg;
import com.quanoto.modules.track.TrackHelper;

import de.greenrobot.event.EventBus;
import holder.ListenerHolder;
import com.bradelor.utils.DisplayUtils;

import java.util.HashMap;

public class EventBusInitTask extends CallbackTask {

  public EventBusInitTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    DisplayUtils.init(application);
    DisplayUtils.msgListener = msg -> dispatchMessage(msg);
    ListenerHolder.listener = new VoidCallback();
  }

  public static void dispatchMessage(KluiMsg msg) {
    // Types 1 and 2 are consumed here and never reach EventBus subscribers.
    if (msg.type == 2) {
      TrackHelper.sendMonitorWithExt(null, "kl_target28_veridex",
          "TranslucentHelper;;Activity;->getActivityOptions", null, null, msg.msgId, null, false);
    } else if (msg.type == 1) {
      TrackHelper.sendMonitorWithExt(null, "kl_target28_veridex",
          "SVGImageView;;ValueAnimator;->sDurationScale", null, null, msg.msgId, null, false);
    } else {
      EventBus.getDefault().post(msg);
    }
  }
}
