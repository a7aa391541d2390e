/*
 * Holds one order notice: a code, display text, a count and a checked flag, the only field that
 * can change after construction.
 */
package com.quanoto.meta;

public class OrderNotice {
	int code;
	String text;
	int count;
	boolean checked;

	public OrderNotice(int code, int count, String text, boolean checked) {
		this.code=code;
		this.text = text;
		this.count = count;
		this.checked = checked;
	}

	public String getText() {
		return text;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCount() {
		return count;
	}

	public boolean isChecked() {
		return checked;
	}
}
