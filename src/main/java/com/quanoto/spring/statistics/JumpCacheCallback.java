package com.quanoto.spring.statistics;

import com.quanoto.core.task.TaskCallback;

/**
 * Told when a jump-cache load or save of {@link BaseDotBuilder} is done: onFinish hands on to
 * onLoaded (after a load) and onComplete (after either). Both run on the background task.
 */
public class JumpCacheCallback implements TaskCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        onLoaded();
        onComplete();
    }

    public void onLoaded() {
    }

    public void onComplete() {
    }
}
