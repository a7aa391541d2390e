/*
 * Calls onAction on the notice view's listener when clicked, and does nothing while that listener
 * is null.
 */
package com.quanoto.common.widgets;

import android.view.View;

/*
 * （非 Javadoc） 点击时通知监听
 */

class NoticeCloseListener implements View.OnClickListener {
    final NoticeView noticeView;

    NoticeCloseListener(NoticeView noticeView){
    	this.noticeView = noticeView;
    }

    @Override
    public void onClick(View v) {
    	if (noticeView.noticeViewListener != null) {
			noticeView.noticeViewListener.onAction();
		}
    }

};
