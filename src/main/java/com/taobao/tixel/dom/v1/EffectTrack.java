/*
 * Track that holds one effect, chosen by an int type.
 */
package com.taobao.tixel.dom.v1;

/**
 * 效果轨道
 */
public interface EffectTrack extends Track {

  int getEffect();

  void setEffect(int effectType);
}
