/*
 * Startup task that calls TrackHelper.initTrack with the application and ignores the args map.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;

public class TrackTask extends CallbackTask {

  public TrackTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    TrackHelper.initTrack(application);
  }

}
