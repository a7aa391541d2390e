/*
 * Reacts only to a login-status broadcast that reports a successful login. On that broadcast it
 * syncs the cart, updates message state, requests the user profile, syncs goods data and binds the
 * push account to the current user name. The profile callback copies non-blank fields into
 * LoginUtils, saves them, may show a popup for new users depending on the login trigger, and
 * notifies listeners.
 */
package com.quanoto.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanoto.base.util.StringUtils;
import com.quanoto.pushservice.PushManager;
import com.quanoto.modules.message.api.MessageApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.manager.GoodsApi;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.ui.home.AdvertisePopActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.quanoto.userinfo.UserInfoRequest;

public class LoginListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // The action is matched ignoring case. Any other action ends here with no work, and so
        // does a logout, where login_status is false or missing.
        if (TextUtils.isEmpty(action) || !action.equalsIgnoreCase("com.quanoto.ACTION_LOGIN_STATUS")) return;
        boolean isLogin = intent.getBooleanExtra("login_status", false);
        if (!isLogin) return;
        String loginTrigger = intent.getStringExtra("login_trigger");

        // 同步购物车
        new CartManager().updateCart();
        MessageApi.updateMessageState(1);
        // 获取个人信息
        requestUserInfo(context, loginTrigger);
        GoodsApi.sync();

        PushManager pushManager = PushManager.getInstance(HTApplication.getInstance().getApplicationContext());
        // The name is taken from LoginUtils as it stands when the broadcast is handled.
        String userName = LoginUtils.userName;
        // The push client is started and the account bound through the push-info request.
        pushManager.bindAccount(userName);
    }

    private void requestUserInfo(final Context context, final String trigger) {
        UserInfoRequest request = new UserInfoRequest();
        // Errors are ignored, and the stored user info stays as it was.
        request.requestUserInfo(new ResponseCallbacks.ResultCallback() {
            @Override
            public void onError(int resultCode, String message) {
            }

            @Override
            public void onSuccess(Object data) {
                InitializationUserInfo userInfo = (InitializationUserInfo) data;
                // Blank nickname, avatar or user name from the server do not overwrite the cached
                // values. The cart count and VIP flag are always taken from the reply.
                if (userInfo != null) {
                    CartManager.saveCartAmount(userInfo.getCartGoodsNum());
                    if (StringUtils.isNotBlank(userInfo.getNickName())) {
                        LoginUtils.nickName = userInfo.getNickName();
                    }
                    if (StringUtils.isNotBlank(userInfo.getHeadImgUrl())) {
                        LoginUtils.headImgUrl = userInfo.getHeadImgUrl();
                    }
                    if (StringUtils.isNotBlank(userInfo.getUserName())) {
                        LoginUtils.userName = userInfo.getUserName();
                    }
                    // 存储VIP信息
                    LoginUtils.isVip = userInfo.getIsVip();
                    // 保存用户信息
                    LoginUtils.saveUserInfo(context);
                    // The popup is considered only for new users who logged in from the empty cart
                    // or the message center; any other trigger, or none, shows nothing.
                    if (userInfo.getIsNewer()) { // 新用户
                        if (!TextUtils.isEmpty(trigger)) {
                            if (trigger.equals("login_trigger_empty_cart")
                                    || trigger.equals("login_trigger_message_center")) {
                                userInfo.setIsCollected(true);
                                AdvertisePopActivity.showIfNeeded(context, trigger);
                            }
                        }
                    }
                    // A null trigger or any trigger other than "login_trigger_auto_login" sets the
                    // collected flag. For example, "login_trigger_empty_cart" sets it both above
                    // and here, while an auto-login leaves it as the server sent it.
                    if (TextUtils.isEmpty(trigger) || !trigger.equals("login_trigger_auto_login")) {
                        userInfo.setIsCollected(true);
                    }
                    // Listeners are notified only after the info is saved and the collected flag
                    // adjusted, so they see the final values.
                    userInfo.notifyUserInfoChanged();
                }
            }
        });
    }
}
