/*
 * Thread helpers built around loopers and handlers. A current-thread test uses the looper API on
 * API 23 and above, or compares the looper's thread on older versions. The threadGuard overloads
 * reduce a Handler to its Looper and a Looper to its Thread, then throw when the caller runs
 * elsewhere. Further helpers cover waiting out a thread, quitting a handler thread and posting
 * with a cancel token.
 */
package com.taobao.drabelor.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ThreadCompat {

  public static boolean isCurrentThread(Handler handler) {
    return isCurrentThread(handler.getLooper());
  }

  public static boolean isCurrentThread(Looper looper) {
    return android.os.Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT ?
      looper.isCurrentThread() : (looper.getThread() == Thread.currentThread());
  }

  public static void threadGuard(Thread thread) throws CalledFromWrongThreadException {
    if (Thread.currentThread() != thread) {
      // The exception carries the expected thread, not the one that called.
      throw new CalledFromWrongThreadException(thread);
    }
  }

  public static void threadGuard(Looper looper) throws CalledFromWrongThreadException {
    threadGuard(looper.getThread());
  }

  public static void threadGuard(Handler handler) throws CalledFromWrongThreadException {
    threadGuard(handler.getLooper());
  }

  public static void joinUninterruptibly(Thread thread) {
    // An interrupt is logged and the wait starts again, so this returns only once the thread has
    // died.
    for (; ; ) {
      try {
        if (!thread.isAlive()) {
          return;
        }
        thread.join();
      } catch (InterruptedException ex) {
        Log.w("ThreadCompat", "", ex);
      }
    }
  }

  public static void quitSafely(HandlerThread handlerThread) {
    // quitSafely still handles messages that are already due, then stops the looper.
    handlerThread.quitSafely();
  }

  private static void quitSafelyTask(HandlerThread target) {
    target.quit();
  }

  public static void post(Handler handler, Runnable action, Object token) {
    // Posting at the current uptime runs the action as soon as possible, and it attaches a token
    // so removeCallbacksAndMessages(token) can cancel it.
    handler.postAtTime(action, token, SystemClock.uptimeMillis());
  }

}
