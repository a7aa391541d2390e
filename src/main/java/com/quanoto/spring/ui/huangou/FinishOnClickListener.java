/*
 * Dialog button listener that closes the HuangouActivity held by the given scheme callback,
 * whichever button was pressed.
 */
package com.quanoto.spring.ui.huangou;

import android.content.DialogInterface;

/**
 * 请求方案失败时，点击对话框按钮后关闭换购页面
 * 
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
	final SchemeRequestCallback callback;

	FinishOnClickListener(SchemeRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}

}
