/*
 * Keeps one process-wide list of upload tasks, stores each task as its own file in a cache
 * directory, and tells registered listeners about progress, errors, removals, completions and
 * task-count changes. initialize must run before get returns anything but null, and the
 * constructor reloads the cached tasks at that point. Adding a local task creates a TaskModel,
 * writes it to the cache, puts it at the head of the list and subscribes a TaskSubscriber to the
 * upload Single. On success the task leaves both the list and the cache; on failure it stays there
 * with status 3 so retry can reuse it.
 */
package com.taobao.drabelor.business.module.upload;

import com.taobao.taopai.business.module.upload.UploadObservables;

import io.reactivex.schedulers.Schedulers;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.drabelor.business.util.Encrypt;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;

public class TaskManager {
    /**
     * This synchronized list is also what getTasks hands out. Newly added tasks go to index 0,
     * while cached tasks are appended in the order listFiles returns them.
     */
    private final List<TaskModel> tasks = Collections.synchronizedList(new ArrayList<TaskModel>());
    /**
     * Holds no nulls and no duplicates, as addTaskListener ensures. Only dispatchOnTaskCompleted
     * copies this list before looping; the other dispatch methods index into the live list.
     */
    private final List<TaskListener> listeners = Collections.synchronizedList(new ArrayList<TaskListener>());
    /**
     * New task ids follow the highest id read back from the cache, and start at 1 when none is
     * read.
     */
    private final AtomicInteger counter = new AtomicInteger();
    /**
     * The cache directory, holding one serialized TaskModel per file, with file names from
     * genNameForTask.
     */
    private File parentFile;

    /**
     * Assigned once by initialize and never replaced after that.
     */
    private static TaskManager INSTANCE;

    /**
     * Reads the cache directory on the calling thread, so the first initialize call does disk I/O.
     */
    private TaskManager(File cacheDir) {
        parentFile = cacheDir;
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        getTasksFromCache();
    }

    /**
     * Because the method is synchronized, concurrent first calls create only one instance. Any
     * later call, even with a different directory, is ignored.
     */
    public static synchronized void initialize(File cacheDir) {
        if (INSTANCE == null) {
            INSTANCE = new TaskManager(cacheDir);
        }
    }

    private void taskError(ShareVideoInfo video, Throwable e) {
        dispatchOnError(video, e);
    }

    /**
     * The task is removed before dispatching, so the count sent by dispatchOnTaskCompleted already
     * leaves it out. The removal relies on TaskModel's equals.
     */
    public void taskCompleted(TaskModel taskModel) {
        tasks.remove(taskModel);
        removeCache(taskModel);
        dispatchOnTaskCompleted(taskModel);
    }

