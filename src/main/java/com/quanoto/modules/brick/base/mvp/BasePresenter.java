package com.quanoto.modules.brick.base.mvp;

import account.BaseView;

/**
 * Presenter of an MVP contract; V is the view type the contract pairs it with. The view is handed
 * in as the app's view marker and each presenter narrows it to the interfaces it needs.
 */
public interface BasePresenter<V extends BaseView> {
    void attachView(BaseView view);
}
