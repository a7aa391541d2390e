/*
 * Event that names a Context whose page should be closed, along with optType. Because the event
 * holds that Context, the Context stays reachable for as long as the event does.
 */
package com.quanoto.spring.model.event;

import android.content.Context;

import java.io.Serializable;

public class DismissEvent extends BaseEvent implements Serializable {
	
	/**
	 * 需要关闭的页面
	 */
	private Context finishActivity;

	public Context getFinishActivity() {
		return finishActivity;
	}

	public void setFinishActivity(Context finishActivity) {
		this.finishActivity = finishActivity;
	}

	
}
