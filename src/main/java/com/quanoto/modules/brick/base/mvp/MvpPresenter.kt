package com.quanoto.modules.brick.base.mvp

import account.BaseView

/**
 * Presenter of an MVP contract, attached to one view of type V.
 */
interface MvpPresenter<V : BaseView> {
    fun attachView(view: V)
}
