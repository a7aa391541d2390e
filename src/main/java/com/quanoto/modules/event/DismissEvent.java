/*
 * Serializable event that carries the Context identifying which screen is to finish, set and read
 * through one accessor pair.
 */
package com.quanoto.modules.event;

import android.content.Context;

import java.io.Serializable;

public class DismissEvent implements Serializable {
	private static final long serialVersionUID = 4988784467712670384L;
	/**
	 * finish的case，用来标识finish的界面
	 */
	private Context finishActivity;

	public Context getFinishActivity() {
		return finishActivity;
	}

	public void setFinishActivity(Context finishActivity) {
		this.finishActivity = finishActivity;
	}
}
