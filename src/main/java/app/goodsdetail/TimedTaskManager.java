/*
 * Process-wide scheduler driven by one 100 ms CountDownTimer, started when the singleton is built.
 * Tasks are grouped by getKey, the interval for their updateRemaining calls. Each task stores an
 * absolute due time on the manager's own elapsed-time clock. Every tick advances that clock and
 * walks copies of the lists. It calls onExpire on due tasks and updateRemaining on the rest when
 * the clock is a multiple of their key.
 */
package app.goodsdetail;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时任务管理类
 */
public class TimedTaskManager {
    public volatile static TimedTaskManager instance = null;
    public Map<Long, List<TimedTask>> timedTasks = new ConcurrentHashMap();
    /**
     * Advances only in 100 ms steps, one per tick, so delays are measured in ticks rather than
     * wall time.
     */
    public long elapsedTime = 0l;

    /**
     * Uses double-checked locking. The volatile field makes the published instance visible to
     * other threads.
     */
    public static TimedTaskManager getInstance(){
        if(instance == null){
            synchronized (TimedTaskManager.class){
                if(instance == null){
                    instance = new TimedTaskManager();
                }
            }
        }
        return instance;
    }
    public TimedTaskManager(){
        startTimer();
    }
    public abstract static class TimedTask{
        public long taskTime;
        // 任务触发自定义间隔
        public abstract long getDelay();
        // 任务触发间隔
        public abstract long getKey();
        public abstract void updateRemaining(long remainingTime);
        public abstract void onExpire();
        public abstract int getId();

    }

    public void add(TimedTask timedTask) {
        // A key of zero is rejected because each tick takes elapsedTime modulo the key.
        if(timedTask == null || timedTask.getKey() == 0){
            return;
        }

        long key = timedTask.getKey();
        List<TimedTask> list;
        if (timedTasks.get(key) != null) {
            list = timedTasks.get(key);
        } else {
            list = new ArrayList<>();
            timedTasks.put(key, list);
        }

        // The due time is relative to the current clock: a task added at 500 with delay 3000 is
        // due at 3500. Adding the same task again resets this time, even though the list keeps a
        // single entry for equal tasks.
        timedTask.taskTime = elapsedTime + timedTask.getDelay();

        if (!list.contains(timedTask)) {
            list.add(timedTask);
        }
    }

    /**
     * Scans every interval group and removes all tasks with this id, not just the first one found.
     */
    public void removeById(int id){
        for (List<TimedTask> list : timedTasks.values()) {
            Iterator<TimedTask> iterator = list.iterator();
            while(iterator.hasNext()){
                TimedTask timedTask = iterator.next();
                if(timedTask.getId() == id){
                    iterator.remove();
                }
            }

        }
    }

    public void remove(TimedTask timedTask) {
        if(timedTask == null || timedTask.getKey() == 0){
            return;
        }

        long key = timedTask.getKey();
        if(timedTasks.get(key) != null){
            timedTasks.get(key).remove(timedTask);
        }
    }

    public final void startTimer(){
        // Runs for Integer.MAX_VALUE milliseconds, about 24.9 days, with a tick every 100 ms.
        new CountDownTimer(Integer.MAX_VALUE, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                elapsedTime += 100;
                if (timedTasks.size() == 0) {
                    return;
                }

                // Iterating over copies lets onExpire and updateRemaining add or remove tasks
                // without altering the lists being walked.
                Map<Long, List<TimedTask>> map = new HashMap<>(timedTasks.size());
                Set<Long> keys = timedTasks.keySet();
                for (Long key : keys) {
                    List<TimedTask> list = timedTasks.get(key);
                    List<TimedTask> listClone = new ArrayList<>(list.size());
                    listClone.addAll(list);
                    map.put(key, listClone);
                }

                Set<Map.Entry<Long, List<TimedTask>>> mapEntrys = map.entrySet();
                for (Map.Entry<Long, List<TimedTask>> mapEntry : mapEntrys) {
                    for (Iterator<TimedTask> it = mapEntry.getValue().iterator(); it.hasNext(); ) {
                        TimedTask task = it.next();
                        if (task.taskTime <= elapsedTime) {
                            task.onExpire();
                            it.remove();
                        } else if (elapsedTime % mapEntry.getKey() == 0) {
                            task.updateRemaining(task.taskTime - elapsedTime);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }

        }.start();
    }
}
