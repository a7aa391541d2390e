/*
 * Startup task whose only work is calling init on the HttpDnsManager singleton; the application
 * and args are unused.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.quanoto.modules.net.httpdns.HttpDnsManager;

import java.util.HashMap;

public class HttpDnsTask extends CallbackTask {

  public HttpDnsTask(String name) {
    super(name);
  }

  @Override
  public void onComplete(Application application, HashMap<String, Object> args) {
    HttpDnsManager.getInstance().init();
  }
}
