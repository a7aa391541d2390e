package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.login.LoginManager;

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
        // The activity doubles as the LoginCallback, so it receives the success or failure
        // outcome.
        LoginManager loginManager = new LoginManager(activity.getApplicationContext(),
                activity);
        loginManager.logout();
        dialog.dismiss();
        
        // Events are flushed and a cart amount of 0 is saved on every confirm, whichever callback
        // follows.
        SessionState.flushEvents();
        CartManager.saveCartAmount(0);
    }
    
}
