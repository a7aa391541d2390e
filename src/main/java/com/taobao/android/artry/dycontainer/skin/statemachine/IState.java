/*
 * Lifecycle hooks, message handling and a display name for one state.
 */
package com.taobao.android.artry.dycontainer.skin.statemachine;

import android.os.Message;

public interface IState {
    void enter();

    void exit();

    boolean processMessage(Message msg);

    // 获取子类名字
    String getName();
}
