/*
 * A single-use unit of work: start() hands the task to TaskManager, which later calls realStart()
 * on the main thread to wrap doWork() in a FutureTask and run it on an executor or the main
 * looper. Whether the work returns, throws or is cancelled before running, a result message goes
 * to InternalHandler. The handler then calls finish() on the main thread, which invokes the
 * callback and suffix unless the task was cancelled. Builder options must be set before start()
 * because realStart() reads them.
 */
package com.taobao.drabelor.business.material.utils.thread.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Task<Result> implements Runnable {

    public static final int DEFAULT_EXECUTE_PRIORITY = 0;
    /**
     * Message codes for InternalHandler: a finished result versus a progress value.
     */
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    /**
     * Set by a cancel after scheduling or by doWork() throwing; once set, finish() skips the
     * callback and suffix runnable, and publishProgress() drops updates.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Records whether call() began, so done() posts a result only when the future was cancelled
     * before running, and call() and done() never both post.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    /**
     * Moves from PENDING to RUNNING in realStart() and to FINISHED in finish(); realStart() throws
     * in any state but PENDING, so a task runs once.
     */
    private Status mStatus = Status.PENDING;
    private InternalHandler mMainHandler = null;
    private FutureTask<Result> mFuture = null;
    private Result mResult = null;

    private int mExecutePriority = DEFAULT_EXECUTE_PRIORITY;
    private boolean mRunUIThread = false;
    private Runnable mPrefixRunnable = null;
    private Runnable mSuffixRunnable = null;
    private Executor mExecutorService;
    private IResultCallback<Result> mResultCallback = null;

    static {
        ReportUtil.addClassCallTime(-1570544377);
    }

    public Task() {
        // Bound to the main looper, so finish() and onProgressUpdate() run on the main thread
        // whichever thread built the task.
        mMainHandler = new InternalHandler();
    }

    public final void start(){
       TaskManager.getInstance().submit(this);
    }

    public final boolean cancel(boolean mayInterruptIfRunning){
        boolean result = true;

        // A task still waiting in TaskManager's deque is only removed from it; mCancelled stays
        // false and the method returns true.
        if (mStatus == Status.PENDING){
            TaskManager.getInstance().cancel(this);
        }else {
            // After realStart() the flag suppresses the callback; cancelling before call() starts
            // makes done() post a null result, which finish() then ignores.
            mCancelled.set(true);
            result = mFuture.cancel(mayInterruptIfRunning);
        }
        return result;
    }


    void realStart(){
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        // The prefix runs synchronously on the main thread, before the work is handed to any
        // executor.
        if(mPrefixRunnable != null){
            mPrefixRunnable.run();
        }

        Callable<Result> callable = new Callable<Result>() {

            @Override
            public Result call() {
                mTaskInvoked.set(true);
                try {
                    // Priority is changed only on pool threads, leaving the main thread's priority
                    // alone when runUIThread is set.
                    if (!mRunUIThread) {
                        android.os.Process.setThreadPriority(mExecutePriority);
                    }
                    Task.this.run();
                    Binder.flushPendingCommands();
                } catch (Throwable tr) {
                    // A throw marks the task cancelled so finish() skips the callback; the rethrow
                    // lets the FutureTask record the failure, and finally still posts a result.
                    mCancelled.set(true);
                    Log.e("ThreadTask", "run error "+tr.getMessage());
                    throw tr;
                } finally {
                    postResult(mResult);
                }

                return mResult;
            }
        };

        mFuture = new FutureTask<Result>(callable) {
            @Override
            protected void done() {
                super.done();
                // Only a future cancelled before call() ran reaches here with mTaskInvoked false;
                // otherwise call() has already posted.
                if (!mTaskInvoked.get()){
                    postResult(mResult);
                }
            }
        };

        if(mRunUIThread){
            // The future runs on the main looper, so doWork() executes on the main thread.
            mMainHandler.post(mFuture);
        }else {
            if(mExecutorService == null){
                mExecutorService = TaskExecutor.THREAD_POOL_EXECUTOR;
            }
            mExecutorService.execute(mFuture);
        }
    }

    private void postResult(Result result){
        Message message = mMainHandler.obtainMessage(MESSAGE_POST_RESULT,new TaskResult<Result>(this, result));
        message.sendToTarget();
    }

    private void finish(Result result){
        if(!mCancelled.get()){
            if (mResultCallback != null){
                mResultCallback.onResult(result);
            }
            if(mSuffixRunnable != null){
                mSuffixRunnable.run();
            }
        }
        mStatus = Status.FINISHED;
    }

    @Override
    public final void run() {
       mResult = doWork();
    }

    protected final void publishProgress(int currentValue){
        if (!mCancelled.get()) {
            mMainHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult<Integer>(this, currentValue)).sendToTarget();
        }
    }

    protected void onProgressUpdate(int currentValue){

    }

    /**
     * Wraps a Runnable in a Task with default options whose result is null.
     */
    public static Task build(Runnable runnable){
        return new Task() {
            @Override
            public final Object doWork() {
                runnable.run();
                return null;
            }
        };
    }

    public static Builder createBuilder(Runnable runnable){
        Task task = new Task() {
            @Override
            public final Object doWork() {
                runnable.run();
                return null;
            }
        };
        return createBuilder(task);
    }

    public static <T> Builder<T> createBuilder(Task<T> task){
        return new Builder<>(task);
    }

    public abstract Result doWork();

    /**
     * Each setter writes straight into the wrapped task's fields and build() returns that same
     * instance, so one Builder configures one task.
     */
    public static final class Builder<T>{

        private Task<T> mTask;

        static {
            ReportUtil.addClassCallTime(-1447803682);
        }

        private Builder(Task task) {
            this.mTask = task;
        }

        public final Builder withPrefixRunnable(Runnable runnable){
            mTask.mPrefixRunnable = runnable;
            return this;
        }

        public final Builder withSuffixRunnable(Runnable runnable){
            mTask.mSuffixRunnable = runnable;
            return this;
        }

        public final Builder withPriority(int priority){
            mTask.mExecutePriority = priority;
            return this;
        }

        public final Builder runUIThread(boolean isRun){
            mTask.mRunUIThread = isRun;
            return this;
        }

        public final Builder withExecutor(Executor executor){
            mTask.mExecutorService = executor;
            return this;
        }
        public final Builder withResultCallback(IResultCallback<T> resultCallback){
            mTask.mResultCallback = resultCallback;
            return this;
        }
        public final Task build(){
            return mTask;
        }
    }

    private static class InternalHandler extends Handler {

        static {
            ReportUtil.addClassCallTime(172747792);
        }

        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            // In the shown code msg.obj is a TaskResult built by postResult() or
            // publishProgress().
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.finish(result.mData);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate((int)result.mData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs a task with its result or progress value so handleMessage() can call back into the
     * right task.
     */
    private static class TaskResult<Data>{

        final Task mTask;
        final Data mData;

        static {
            ReportUtil.addClassCallTime(-65277473);
        }

        TaskResult(Task task, Data data) {
            this.mTask = task;
            this.mData = data;
        }
    }

}
