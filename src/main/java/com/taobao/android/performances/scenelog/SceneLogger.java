/*
 * Declares scene-recording methods with empty bodies; Holder.LOGGER is the instance that SceneLog
 * and SceneLogJSBridge both reference.
 */
package com.taobao.android.performances.scenelog;

public class SceneLogger {

  /**
   * 录制场景
   */
  public void debugEvent(final SceneEventParam param) {
  }

  /**
   * 录制场景
   */
  public void event(final SceneEventParam param) {
  }

  public void setSceneID(final String sceneID) {
  }

  /**
   * LOGGER is created when Holder is first initialized, which the JVM does once and thread-safely.
   */
  public static class Holder {
    public static final SceneLogger LOGGER = new SceneLogger();
  }
}
