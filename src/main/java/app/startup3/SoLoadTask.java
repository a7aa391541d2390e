/*
 * Ensures SoLoaderManager is initialized, then registers three native library modules and starts a
 * download for each one that fails to register. On a first install or when isWifi is false,
 * registration waits for a foreground report; otherwise it runs at once.
 */
package app.startup3;

import android.app.Application;
import android.os.AsyncTask;

import app.startup4.NativeLibLoader;
import app.init.CallbackTask;
import app.util.NetworkUtils2;
import com.quanoto.app.ForegroundTracker;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.monitor.impl.data.GlobalStats;
import task.TaskExecutor;
import so.download.SoModules;
import app.util.AppContextHolder;

import java.util.HashMap;

public class SoLoadTask extends CallbackTask {

  public SoLoadTask(String name) {
    super(name);
  }

  /**
   * Set after the first registerSoModules call so later foreground reports skip registration and
   * downloads; volatile makes the write visible across threads.
   */
  public volatile boolean initialized = false;

  @Override
  public void onComplete(Application application, HashMap<String, Object> args) {
    if (!SoLoaderManager.getInstance().isInited()) {
      SoLoaderManager.getInstance().init(application);
    }
    if (GlobalStats.isFirstInstall || !NetworkUtils2.isWifi()) {
      ForegroundTracker.init(AppContextHolder.application)
        .addListener(new ForegroundTracker.ForegroundListener() {
          @Override public void onForeground() {
            registerSoModules(application);
          }

          @Override public void onBackground() {
          }
        });
    } else {
      registerSoModules(application);
    }
  }

  public final void runInBackground(Application application) {
    // executeOnExecutor runs doInBackground on the TaskExecutor's executor instead of AsyncTask's
    // default serial one.
    new AsyncTask<Void, Void, Void>() {
      @Override public Void doInBackground(Void... params) {
        NativeLibLoader helper = new NativeLibLoader(application);
        helper.initSoLoader();
        return null;
      }
    }.executeOnExecutor(TaskExecutor.getInstance().getExecutor());
  }

  public final void registerSoModules(Application application) {
    if (!initialized) {
      if (!SoLoaderManager.getInstance().register(SoModules.playerModule)) {
        SoLoaderManager.getInstance().startDownModule(SoModules.playerModule);
      }

      if (!SoLoaderManager.getInstance().register(SoModules.alinnModule)) {
        SoLoaderManager.getInstance().startDownModule(SoModules.alinnModule);
        // The success listener is added only when alinn failed to register, so initSoLoader runs
        // only after that module downloads.
        SoLoaderManager.getInstance()
          .addListener(SoModules.alinnModule.name, new SoLoaderManager.SoLoadListener() {
            @Override
            public void onDownloadError(int errorCode) {
            }

            @Override
            public void onSuccess(String moduleName) {
              runInBackground(application);
            }
          });
      }
      if (!SoLoaderManager.getInstance().register(SoModules.drabelorModule)) {
        SoLoaderManager.getInstance().startDownModule(SoModules.drabelorModule);
      }
    }
    initialized = true;
  }

}
