/*
 * Scroller subclass that replaces the parent's scroll-offset computation with a direct call on the
 * inherited mScroller.
 */
package com.taobao.taopai.business.image.preview.view.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends GingerScroller {

	static {
		ReportUtil.addClassCallTime(-1313694268);
	}

	public IcsScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		// The result comes straight from the wrapped scroller, with no extra handling layered on
		// top.
		return mScroller.computeScrollOffset();
	}
}
