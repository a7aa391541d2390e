package com.taobao.tixel.dom.v1;

/**
 * 磨皮美白轨道
 */
public interface SkinBeautifierTrack extends Track {

  /**
   * Key ids for getAttribute and setAttribute.
   */
  @Deprecated
  int I_SKIN_COLOR_FACTOR = 0;

  @Deprecated
  int I_SKIN_SMOOTH_FACTOR = 1;

  /**
   * 获取磨皮美白参数值
   *
   * @param key 参数key
   * @return 参数值
   */
  float getAttribute(int key);

  /**
   * 设置磨皮美白参数值
   *
   * @param key 参数key
   * @param val 参数值
   */
  void setAttribute(int key, float val);
}
