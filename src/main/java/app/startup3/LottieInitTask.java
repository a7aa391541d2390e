/*
 * Initializes Lottie globally with an OkHttpFetcher for network loads. Systrace markers are
 * enabled only when SampleGate reports enabled.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.util.sampling.OkHttpFetcher;
import app.util.sampling.SampleGate;

import java.util.HashMap;

public class LottieInitTask extends CallbackTask {

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    com.airbnb.lottie.LottieConfig.Builder builder = new com.airbnb.lottie.LottieConfig.Builder();
    builder.setNetworkFetcher(new OkHttpFetcher());
    builder.setEnableSystraceMarkers(SampleGate.isEnabled());
    com.airbnb.lottie.Lottie.initialize(builder.build());
  }

  public LottieInitTask(String name) {
    super(name);
  }
}
