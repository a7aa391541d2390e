/*
 * Forwards calls to the TaskManager singleton, after initializing it with the work directory that
 * TPFileUtils gives for the context. Almost every method passes its arguments straight on.
 * transform converts task models into the beans the publish page uses.
 */
package com.taobao.drabelor.business.module.upload;

import com.taobao.taopai.business.module.upload.UploadObservables;

import android.content.Context;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.request.upload.UploadTaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public class UploadManagerClient {

    private final TaskManager impl;

    public UploadManagerClient(Context context) {
        // This call must come before get, or impl would be null. Later clients reuse the first
        // instance and its directory.
        initialize(context);
        impl = TaskManager.get();
    }


    public static void initialize(Context context) {
        TaskManager.initialize(TPFileUtils.getTaskManagerWorkDir(context));
    }


    /**
     * 任务适配器，适配发布页的任务数据Bean
     *
     * @param tasks
     * @return
     */
    public List<UploadTaskModel.UploadTaskBean> transform(List<TaskModel> tasks) {
        List<UploadTaskModel.UploadTaskBean> beans = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            TaskModel model = tasks.get(i);
            UploadTaskModel.UploadTaskBean bean = new UploadTaskModel.UploadTaskBean();
            bean.localVideoPath = model.video.mLocalVideoPath;
            bean.coverImg = "file://" + model.video.mLocalVideoCoverPath;
            // Splits the duration into minutes and seconds behind a fixed hour field. For example,
            // 125 becomes "00:02:05", and 6000 becomes "00:100:00".
            bean.duration = "00:"
                    + String.format("%02d", model.video.mDuration / 60) + ":"
                    + String.format("%02d", model.video.mDuration % 60);
            // Every bean uses a fixed width of 504, and the height below is scaled to match it.
            bean.width = 504 + "";
            bean.title = model.video.mTitle;
            // Both status texts are fixed review labels, whatever model.status holds.
            bean.pushStatusDesc = "审核中";
            bean.statusDesc = "审核中";
            // The key is the local path, which is also what the cache file names are derived from.
            bean.taskKey = bean.localVideoPath;
            if (model.video.width <= 0 || model.video.height <= 0) {
                Log.e("UploadManager", "video size not set, assuming 1:1");
                bean.height = bean.width;
            } else {
                // The multiplication happens before the integer division so the ratio keeps its
                // precision. For a 1080×1920 video this gives 504*1920/1080 = 896.
                bean.height = "" + 504 * model.video.height / model.video.width;
            }
            // Any videoType other than 1 leaves the bean's videoType unset.
            if (model.video.videoType == 1) {
                bean.videoType = "material";
            }
            beans.add(bean);
        }
        return beans;
    }


    public void addLocalTask(ShareVideoInfo video, PublishTracker upload) {
        impl.addLocalTaskForShareMain(video, upload);
    }





    public void addTaskListener(TaskListener listener) {
        impl.addTaskListener(listener);
    }


    public int getTaskCount() {
        return impl.getTaskCount();
    }


    public List<TaskModel> getTasks() {
        return impl.getTasks();
    }


    public Single<ShareVideoInfo> newWeitaoUpload(ShareVideoInfo video, final PublishTracker upload) {
        // The returned Single is not registered as a task, so the upload gets no list entry or
        // cache file.
        return UploadObservables.forWeitao(impl,video,upload);
    }



    public void persist() {
        // Returns at once, while the files are rewritten in the background.
        impl.syncTasksToCache();
    }


    public void removeTaskById(int taskId) {
        impl.removeTaskById(taskId);
    }


    public void removeTaskListener(TaskListener listener) {
        impl.removeTaskListener(listener);
    }


    public void retry(TaskModel taskModel) {
        impl.retry(taskModel);
    }


}
