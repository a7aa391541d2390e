/*
 * Moves UCC login results onto the main thread: onSuccess and onFail each capture their arguments
 * in a Runnable posted through TaskExecutor, and that Runnable calls the matching abstract notify
 * method, so subclasses implement notifySuccess and notifyFail and can update views there.
 */
package com.quanoto.modules.account.personal.activity;

import com.ali.user.open.ucc.UccCallback;

import java.util.Map;

import task.TaskExecutor;

public abstract class MainThreadUccCallback implements UccCallback {
    public abstract void notifySuccess(final String redirectUrl, final Map args);

    public abstract void notifyFail(final String redirectUrl, final int code, final String msg);

    @Override
    public void onSuccess(final String redirectUrl, final Map args) {
        // The call returns at once; notifySuccess runs later, once the main thread picks up the
        // posted Runnable.
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess(redirectUrl, args);
            }
        });
    }

    @Override
    public void onFail(final String redirectUrl, final int code, final String msg) {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                notifyFail(redirectUrl, code, msg);
            }
        });
    }
}
