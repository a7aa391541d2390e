/*
 * Visual track for an image: a current and an original path, a crop rectangle and an orientation
 * in degrees. Position and size are set in a given unit type; no getters for them are declared
 * here.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.nle.VisualTrack;

/**
 * 图片轨道
 */
public interface ImageTrack extends VisualTrack {

  void setPath(String path);

  String getPath();

  void setOriginalPath(String path);

  String getOriginalPath();

  void setCropRect(RectF cropRect);

  RectF getCropRect();

  void setOrientation(int degree);

  int getOrientation();

  /**
   * The unit type says how x and y are read; the single-axis setters below take the same unit
   * type.
   */
  void setPosition(float x, float y, @UnitType int unitType);

  void setPositionX(float x, @UnitType int unitType);

  void setPositionY(float y, @UnitType int unitType);

  void setHeight(float height, @UnitType int unitType);

  void setWidth(float width, @UnitType int unitType);

}
