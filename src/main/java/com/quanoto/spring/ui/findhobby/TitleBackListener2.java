package com.quanoto.spring.ui.findhobby;

import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

/**
 * Back handler for the title bar of FindHobbiesActivity.
 */
class TitleBackListener2 implements TitleView.TitleBackListener {
	/** onBackClick only invokes the finish method of 'activity' */
	final FindHobbiesActivity activity;
	
	TitleBackListener2 (FindHobbiesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBackClick() {
		activity.finish();
	}
}
