package com.netease.epay.sdk.face.view;

/** A countdown shown on the face page: shown or hidden, counting from its maximum time by the given progress. */
public interface CountdownView {

    void hide();

    void show();

    int getMaxTime();

    void setProgress(float progress);
}
