/*
 * Owns one native QuickJS runtime and the JSContexts built from it, plus the Handler that drives
 * their timers. createInstance fails with a RuntimeException if the native library did not load,
 * otherwise it creates the runtime and picks a Handler. Each createContext call creates a context,
 * adds it to this engine's list and registers it in the static QuickJS map. dispose tears down
 * every live context before destroying the runtime, since contexts depend on it.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.hyengine.hyquickjs.QuickJS;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JSEngine {

    private Context mContext = null;
    private Bundle mArgs = null;
    private Handler mHandler = null;
    private Lock mLock = new ReentrantLock();
    /**
     * Starts true and becomes false only after the runtime has been created in the constructor.
     */
    private boolean mDisposed = true;
    private boolean mEnableStats = false;
    private List<JSContext> mContexts = null;

    long mPtr = 0;

    private JSEngine(Context ctx, Bundle args, Handler handler) {
        mContext = ctx;
        mArgs = args;

        // 检查 native so 是否已加载
        if (QuickJS.soLoaded == false) {
            // Thrown before any native call, so no runtime exists when the library is missing.
            throw new RuntimeException("QuickJS so loaded failed!");
        }

        // runtime 的创建
        mPtr = QuickJS.createRuntime();

        mContexts = new ArrayList<>();
        mDisposed = false;
        // Falls back to the calling thread's Looper; on a thread with no Looper and no Handler
        // given, mHandler stays null and contexts never poll timers.
        if (handler == null && Looper.myLooper() != null) {
            handler = new Handler(Looper.myLooper());
        }

        mHandler = handler;
    }

    public static JSEngine createInstance (Context ctx, Bundle args) {
        return createInstance(ctx, args, null);
    }

    public interface InterruptHandler {
        boolean onInterrupt();
    }

    public static JSEngine createInstance (Context ctx, Bundle args, Handler handler) {
        return new JSEngine(ctx, args, handler);
    }

    public JSContext createContext(String title) {
        return createContext(title, null, null);
    }

    public void dispose() {
        // 先销毁 context
        List<JSContext> contexts = new ArrayList<>(mContexts);
        for (int i=0; i<contexts.size(); i++) {
            JSContext ctx = contexts.get(i);
            if (!ctx.isDisposed()) {
                ctx.dispose();
            }
        }

        mContexts.clear();

        // 再销毁 runtime
        if (mPtr != 0) {
            QuickJS.destroyRuntime(mPtr);
        }

        mDisposed = true;
    }

    public JSContext createContext(String title, Bundle args) {
        return createContext(title, args, null);
    }

    public JSContext createContext(String title, Bundle args, Class<? extends Annotation> annotation) {
        // 创建 context
        JSContext context = new JSContext(this, title);

        // Registered in both the list and the static map, so dispose can find the context either
        // way.
        mContexts.add(context);
        // 添加context映射
        QuickJS.addContext(context);

        return context;
    }

    public static String getVersion() {
        return "2019-04-12";
    }

    public static int getVersionInt() {
        return 20190412;
    }

    public static boolean loadSo(Context context, Bundle args) {
        return QuickJS.soLoaded;
    }


    public JSContext getContext(long index) {
        // The index is cast to int, and an out-of-range value throws IndexOutOfBoundsException.
        return mContexts.get((int) index);
    }

    public int getContextCount() {
        return mContexts.size();
    }

    public List<JSContext> getContexts() {
        // Returns the live list, so callers see, and can change, the engine's own contexts.
        return mContexts;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public long getPtr() {
        return mPtr;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public void printObjects() {
        QuickJS.printRuntimeObjects(mPtr);
    }

    public void removeContext(JSContext ctx) {
        mContexts.remove(ctx);
    }

    public void setEnableStats(boolean enable) {
        mEnableStats = enable;
    }

    public int setMemoryPoolSize(long size) {
        return QuickJS.setRuntimeMemoryPoolSize(mPtr, size);
    }

    // 多线程访问时的lock/unlock
    public boolean tryLock() {
        return mLock.tryLock();
    }

    public void unlock() {
        // ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold
        // the lock.
        mLock.unlock();
    }
}
