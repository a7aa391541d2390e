/*
 * Applies the user-info reply: it saves the cart goods count and updates the stored nickname and
 * avatar URL. A null reply or a failure leaves everything as it was.
 */
package com.quanoto.app;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.login.UserInfoStore;

class UserInfoCallback implements BaseApi.ResultCallback<InitializationUserInfo> {
    final LoginListener listener;

    UserInfoCallback(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(InitializationUserInfo data) {
        if (data != null) {
            // 保存购物车商品数
            CartManager.saveCartAmount(data.getCartGoodsNum());

            // A blank nickname or avatar keeps the earlier UserInfoStore value instead of clearing
            // it.
            if (StringUtils.isNotBlank(data.getNickName())) {
                UserInfoStore.userName = data.getNickName();
            }
            if (StringUtils.isNotBlank(data.getHeadImgUrl())) {
                UserInfoStore.photoUrl = data.getHeadImgUrl();
            }
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
    }
}
