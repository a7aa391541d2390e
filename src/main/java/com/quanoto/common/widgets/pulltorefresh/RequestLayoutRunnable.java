package com.quanoto.common.widgets.pulltorefresh;

/**
 * Requests a new layout pass of the given pull-to-refresh view when run.
 */
class RequestLayoutRunnable implements Runnable {

	final PullToRefreshBase pullToRefreshBase;

	/**
	 * Posting this instead of calling requestLayout directly defers the layout pass until the
	 * runnable is run.
	 */
	RequestLayoutRunnable(PullToRefreshBase pullRefresh) {
		pullToRefreshBase = pullRefresh;
	}

	@Override
	public void run() {
		pullToRefreshBase.requestLayout();
	}
}
