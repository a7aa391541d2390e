/*
 * Shape that draws text, with font family list, size, style, weight, alignment, content and an
 * editable flag.
 */
package com.taobao.tixel.dom.shape;

import android.graphics.Paint;

import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.text.FontWeight;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

public interface Text2D extends Shape2D {
  String[] getFontFamily();

  float getFontSize();

  FontStyle getFontStyle();

  /**
   * The int weight is marked with the FontWeight annotation.
   */
  @FontWeight
  int getFontWeight();

  boolean editable();

  String getTextContent();

  Paint.Align getTextAlign();
}
