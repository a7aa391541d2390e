/*
 * Shared constants: default camera video and picture sizes as two-element arrays, a one-second
 * minimum video duration, a test for the social business scenes, and a plain holder for filter
 * details.
 */
package com.taobao.drabelor.utils;

import android.text.TextUtils;

public class TPConstants {

  public static final int[] DEFAULT_CAMERA_VIDEO_SIZE = new int[]{1280, 720};
  public static final int[] DEFAULT_CAMERA_PICTURE_SIZE = new int[]{1920, 1080};

  public static boolean isSocialScene(String bizScene) {
      // A null scene fails every equals test, and the null check keeps startsWith from running on
      // it, so the result is false.
      return TextUtils.equals("social", bizScene) || TextUtils.equals("rate", bizScene) ||
          TextUtils.equals("tbonion", bizScene) || TextUtils.equals("tbonion_rate", bizScene) || TextUtils.equals("iHome", bizScene) ||
          ((bizScene != null && bizScene.startsWith("unipublish_"))) || TextUtils.equals("default", bizScene) || TextUtils.equals("ifashion", bizScene);
  }

  /***
   * minimum video duration, in seconds
   */
  public static float getMinVideoTimeS(){
    return 1f;
  }

  /**
   * Plain mutable fields with no checks; choosed starts false and the other fields keep their Java
   * defaults.
   */
  public static class TPFilterInfo {
    public int type;
    public String name;
    public String templateName;
    public int drawableId;
    public String nick;
    public boolean choosed = false;
    public int filterIndex;
    public int chooseCount;
    public String utName;
  }
}
