package com.quanoto.minapp;

/**
 * Whether a mini app has shown its error page in this run of the app (the page-load proxy records it), so that
 * the mini-app entry page can send the user straight to the web page instead.
 */
public final class MiniAppErrorState {

    private static volatile boolean miniAppError;

    private MiniAppErrorState() {
    }

    public static void setMiniAppError() {
        miniAppError = true;
    }

    public static boolean hasMiniAppError() {
        return miniAppError;
    }
}
