/*
 * Forwards a click to the notice view's listener by calling onAction, and ignores the click while
 * no listener is set.
 */
package com.quanoto.common.widgets;

import android.view.View;

class NoticeClickListener implements View.OnClickListener {
	final NoticeView noticeView;

    NoticeClickListener(NoticeView noticeView){
    	this.noticeView = noticeView;
    }

    @Override
    public void onClick(View v) {
    	if (noticeView.noticeViewListener != null) {
			noticeView.noticeViewListener.onAction();
		}
    }
}
