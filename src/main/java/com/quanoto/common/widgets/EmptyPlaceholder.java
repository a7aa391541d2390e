package com.quanoto.common.widgets;

/**
 * 空白占位符，不起任何作用
 */
class EmptyPlaceholder {

}
