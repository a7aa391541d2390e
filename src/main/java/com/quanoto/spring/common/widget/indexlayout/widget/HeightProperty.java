/*
 * Exposes a layout's current height as an android.util.Property: get reads currentHeight, and set
 * stores the value, has the owner reapply it, then updates the scroll view at the fully opened or
 * fully closed height.
 */
package com.quanoto.spring.common.widget.indexlayout.widget;

import android.util.Property;

/**
 * 高度属性描述类
 */
class HeightProperty extends Property<InboxLayoutBase, Integer> {
	final InboxLayoutBase owner;

	HeightProperty(final InboxLayoutBase owner, final Class<Integer> type,
			final String name) {
		super(type, name);
		this.owner = owner;
	}

	public Integer getHeight(final InboxLayoutBase InboxLayoutBase) {
		return InboxLayoutBase.currentHeight;
	}

	/**
	 * The value is written to the passed layout, but updateHeight and the checks use owner, so
	 * both should be the same instance.
	 */
	public void setHeight(final InboxLayoutBase InboxLayoutBase, Integer height) {
		InboxLayoutBase.currentHeight = height;
		owner.updateHeight();

		// border状态重新到standard状态,重新让ScrollView接受触屏
		if (height == owner.openedHeight && owner.opening) {
			owner.scrollView.hasTopShadow=true;
		} else if (height == owner.closedHeight && !owner.opening) {
			owner.scrollView.setTouchable(true);
		}
	}

	@Override
    public Integer get(final InboxLayoutBase InboxLayoutBase) {
		return getHeight(InboxLayoutBase);
	}

	@Override
    public void set(final InboxLayoutBase InboxLayoutBase, final Integer value) {
		setHeight(InboxLayoutBase, value);
	}
}
