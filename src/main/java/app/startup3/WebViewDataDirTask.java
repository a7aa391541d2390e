/*
 * On Android P and later, gives each process other than the main one its own WebView data
 * directory, using the process name as the suffix.
 */
package app.startup3;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import app.init.CallbackTask;
import app.log2.ErrorReporter;
import app.util.ProcessUtils;

import java.util.HashMap;

public class WebViewDataDirTask extends CallbackTask {

  public WebViewDataDirTask(String name) {
    super(name);
  }

  public static final String MAIN_PORCESS_NAME = "com.quanoto";

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        String processName = ProcessUtils.getCurrentProcessName();
        // 非主进程，各进程的 WebView 数据目录隔离
        if (!MAIN_PORCESS_NAME.equals(processName)) {
          // This must run before any WebView is created in the process; errors, such as a call
          // made too late, are uploaded via ErrorReporter.
          WebView.setDataDirectorySuffix(processName);
        }
      }
    } catch (Throwable e) {
      ErrorReporter.upload(e);
    }
  }

}
