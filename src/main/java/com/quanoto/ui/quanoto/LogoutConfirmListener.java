package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.login.LogoutHelper;
import com.quanoto.spring.ui.login.UserInfoStore;

/**
 * @Description:点击注销确认按钮事件
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	private final QuanotoSettingsActivity activity;
	
	LogoutConfirmListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored user (the page's login state) is dropped, then the sign-in's logout runs; the
        // activity doubles as the LogoutCallback, so it receives the success or failure outcome.
        UserInfoStore.clearUserInfo(activity.getApplicationContext());
        LogoutHelper.logout(activity.getApplicationContext(), activity);
        dialog.dismiss();
        
        // Events are flushed and a cart amount of 0 is saved on every confirm, whichever callback
        // follows.
        SessionState.flushEvents();
        CartManager.saveCartAmount(0);
    }
    
}
