package com.bradelor.player.play.flutter;

/**
 * Sends a native player's events to its Flutter page: initialized, prepared (with the duration),
 * started (with the video size), progress, size changes, completion and errors.
 */
public interface IFlutterPlayerController {

    boolean isInitialMute();

    void startTimeOut();

    void sendInitialized();

    void sendPrepare(double duration);

    void sendStarted(int width, int height);

    void sendProgress(double progress);

    void updateSize(int width, int height);

    void sendCompleted();

    void sendError(String errorDesc);
}
