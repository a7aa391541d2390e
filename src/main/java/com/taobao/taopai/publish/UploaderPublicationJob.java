/*
 * Runs the uploads for every artifact of one publication and merges the artifacts' states into one
 * publication state. The constructor creates one artifact job per task, in the same index order.
 * start registers the callback and queues each task with the uploader, which delivers its
 * callbacks on the given handler. Artifact events come back through onArtifactJobUpdate or
 * onArtifactJobFinish. cancel asks the uploader to cancel every task.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTask;

import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Cancellable;

import uploader.Uploader;

class UploaderPublicationJob implements PublicationStatus, Cancellable
{
    private final UploaderPublication publication;

    private final List<UploaderArtifactJob> artifactJobs;

    private final Uploader uploaderManager;

    private JobCallback callback;

    private int state = 0;

    public UploaderPublicationJob(Uploader uploaderManager, UploaderPublication publication) {
        this.uploaderManager = uploaderManager;
        this.publication = publication;
        List<UploaderTask> artifacts = publication.getArtifacts();
        final int artifactCount = artifacts.size();
        UploaderArtifactJob[] builder = new UploaderArtifactJob[artifactCount];
        for (int i = 0; i < artifactCount; ++i) {
            builder[i] = new UploaderArtifactJob(i, artifacts.get(i), this);
        }
        this.artifactJobs = Arrays.asList(builder);
    }

    @JobState
    private int getMergedJobState() {
        int pending = 0;
        int cancel = 0;
        int error = 0;
        int waiting = 0;
        for (UploaderArtifactJob job : artifactJobs) {
            int jobState = job.getState();
            switch (jobState) {
                case -2:
                    cancel += 1;
                    break;
                case -1:
                    error += 1;
                    break;
                case 1:
                    break;
                case 0:
                    waiting += 1;
                    break;
                case 2:
                case 3:
                    pending += 1;
                    break;
            }
        }
        if (pending + waiting == 0) {
            // all jobs finished
            if (cancel > 0) {
                return -2;
            } else if (error > 0) {
                return -1;
            } else {
                return 1;
            }
        } else if (waiting == artifactJobs.size()) {
            // waiting
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void cancel() {
        for (UploaderArtifactJob job : artifactJobs) {
            uploaderManager.cancelAsync(job.getArtifact());
        }
    }

    @Override
    public PublicationException getException() {
        // Returns the exception of the lowest-index failed artifact, or null when none failed.
        for (UploaderArtifactJob job : artifactJobs) {
            PublicationException exception = job.getException();
            if (exception != null) {
                return exception;
            }
        }
        return null;
    }

    public void onArtifactJobFinish(UploaderArtifactJob job) {
        // The update is sent before the state is recomputed, so this call still exposes the
        // previous merged state.
        callback.onJobUpdate(this);
        this.state = getMergedJobState();
        if (isFinished(this.state)) {
            callback.onJobFinish(this);
        }
    }

    public void onArtifactJobUpdate(UploaderArtifactJob job) {
        // Any non-terminal artifact event marks the publication running, including an artifact
        // going back to waiting.
        this.state = 2;
        callback.onJobUpdate(this);
    }

    public void start(JobCallback callback, Handler handler) {
        // start may run only once, and it must run before any artifact callback, because both
        // notify methods use callback.
        if (this.callback != null) {
            throw new IllegalStateException();
        }
        this.callback = callback;
        for (UploaderArtifactJob job : artifactJobs) {
            uploaderManager.uploadAsync(job.getArtifact(), job, handler);
        }
    }

    /**
     * Terminal states are -2 canceled, -1 failure and 1 success.
     */
    public static boolean isFinished(@JobState int state) {
        switch (state) {
            case -2:
            case -1:
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public List<UploaderArtifactJob> getArtifacts() {
        return artifactJobs;
    }

    @Override
    public String getId() {
        return publication.getId();
    }

    public UploaderPublication getPublication() {
        return publication;
    }

    @Override
    public int getState() {
        return this.state;
    }
}
