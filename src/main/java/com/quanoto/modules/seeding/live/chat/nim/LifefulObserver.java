/*
 * Wraps a NIM SDK Observer so each event reaches the wrapped callback only while a liveness check
 * passes. The constructor builds a LifefulRequestCallback1 from the alive-checkable object, and
 * onEvent asks its isAlive before forwarding; when isAlive returns false the event is dropped.
 */
package com.quanoto.modules.seeding.live.chat.nim;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.netease.nimlib.sdk.Observer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifefulObserver<T> implements Observer<T> {
    private static final long serialVersionUID = -1271993141903395128L;
    private final Observer<T> mCallback;
    private final RequestCallbacks.LifefulRequestCallback1<T> mLifefulGenerator;

    static {
        ReportUtil.addClassCallTime(-1991679919);
        ReportUtil.addClassCallTime(-1926417931);
    }

    // 将callBack包裹起来，用AliveCheckable判断是否存活
    public LifefulObserver(Observer<T> callBack, Object aliveCheckable) {
        mCallback = callBack;
        mLifefulGenerator = new RequestCallbacks.LifefulRequestCallback1<>(null, aliveCheckable);
    }

    @Override
    public void onEvent(T t) {
        // 存活时才把事件回调出去
        if (mLifefulGenerator.isAlive()) {
            mCallback.onEvent(t);
        }
    }
}