    /**
     * Files that fail to read are skipped, and readFromCache deletes files that hold a
     * non-TaskModel object. Each loaded task gets status 4 whatever state was stored. If the ids
     * read are 3 and 7, counter ends at 7 and the next addTask uses 8.
     */
    public synchronized void getTasksFromCache() {
        File[] files = parentFile.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            TaskModel taskModel = readFromCache(file);
            if (taskModel != null ) {
                taskModel.status = 4;
                tasks.add(taskModel);
                if (taskModel.id > counter.get()) {
                    counter.set(taskModel.id);
                }
            }
        }
    }

    public synchronized void removeTaskById(int taskId) {
        TaskModel task = null;
        // Iterating a synchronizedList needs the list's own lock. The method's synchronized
        // modifier locks the TaskManager, which is a different lock.
        synchronized (tasks) {
            for (TaskModel model :tasks ) {
                if (model.id == taskId) {
                    task = model;
                    break;
                }
            }
        }
        // An unknown id does nothing and sends no event. A found task leaves the list, listeners
        // get onTaskRemove and the new count, and then its cache file is deleted.
        if (task != null) {
            tasks.remove(task);
            dispatchOnTaskRemove(task.video);
            removeCache(task);
        }
    }


    public synchronized int getTaskCount() {
        return tasks.size();
    }

    /**
     * Returns the live synchronized list rather than a copy, so callers that iterate it should
     * lock on it.
     */
    public List<TaskModel> getTasks() {
        return tasks;
    }

    /**
     * 更新任务的进度
     *
     * @param video
     * @param progress
     */
    public synchronized void updateProgress(ShareVideoInfo video, int progress) {
        // Updates with a null video are dropped, and the progress value is passed on unchecked.
        if(video==null){
            return;
        }
        dispatchOnProgress(video, progress);
    }


    private void dispatchOnTaskCompleted(TaskModel taskModel) {
        if(taskModel==null||taskModel.video==null){
            return;
        };
        // Listeners can add or remove listeners inside the callback without disturbing this loop,
        // because it runs over the snapshot.
        List<TaskListener> snapshot = new ArrayList<TaskListener>(listeners);
        int listenerSize = snapshot.size();
        for (int i = 0; i < listenerSize; i++) {
            TaskListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onTaskCompleted(taskModel.video);
            }
        }
        // This count is taken after taskCompleted has already removed the task.
        dispatchOnTaskCountChanged(tasks.size());
    }

    private void dispatchOnTaskCountChanged(int count) {
        Log.d("DrabeLor_TaskManager", "dispatchOnTaskCountChanged() called with: count = [" + count + "]");
        int listenerSize = listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onTaskCountChanged(count);
            }
        }
    }

    private void dispatchOnError(ShareVideoInfo video, Throwable throwable) {
        // Errors with no video are dropped, so no listener hears of them.
        if(video==null){
            return;
        }
        int listenerSize = listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onError(video, throwable);
            }
        }
    }

    private void dispatchOnProgress(ShareVideoInfo video, int progress) {
        int listenerSize = listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onProgress(video, progress);
            }
        }
    }

    private void dispatchOnTaskRemove(ShareVideoInfo video) {
        if(video==null){
            return;
        }
        int listenerSize = listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onTaskRemove(video);
            }
        }
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * Returns without starting anything when the video is null or the task is a duplicate.
     * Otherwise the task is cached and listed, its upload starts, and listeners get the new count.
     */
    public void addLocalTaskForShareMain(ShareVideoInfo shareVideoInfo, PublishTracker upload) {
        TaskModel taskModel = addTask(shareVideoInfo, null);
        if (taskModel == null) {
            return;
        }
        startUpload(taskModel, upload);
        dispatchOnTaskCountChanged(tasks.size());
    }

    private void startUpload(TaskModel taskModel, PublishTracker upload) {
        // Status 1 is set before subscribing. retry passes through here too, so the same TaskModel
        // goes back to status 1.
        taskModel.status = 1;
        UploadObservables.forWeitao(this, taskModel.video, upload).subscribe(new TaskSubscriber(taskModel));
    }

    private TaskModel addTask(ShareVideoInfo video, List<VideoTagInfo> selectedTags) {
        if (video == null) {
            return null;
        }
        // The id is taken before the duplicate check, so a rejected duplicate still uses one up.
        // With counter at 7, a duplicate moves it to 8, and the next accepted task gets 9.
        TaskModel taskModel = TaskModel.create(counter.incrementAndGet(), video, selectedTags);
        if (tasks.contains(taskModel)) {
            return null;
        }
        // The cache is written before the list insert, and a failed write only logs, so the task
        // is still listed.
        addTaskToCache(taskModel);
        tasks.add(0, taskModel);
        return taskModel;
    }

    public void addTaskListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        // Registering the same listener again has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTaskListener(TaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * Removes every listener, including ones that other callers registered.
     */
    public void clearTaskListener() {
        listeners.clear();
    }




    /**
     * Returns null until initialize has run.
     */
    public static TaskManager get() {
        return INSTANCE;
    }

    private static String genNameForTask(TaskModel task) {
        if (task != null && task.video != null) {
            // The file name depends only on the local video path, so two tasks with the same path
            // share one cache file.
            return Encrypt.md5(task.video.mLocalVideoPath);
        }
        return "";
    }

    public void addTaskToCache(TaskModel taskModel) {
        if (taskModel == null || taskModel.video == null) {
            return;
        }
        // Overwrites any existing file for the same path.
        saveToCache(new File(parentFile, genNameForTask(taskModel)), taskModel);
    }


    public synchronized void syncTasksToCache() {
        // The copy is taken on the calling thread, and the writes then run on the io scheduler.
        // The method returns before any file is written, and errors are only logged.
        Observable.fromIterable(new ArrayList<TaskModel>(tasks)).subscribeOn(Schedulers.io()).subscribe(new Observer<TaskModel>() {

            @Override
            public void onComplete() {
                Log.d("DrabeLor_TaskManager", "syncTasksToCache onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("DrabeLor_TaskManager", " syncTasksToCache onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(TaskModel taskModel) {
                addTaskToCache(taskModel);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * On an IO or class-loading error this returns null and keeps the file. The file is deleted
     * only when it holds a readable object that is not a TaskModel.
     */
    private static TaskModel readFromCache(File file) {
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        TaskModel result = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            Object o = objectInputStream.readObject();
            if (o instanceof TaskModel) {
                result = (TaskModel) o;
            } else {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream wrapped inside it, so
            // the raw stream is closed directly only when the wrapper was never built.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private static void saveToCache(File file, TaskModel taskModel) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // FileOutputStream truncates any existing file before the new object is written.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(taskModel);
        } catch (IOException e) {
            Log.e("DrabeLor_TaskManager", "failed to save file", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    Log.e("DrabeLor_TaskManager", "failed to close file", e);
                }
            }
        }
    }

    private void removeCache(TaskModel taskModel) {
        // The delete result is ignored, so a missing file is a silent no-op.
        new File(parentFile, genNameForTask(taskModel)).delete();
    }

    public void retry(TaskModel taskModel) {
        if (taskModel == null || taskModel.video == null) {
            return;
        }
        // Reuses the same TaskModel and id, passes no tracker, and does not add the task to the
        // list or the cache again.
        startUpload(taskModel, null);
    }

    public class TaskSubscriber implements SingleObserver<ShareVideoInfo> {

        TaskModel taskModel;

        public TaskSubscriber(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        /**
         * The task stays in the list and the cache after a failure, which is what lets retry find
         * it.
         */
        @Override
        public void onError(Throwable e) {
            Log.e("DrabeLor_TaskManager", "onError: ", e);
            taskModel.status = 3;
            if (e instanceof TaskThrowable) {
                Log.e("DrabeLor_TaskManager", "本地文件不存在！上传失败");
            }
            taskError(taskModel.video, e);

        }

        @Override
        public void onSuccess(ShareVideoInfo videoInfo) {
            Log.d("DrabeLor_TaskManager", "onNext: ");
            // Reports 100 with the video returned by the upload, which need not be
            // taskModel.video. Completion listeners then get taskModel.video.
            TaskManager.this.dispatchOnProgress(videoInfo, 100);
            Log.e("DrabeLor_TaskManager", "****onCompleted: ");
            taskCompleted(taskModel);
        }
    }
}
