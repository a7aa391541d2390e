/*
 * Specializes InboxLayoutBase with ScrollView as its type argument; the shorter constructors chain
 * to the three-argument one, supplying null attributes and a zero default style.
 */
package com.quanoto.spring.common.widget.indexlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class InboxLayoutScrollView extends InboxLayoutBase<ScrollView> {
	public InboxLayoutScrollView(Context context) {
		this(context, null);
	}

	public InboxLayoutScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InboxLayoutScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
