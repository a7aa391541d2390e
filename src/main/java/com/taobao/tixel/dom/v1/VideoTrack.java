/*
 * Video clip track with a current and an original path, a mute flag, a volume, an object-fit mode
 * and content dimensions.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.content.style.ObjectFit;

/**
 * 一段视频素材
 */
public interface VideoTrack extends Track {

  void setPath(String path);

  String getPath();

  void setOriginalPath(String path);

  String getOriginalPath();

  void setMute(boolean mute);

  boolean isMute();

  void setVolume(float volume);

  float getVolume();


  /**
   * The value is marked with the ObjectFit annotation.
   */
  @ObjectFit
  int getObjectFit();

  int getContentWidth();

  int getContentHeight();

}
