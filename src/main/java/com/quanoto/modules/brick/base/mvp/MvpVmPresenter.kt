package com.quanoto.modules.brick.base.mvp

import account.BaseView
import com.quanoto.modules.brick.base.vm.BaseViewModel

/**
 * Presenter whose view keeps its state in a view model of type VM (named on the view by
 * [com.quanoto.modules.brick.base.vm.BindViewModel]).
 */
interface MvpVmPresenter<V : BaseView, VM : BaseViewModel> : MvpPresenter<V>
