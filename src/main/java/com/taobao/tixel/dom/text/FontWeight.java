/*
 * Member-less annotation used to mark int font-weight values.
 */
package com.taobao.tixel.dom.text;

public @interface FontWeight { }
