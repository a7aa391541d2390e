/*
 * A divider row of the sort tab list with a height and an int color.
 */
package com.quanoto.spring.model.sorttab;

public class SortTabListLineItem extends SortTabListBaseItem {

    private static final long serialVersionUID = 6983256800957415775L;
    /**
     * WHITE is 0xFFFFFFFF, which as a Java int is -1, so compare colors as ints rather than by
     * their printed decimal form.
     */
    public static final int WHITE = 0xFFFFFFFF;
	public static final int GRAY = 0xFFF0F0F0;
	// 分割线高度
	private int height;
	// 分割线颜色
	private int color;

	/**
	 * Only the type is set here; height and color stay 0 until set, and 0 is neither WHITE nor
	 * GRAY.
	 */
	public SortTabListLineItem() {
		setType(TYPE_LINE);
	}

	public int getColor() {
		return color;
	}

	public int getHeight() {
		return height;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
