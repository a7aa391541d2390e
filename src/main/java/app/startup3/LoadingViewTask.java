/*
 * Startup task whose only effect is setting KLLoadingView's loading track; neither the application
 * nor the args map is used.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.bradelor.loading.KLLoadingView;
import com.quanoto.modules.net.LoadingTrackListener;

import java.util.HashMap;

public class LoadingViewTask extends CallbackTask {

  public LoadingViewTask(String name) {
    super(name);
  }

  @Override
  public void onComplete(Application application, HashMap<String, Object> args) {
    // Installs LoadingTrackListener as the loading track on the KLLoadingView companion.
    KLLoadingView.Companion.setLoadingTrack(new LoadingTrackListener());
  }
}
