/*
 * View contract whose implementers must handle every lifecycle event themselves, because onEvent
 * has no default here.
 */
package app.search3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import account.BaseView;

public interface LifecycleView extends BaseView {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onEvent(LifecycleOwner owner, Lifecycle.Event event);
}
