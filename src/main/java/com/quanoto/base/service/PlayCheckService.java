package com.quanoto.base.service;

/** The check before a video plays on the network the device is on. */
public interface PlayCheckService {

    /**
     * How the check ended: play, or do not. Its pages name the two answers three ways (start /
     * fail, check passed / failed, confirm / cancel); the checker gives the first, which hands on
     * to the others.
     */
    interface PlayCheckCallback {
        default void onPlayStart() {
            onCheckPassed();
        }

        default void onCheckPassed() {
            onConfirm();
        }

        default void onConfirm() {
        }

        default void onPlayFail() {
            onCheckFailed();
        }

        default void onCheckFailed() {
            onCancel();
        }

        default void onCancel() {
        }
    }
}
