/*
 * Configures and starts the UTABTest client at startup. It pulls experiments, with debug output
 * following AppConfig.debug. The environment comes from the stored "MtopEnvSwitch" preference.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.util.PreferenceUtils;
import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import config.AppConfig;

import java.util.HashMap;

public class ABTestInitTask extends CallbackTask {

  public ABTestInitTask(String name) {
    super(name);
    // Marks the task to run immediately through the base class flag; several other tasks here do
    // the same.
    shouldRunImmediately(true);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    UTABConfiguration.Builder builder = UTABTest.newConfigurationBuilder()
        .setDebugEnable(AppConfig.debug)
        .setMethod(UTABMethod.Pull);

    try {
      // A/B Test 环境
      String netEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
      // Any stored value other than "pre" or "test", including the default "online", selects
      // Product.
      if ("pre".equals(netEnv)) {
        builder.setEnvironment(UTABEnvironment.Prepare);
      } else if ("test".equals(netEnv)) {
        builder.setEnvironment(UTABEnvironment.Daily);
      } else {
        builder.setEnvironment(UTABEnvironment.Product);
      }

      // Exceptions from reading the preference or initializing are swallowed. A failure leaves A/B
      // testing uninitialized, and onComplete still returns normally.
      UTABTest.initialize(application, builder.create());
    } catch (Exception e) {
    }
  }

}
