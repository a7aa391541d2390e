package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

/**
 * JSEngine Scope类
 * 在使用JSEngine过程中
 * 常会因为{@link com.taobao.hyengine.hyquickjs.jsi.JSEngine#tryLock()}、{@link com.taobao.hyengine.hyquickjs.jsi.JSEngine#unlock()}
 * 没有正确成对出现而导致异常或崩溃。使用EngineScope，可以用引擎生命周期管理的方法，自动调用以上API的调用
 * 以达到安全和防错的目的
 */
public class EngineScope {
    private JSEngine mEngine;

    /**
     * constructor
     *
     * @param engine QuickJS引擎实例
     */
    public EngineScope(JSEngine engine) {
        // The lock is taken in the constructor, so the scope holds the engine from creation until
        // exit() is called. The tryLock result is not kept.
        mEngine = engine;
        enter();
    }

    /**
     * 进入锁定模式，本方法将自动调用
     *
     * @return 是否成功
     * @see JSEngine#tryLock()
     */
    public synchronized boolean enter() {
        // With a null engine, both enter and exit do nothing. enter returns false in that case.
        if (mEngine == null) {
            return false;
        }
        return mEngine.tryLock();
    }

    /**
     * 解开锁定模式，必须手动调用
     *
     * @see JSEngine#unlock()
     */
    public synchronized void exit() {
        if (mEngine == null) {
            return;
        }
        mEngine.unlock();
    }
}
