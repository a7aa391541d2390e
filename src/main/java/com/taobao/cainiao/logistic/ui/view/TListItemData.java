/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.cainiao.logistic.ui.view;

public class TListItemData {
}
