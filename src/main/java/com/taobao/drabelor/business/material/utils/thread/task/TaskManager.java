/*
 * Holds started tasks in a deque that is touched only on the main thread, and passes them to
 * realStart() while the shared pool's queue has room. Each submission starts at most one task at
 * once. The rest wait until the pool queue drains, when onDecrease() triggers a batch start.
 */
package com.taobao.drabelor.business.material.utils.thread.task;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayDeque;

public class TaskManager implements TaskExecutor.QueueSizeChangedListener{

    private final ArrayDeque<Task<?>> mTasks = new ArrayDeque<>();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Runnable mBatScheduleRunnable = new Runnable() {
        @Override
        public void run() {
            // The batch runs only when the pool queue holds fewer than 64; with 10 queued there
            // and 100 waiting here, 64 tasks start and 36 remain.
            if(mTasks.size() > 0 && TaskExecutor.getBlockingQueueSize() < ExecutorConfig.BLOCKINGQUEUE_SIZE/2){
                final int batchSize = ExecutorConfig.BLOCKINGQUEUE_SIZE/2;
                int i = 0;
                while (i < batchSize){
                    if (!scheduleOne()){
                        break;
                    }
                    i++;
                }
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-1155867482);
        ReportUtil.addClassCallTime(1226978048);
    }

    private static final class Holder {
        static {
            ReportUtil.addClassCallTime(1136970634);
        }

        private static final TaskManager INSTANCE = new TaskManager();
    }

    static TaskManager getInstance() {
        return Holder.INSTANCE;
    }


    private TaskManager() {
        TaskExecutor.registerQueueSizeChangedListener(this);
    }

    void submit(final Task task){

        // Posting keeps every deque access on the main thread, where realStart() is also called.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTasks.offer(task);
                schedule();
            }
        });

    }

    void cancel(final Task task){

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTasks.remove(task);
            }
        });

    }

    private void schedule(){
        // With 127 or more queued in the pool, the task stays in the deque until onDecrease()
        // triggers a batch.
        if(TaskExecutor.getBlockingQueueSize() < ExecutorConfig.BLOCKINGQUEUE_SIZE - 1){
            scheduleOne();
        }
    }

    private boolean scheduleOne(){
        boolean result = false;
        Task<?> task = mTasks.poll();
        if(task != null){
            task.realStart();
            result = true;
        }
        return result;
    }

    @Override
    public void onIncrease() {

    }

    @Override
    public void onDecrease() {
        // Removing before posting collapses a burst of notifications from worker threads into one
        // pending batch run.
        mMainHandler.removeCallbacks(mBatScheduleRunnable);
        mMainHandler.post(mBatScheduleRunnable);
    }
}
