/*
 * Runs video transcodes for publish entries. addTask records the entry, marks it as saving and
 * hands the work to a background executor. There, transcode builds the source, the output path and
 * an optional time cut, then calls the transcoding library. Progress and the final result are
 * posted to the main thread, where every registered callback receives the same info object. The
 * task list is guarded by this object's lock, and removeTask drops an entry so that a running
 * transcode's result is discarded.
 */
package com.quanoto.modules.seeding.video;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.netease.transcoding.TranscodingAPI;
import com.netease.transcoding.TranscodingNative;
import com.quanoto.modules.seeding.videoedit.model.EditParams;
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration;

import java.util.ArrayList;
import java.util.List;

import app.util.StorageUtils2;
import task.TaskExecutor;

/**
 * Transcodes edited videos one task at a time and tells every callback on the main thread how a
 * task stands: status 1 while saving (with transProgress), 2 when saved (transFilePath set), 3
 * when it failed.
 */
public final class PublishVideoTranscodeManager {

    private static final PublishVideoTranscodeManager sInstance = new PublishVideoTranscodeManager();

    private final List<ValueCallback<PublishVideoIdeaInfo>> mCallbacks = new ArrayList<>();
    /**
     * Entries still being transcoded. An entry leaves on success, on failure or through
     * removeTask, and transcode checks membership before it reports a result.
     */
    private final List<PublishVideoIdeaInfo> mTasks = new ArrayList<>();

    public static PublishVideoTranscodeManager get() {
        return sInstance;
    }

    public void addCallback(ValueCallback<PublishVideoIdeaInfo> callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(ValueCallback<PublishVideoIdeaInfo> callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Starts transcoding the info's video (cut to its edit window). A task already added is left
     * as it is.
     */
    public synchronized void addTask(final PublishVideoIdeaInfo info) {
        // Membership uses the info's equals, so adding an entry that is already running starts no
        // second transcode.
        if (info == null || mTasks.contains(info)) {
            return;
        }
        mTasks.add(info);
        // Status and progress are reset and announced before the work is queued, so callbacks see
        // status 1 at 0 right away.
        info.setStatus(1);
        info.setTransProgress(0);
        notifyStatus(info);
        // The transcode runs on the executor, not on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                transcode(info);
            }
        });
    }

    public synchronized void removeTask(PublishVideoIdeaInfo info) {
        // The library's process is stopped only for an entry that is still saving. The removal
        // also makes transcode skip its final report.
        if (info != null && mTasks.remove(info) && info.getStatus() == 1) {
            TranscodingAPI.getInstance().stopVODProcess();
        }
    }

    private void transcode(final PublishVideoIdeaInfo info) {
        String source = info.getVideo() != null ? info.getVideo().getPath() : null;
        // The output is named from the entry's id, e.g. id 42 gives trans_42.mp4 under the storage
        // helper's "video" location.
        String outPath = StorageUtils2.getFilePath("video", "trans_" + info.getId() + ".mp4");
        // Stays -1 when the source or the output path is missing, and that reports as a failure
        // (status 3).
        int ret = -1;
        if (!TextUtils.isEmpty(source) && outPath != null) {
            TranscodingAPI.TranSource tranSource = new TranscodingAPI.TranSource();
            tranSource.setFilePaths(new String[]{source});
            tranSource.setAudioVolume(1.0f);
            TranscodingAPI.TranOut out = new TranscodingAPI.TranOut();
            out.setFilePath(outPath);
            out.setCallBack(new TranscodingNative.NativeCallBack() {
                @Override
                public void progress(int index, int percent) {
                    // Only increases are stored and announced, so repeated or lower percents from
                    // the library send no update.
                    if (percent > info.getTransProgress()) {
                        info.setTransProgress(percent);
                        notifyStatus(info);
                    }
                }
            });
            TranscodingAPI.TranscodePara para = new TranscodingAPI.TranscodePara();
            para.setSource(tranSource);
            para.setOut(out);
            EditParams editParams = info.getEditParams();
            VideoEditDuration window = editParams != null ? editParams.getEditDuration() : null;
            // A cut is applied only when end is after start. E.g. start 2000 and end 7000 give a
            // cut that starts at 2000 and lasts 5000, in the window's own units, narrowed to int.
            if (window != null && window.getEndDuration() > window.getStartDuration()) {
                TranscodingAPI.TranTimeCut cut = new TranscodingAPI.TranTimeCut();
                cut.setStart((int) window.getStartDuration());
                cut.setDuration((int) (window.getEndDuration() - window.getStartDuration()));
                para.setTimeCut(cut);
            }
            // Blocks this background thread until the library returns; 0 means success.
            ret = TranscodingAPI.getInstance().VODProcess(para);
        }
        // The result is applied under the lock, so it cannot interleave with removeTask.
        synchronized (this) {
            // An entry removed in the meantime gets no final status and no notification.
            if (!mTasks.contains(info)) {
                return;
            }
            if (ret == 0) {
                info.setTransFilePath(outPath);
                // Progress is set to 100 on success, even if the last reported percent was lower.
                info.setTransProgress(100);
                info.setStatus(2);
            } else {
                info.setStatus(3);
            }
            mTasks.remove(info);
            notifyStatus(info);
        }
    }

    private void notifyStatus(final PublishVideoIdeaInfo info) {
        TaskExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback list is copied on each run, so a callback can add or remove
                // callbacks while it is being called.
                for (ValueCallback<PublishVideoIdeaInfo> callback : new ArrayList<>(mCallbacks)) {
                    callback.onReceiveValue(info);
                }
            }
        });
    }
}
