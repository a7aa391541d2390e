/*
 * Opens the share popup from the pay success view using the given ShareView. It copies the image,
 * title, content and activity URL into a new ShareData, using the content for both description
 * fields. It then shows the popup.
 */
package com.quanoto.spring.ui.pay;

import android.view.Gravity;
import android.view.View;

import com.quanoto.share.ShareData;
import com.quanoto.share.SharePopWindow;
import com.quanoto.spring.model.response.ShareView;

class ShareClickListener implements View.OnClickListener {

	final PaySuccessView paySuccessView;
	final ShareView shareView;

	ShareClickListener(PaySuccessView paySuccessView, ShareView shareView) {
		this.paySuccessView = paySuccessView;
		this.shareView = shareView;
	}

	@Override
	public void onClick(View v) {
		final ShareData shareData = new ShareData();
		shareData.imageUrl = shareView.getImageURL();
		shareData.title = shareView.getTitle();
		shareData.description = shareView.getContent();
		// The same content fills weiboDescription, so both descriptions always match.
		shareData.weiboDescription = shareView.getContent();
		shareData.url = shareView.getActivityURL();
		SharePopWindow popWindow = new SharePopWindow(paySuccessView.activity,
				shareData, false, true);
		// realNameIcon only supplies the window to attach to; BOTTOM with CENTER_HORIZONTAL and
		// offsets 0, 0 places the popup at the bottom center of that window.
		popWindow.showAtLocation(paySuccessView.realNameIcon,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
