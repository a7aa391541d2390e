/*
 * Serializable snapshot of a keyboard change: a show state plus screen height and visible height,
 * each with a plain getter and setter. The show state is an int rather than a boolean, and this
 * class defines no values for it.
 */
package com.quanoto.modules.event;

import java.io.Serializable;

public class KeyboardChangeEvent implements Serializable{
	private static final long serialVersionUID = 1908707444929838598L;

	/** 键盘隐藏或展开  KeyboardShow是值不一样*/
	private int keyboardShow;
	/**屏幕高度*/
	private int screenHeight;
	/**可用高度*/
	private int visibleHeight;

	public int getKeyboardShow() {
		return keyboardShow;
	}
	public int getScreenHeight() {
		return screenHeight;
	}
	public int getVisibleHeight() {
		return visibleHeight;
	}
	public void setKeyboardShow(int keyboardShow) {
		this.keyboardShow = keyboardShow;
	}
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	public void setVisibleHeight(int visibleHeight) {
		this.visibleHeight = visibleHeight;
	}
}
