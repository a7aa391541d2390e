package com.quanoto.modules.brick.base.mvp;

import account.BaseView;

/**
 * Marker of a presenter paired with views of type V.
 */
public interface IPresenter<V extends BaseView> {
}
