package com.taobao.tixel.dom.v1;

/**
 * 美型轨道
 */
public interface FaceShaperTrack extends Track {

  /**
   * The key ids are not contiguous (18 and 8 follow 4); pass them to getAttribute and
   * setAttribute.
   */
  @Deprecated
  int I_CHEEK_WIDTH_FACTOR = 1;

  @Deprecated
  int I_JAW_WIDTH_FACTOR = 2;

  @Deprecated
  int I_FACE_HEIGHT_FACTOR = 3;

  @Deprecated
  int I_CHIN_HEIGHT_FACTOR = 4;

  @Deprecated
  int I_MOUTH_WIDTH_FACTOR = 18;

  @Deprecated
  int I_EYE_SIZE_FACTOR = 8;

  /**
   * 获取美型属性值
   *
   * @param key 属性key
   * @return 属性值
   */
  float getAttribute(int key);

  /**
   * 设置美型属性值
   *
   * @param key 属性key
   * @param val 属性值
   */
  void setAttribute(int key, float val);
}
