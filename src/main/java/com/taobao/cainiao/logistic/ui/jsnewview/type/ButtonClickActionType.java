/*
 * Empty class with no fields, constructors or methods beyond the defaults.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.type;

public class ButtonClickActionType {
}
