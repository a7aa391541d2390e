package com.quanoto.modules.account.bind.taobao.presenter;

import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser;
import com.quanoto.modules.account.bind.taobao.view.IBindView;
import com.quanoto.modules.brick.base.mvp.BasePresenter;

/**
 * Binds the signed-in account to the account that the Taobao sign-in recommends.
 */
public interface BindAccountPresenterInterface extends BasePresenter<IBindView> {

    void bindAccount(UccRecommendUser user);
}
