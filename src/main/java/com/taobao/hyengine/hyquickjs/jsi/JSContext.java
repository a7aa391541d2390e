/*
 * Holds one native context created from its engine's runtime pointer when constructed, and runs
 * scripts and reads global values through that pointer. Timer support registers native timers once
 * and then polls on the engine's Handler every 50 ms, draining pending jobs before firing due
 * timeouts. dispose stops the polling, unregisters the context from the engine and the static map,
 * then destroys the native context and clears the pointer.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.os.Handler;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;
import com.taobao.hyengine.hyquickjs.jsi.js.JSObject;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

/**
 * 通过 ctx对象 管理 js代码执行、全局对象访问 等
 *
 * 通过 ptr 映射 native 对象
 * */
public class JSContext {

    private String mTitle;
    /**
     * 0 means no native context: it is set only by the constructor and cleared only by dispose.
     */
    private long mPtr = 0;
    private boolean mDisposed;
    private JSEngine mEngine;

    public JSContext(JSEngine engine, String title) {
        mTitle = title;
        mEngine = engine;
        mDisposed = false;
        // 创建native context对象
        mPtr = QuickJS.createContext(engine.getPtr());
    }

    /**
     * Guard so native timer registration and the polling loop happen at most once per context.
     */
    private boolean mTimerSupportAdded  = false;
    private Runnable mTimerRunner = null;

    private void startTimer() {
        final Handler handler = getJSEngine().getHandler();
        // Without a Handler no polling starts, so nothing in this class runs pending jobs or
        // timers.
        if (handler == null) {
            return;
        }
        mTimerRunner = new Runnable() {
            @Override
            public void run() {
                // Once disposed or cleared, the runnable returns without reposting, which ends the
                // polling chain.
                if (mDisposed || mPtr == 0) {
                    return;
                }

                // Drains the job queue each tick: results 1, 1, 0 run two jobs and then stop, and
                // a negative result also stops.
                while (true) {
                    int ret = QuickJS.executePendingJob(mPtr);
                    if (ret <= 0) {
                        break;
                    }
                }
                // 执行到期的定时任务
                QuickJS.executeTimeout(mPtr);

                // Reposts itself, so polling continues every 50 ms on the Handler's thread until
                // dispose.
                handler.postDelayed(this, 50);
            }
        };

        handler.postDelayed(mTimerRunner, 50);
    }

    /**
     * synchronized plus the flag make concurrent or repeated calls no-ops after the first.
     */
    public synchronized void addTimerSupport() {
        if (mTimerSupportAdded) {
            return;
        }
        mTimerSupportAdded = true;
        // 在 native 层添加定时器支持
        QuickJS.addTimerSupport(getPtr());
        // 启动定时器的调度
        startTimer();
    }

    public void dispose() {
        // Set first so a tick already queued on the Handler sees it and exits.
        mDisposed = true;
        if (getJSEngine().getHandler() != null && mTimerRunner != null) {
            getJSEngine().getHandler().removeCallbacks(mTimerRunner);
        }
        if (mPtr != 0) {
            // Unregistering happens while mPtr still holds its value, because the static map is
            // keyed by it.
            mEngine.removeContext(this);
            QuickJS.removeContext(mPtr);
            // 销毁 native context 对象
            QuickJS.destroyContext(mPtr);
            mPtr = 0;
        }
        // After this getJSEngine returns null.
        mEngine = null;
    }

    public JSException getException () {
        return QuickJS.getException(getPtr());
    }

    public long getId() {
        return getPtr();
    }

    public JSEngine getJSEngine() {
        return mEngine;
    }

    public long getPtr() {
        return mPtr;
    }

    public String getTitle() {
        return mTitle;
    }

    // 获取global 对象
    public JSObject globalObject () {
        // Each call wraps a new handle to the global object, which getGlobal deletes after one
        // lookup.
        return new JSObject(this, QuickJS.getGlobalObject(mPtr));
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public JSValue getGlobal(String path) {
        final JSObject globalObject = globalObject();
        JSValue value = globalObject.get(this, path);
        globalObject.delete();
        return value;
    }

    public void addStdHelpers() {
        addTimerSupport();
    }

    public JSValue executeJS(String script, String fileName) {
        if (fileName == null) {
            fileName = "";
        }

        // A null file name is replaced by "" first, and evaluation always uses flags 0; the
        // resulting handle is wrapped as a JSValue.
        return JSValue.valueFromPtr(this, QuickJS.evaluate(mPtr, script, fileName, 0));
    }


}
