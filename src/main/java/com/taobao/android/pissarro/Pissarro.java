/*
 * Process-wide singleton that holds the active picker Config and two mode flags. Static accessors
 * forward to the Environment singleton for image loading, networking, downloading and statistics.
 * setConfig derives the artwork flag from the config's definition mode. getConfig falls back to a
 * default-built Config when none has been set.
 */
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.impl.DefaultStatistic;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.stat.Statistic;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Environment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Pissarro {

  static {
    ReportUtil.addClassCallTime(-668389700);
  }

  public static final String TAG = Pissarro.class.getSimpleName();

  private static class SingletonHolder {
    static {
      ReportUtil.addClassCallTime(-479993969);
    }

    /**
     * Holder-class idiom: the instance is created the first time instance() touches
     * SingletonHolder, and JVM class initialization makes that happen only once.
     */
    public static Pissarro sInstance = new Pissarro();
  }

  private Pissarro() {

  }

  public static Pissarro instance() {
    return SingletonHolder.sInstance;
  }

  /**
   * 图片加载库
   */
  public static ImageLoader getImageLoader() {
    return Environment.instance().getImageLoader();
  }

  /**
   * 网络库
   */
  public static NetworkLoader getNetworkLoader() {
    return Environment.instance().getNetworkLoader();
  }

  /**
   * 文件下载库
   */
  public static Downloader getDownloader() {
    return Environment.instance().getDownloader();
  }

  private Config mConfig;
  private boolean mArtwork = false;

  public Config getConfig() {
    // Lazy default, which is also rebuilt after setConfig(null).
    if (mConfig == null) {
      mConfig = new Config.Builder().build();
    }

    return mConfig;
  }
  /**
   * 传入自定义配置
   */
  public Pissarro setConfig(Config config) {
    mConfig = config;
    if (mConfig != null) {
      int definitionMode = config.getDefinitionMode();
      // Only mode 1 changes the flag, turning artwork on; any other mode leaves it as it was, so
      // only setArtwork can clear it.
      if (definitionMode == 1) {
        mArtwork = true;
      }
    }

    return this;
  }

  public boolean isArtwork() {
    return mArtwork;
  }

  public void setArtwork(boolean artwork) {
    mArtwork = artwork;
  }

  private boolean mMixtureMode = false;

  /**
   * 混合选图模式
   */
  public void setMixtureMode(boolean isMixture) {
    mMixtureMode = isMixture;
  }

  public boolean isMixtureMode() {
    return mMixtureMode;
  }

  public Statistic getStatistic() {
    Statistic s = Environment.instance().getStatistic();
    // With no Statistic registered, a new DefaultStatistic object is created on every call rather
    // than cached.
    if (s == null) {
      return new DefaultStatistic();
    }
    return s;
  }
}
