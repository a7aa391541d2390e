/*
 * Base state that logs enter and exit under its short class name and routes messages through an
 * overridable hook whose exceptions count as unhandled.
 */
package com.taobao.android.artry.dycontainer.skin.statemachine;

import android.os.Message;
import android.util.Log;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class State implements IState {

    public StateMachine stateMachine;
    public ICameraController cameraController;

    static {
        ReportUtil.addClassCallTime(1529900783);
        ReportUtil.addClassCallTime(-133935350);
    }

    public State(StateMachine machine, ICameraController controller) {
        stateMachine = machine;
        cameraController = controller;
    }

    @Override
    public void enter() {
        Log.e("ARSkinMeasureTAG", getName() + " action=enter");
    }

    @Override
    public void exit() {
        Log.e("ARSkinMeasureTAG", getName() + " action=exit");
    }

    @Override
    public String getName() {
        String name = this.getClass().getName();
        // For a nested class such as a.b.StateMachine$QuitState the text after the last '$' gives
        // QuitState; with no '$', lastIndexOf is -1 and the full qualified name is returned.
        int lastDollar = name.lastIndexOf('$');
        return name.substring(lastDollar + 1);
    }

    // 消息转发的处理
    @Override
    public final boolean processMessage(Message msg) {
        // Any throwable from the subclass hook is swallowed and reported as false, so the machine
        // passes the message to unhandledMessage.
        try {
            return safeProcessMessage(msg);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Subclasses override this; the default handles nothing.
     */
    public boolean safeProcessMessage(Message msg) throws Throwable {
        return false;
    }
}
