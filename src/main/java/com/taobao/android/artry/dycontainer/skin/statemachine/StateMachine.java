/*
 * Runs states on a dedicated handler thread: start creates the thread and handler, then state
 * switches and actions are posted as messages and handled in order on that thread. Two reserved
 * what codes switch to a given state or to the built-in quit state; every other code goes to the
 * current state and, if it returns false, to unhandledMessage. start must run before anything is
 * posted, because sendMessage drops messages while handler is null.
 */
package com.taobao.android.artry.dycontainer.skin.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StateMachine {

    /**
     * Action codes passed to doAction must differ from these two, otherwise handleMessage treats
     * them as a state switch or a quit.
     */
    public static final int INITIAL_STATE = Integer.MAX_VALUE;
    public static final int QUIT = Integer.MAX_VALUE - 1;

    public String name; // 名称
    public Handler handler; // handler
    public HandlerThread handlerThread; // handler线程

    /**
     * Written by changeState, normally on the handler thread; volatile so getCurrentState on other
     * threads sees the latest value.
     */
    public volatile State currentState; // 当前状态
    public QuitState quitState = new QuitState(this, null);

    static {
        ReportUtil.addClassCallTime(-4550056);
    }

    public void start() {
        // Calling start again quits the previous thread once its already-due messages are handled,
        // then builds a fresh thread and handler.
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }

        handlerThread = HandlerThreadFactory.handlerThread(name);
        handlerThread.start();

        // 初始化handler
        this.handler = new StateMachineHandler(handlerThread.getLooper());
    }

    public void unhandledMessage(Message msg) {

    }

    public void setName(String name) {
        this.name = name;
    }

    // 设置起始状态
    public void setInitialState(State state) {
        // The state is entered later on the handler thread, not during this call.
        moveToStatePost(state);
    }

    /**
     * 切换当前处理的状态
     */
    public void changeState(Object state) {
        // Switching to the same instance is a no-op, so exit and enter are not rerun.
        if (currentState == state) return;

        if (currentState != null) {
            currentState.exit();
        }
        currentState = (State) state; // improve 类型转换异常
        currentState.enter();
    }

    public final void moveToStatePost(State state) {
        sendMessage(obtainMessage(INITIAL_STATE, state));
    }

    public void quitPost() {
        // Quit is queued behind earlier messages, so those are handled first.
        sendMessage(obtainMessage(QUIT));
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(handler, what, obj);
    }

    public void sendMessage(Message message) {
        if (message == null) return;

        // A local copy keeps the null check and the send on the same reference even if QuitState
        // clears the field on the handler thread.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    public final void doAction(int action) {
        sendMessage(obtainMessage(action));
    }

    public final void doAction(int action, Object object) {
        sendMessage(obtainMessage(action, object));
    }

    public final State getCurrentState() {
        return currentState;
    }

    /**
     * Terminal state, one per machine and created without a camera controller.
     */
    public static class QuitState extends State {

        static {
            ReportUtil.addClassCallTime(-153724906);
        }

        private QuitState(StateMachine machine, ICameraController controller) {
            super(machine, controller);
        }

        @Override
        public void enter() {
            super.enter();
            if (stateMachine.handlerThread != null) {
                stateMachine.handlerThread.quitSafely();
            }
            // With handler null every later send is dropped until start runs again.
            stateMachine.handler = null;
        }
    }

    public class StateMachineHandler extends Handler {

        public StateMachineHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case INITIAL_STATE:
                        changeState(msg.obj);
                        break;
                    case QUIT:
                        changeState(quitState);
                        break;
                    default:
                        // If no state has been set yet, currentState is null and the resulting
                        // exception is only printed by the catch below.
                        if (!currentState.processMessage(msg)) {
                            unhandledMessage(msg);
                        }
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
