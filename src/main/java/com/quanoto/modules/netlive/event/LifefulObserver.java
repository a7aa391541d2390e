/*
 * Wraps an NIM Observer in a LifefulGenerator bound to an ActivityCallbackContext. Each event is
 * forwarded to the wrapped observer only while LifefulUtils.isFinished reports the generator as
 * not finished; after that, events are dropped silently.
 */
package com.quanoto.modules.netlive.event;

import com.quanoto.core.lifeful.ActivityCallbackContext;
import com.quanoto.core.lifeful.Generator;
import com.quanoto.core.lifeful.LifefulGenerator;
import com.quanoto.core.lifeful.LifefulUtils;
import com.netease.nimlib.sdk.Observer;

public class LifefulObserver<T> implements Observer<T> {
    private static final long serialVersionUID = -1271993141903395128L;
    private Generator<Observer<T>> mLifefulGenerator;

    public LifefulObserver(Observer<T> observer, ActivityCallbackContext context) {
        mLifefulGenerator = new LifefulGenerator<>(observer, context);
    }

    @Override
    public void onEvent(T t) {
        if (LifefulUtils.isFinished(mLifefulGenerator)) {
            return;
        }
        mLifefulGenerator.get().onEvent(t);
    }
}
