/*
 * Gives activities a lifecycle event stream: the constructor registers the activity as its own
 * lifecycle observer, and every event is passed to BaseRxView's onEvent.
 */
package com.quanoto.modules.account.alilogin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quanoto.modules.brick.component.BaseActivity
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.modules.brick.base.mvp.BaseRxView

open class BaseRxActivity : BaseActivity(), BaseRxView {

    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        super.onEvent(owner, event)
    }

    /**
     * Does nothing here; BaseAliLoginActivity overrides it to show a toast.
     */
    open fun showMsg(msg: String) {
    }
}
