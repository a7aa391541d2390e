package com.quanoto.framework.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * <p/>
 * A RecyclerView base class which provides default LayoutManager {@link LinearLayoutManager}.
 * And because we has our own refresh-loadMore logic in {@link com.quanoto.framework.ui.ptr.PtrWithStateViewLayout},
 * we do not want user of this class to change the scroll listener,
 * so setOnScrollListener() in this class only adds the given listener.
 */

public class BaseRecyclerView extends RecyclerView {

	public BaseRecyclerView(Context context) {
		super(context);
		initLayoutManager(context);
	}

	public BaseRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayoutManager(context);
	}

	public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayoutManager(context);
	}

	public static LayoutManager createDefaultLayoutManager(Context context) {
		return new LinearLayoutManager(context);
	}

	private void initLayoutManager(Context context) {
		LayoutManager layoutManager = createDefaultLayoutManager(context);
		setLayoutManager(layoutManager);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		a(listener);
	}

	/**
	 * 数据已滚动的水平范围。
	 * @return 已滚动的水平范围
	 */
	public int getHorizontalOffset() {
		// This is the offset computed by RecyclerView, so it is only meaningful once a layout
		// manager has laid out children.
		return super.computeHorizontalScrollOffset();
	}

	/**
	 * 数据已滚动的竖直范围。
	 * @return 已滚动的竖直范围
	 */
	public int getVerticalOffset() {
		return super.computeVerticalScrollOffset();
	}
}
