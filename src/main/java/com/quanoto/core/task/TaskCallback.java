package com.quanoto.core.task;

/**
 * Told when a background job begins and when it is done; both calls come from the thread that
 * runs the job.
 */
public interface TaskCallback {

    void onStart();

    void onFinish();
}
