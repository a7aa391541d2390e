/*
 * Audio track with a source path, volume, a mute flag and a time edit.
 */
package com.taobao.tixel.dom.v1;

/**
 * 音频轨道
 */
public interface AudioTrack extends Track {

  void setPath(String path);

  String getPath();

  float getVolume();

  void setVolume(float volume);

  void setMute(boolean mute);

  boolean isMute();

  void setTimeEdit(TimeEdit timeEdit);

  TimeEdit getTimeEdit();


}
