/*
 * Forwards static scene-logging calls to the shared SceneLogger in SceneLogger.Holder, the same
 * instance SceneLogJSBridge holds; each argument passes through unchanged.
 */
package com.taobao.android.performances.scenelog;

/**
 * 场景事件
 */
public class SceneLog {

  private static final SceneLogger sLogger = SceneLogger.Holder.LOGGER;

  /**
   * debug模式录制场景
   */
  public static void debugEvent(final SceneEventParam param) {
    sLogger.debugEvent(param);
  }

  /**
   * 场景事件录制
   */
  public static void event(final SceneEventParam param) {
    sLogger.event(param);
  }

  public static void setSceneID(final String sceneID) {
    sLogger.setSceneID(sceneID);
  }
}
