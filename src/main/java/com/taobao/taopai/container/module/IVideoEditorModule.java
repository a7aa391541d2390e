package com.taobao.taopai.container.module;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * What the video editor asks of a module panel: its enter and hide animations (with their
 * durations), commit or rollback of its edits, and activity results.
 */
public interface IVideoEditorModule {

    Animation getEnterAnimation();

    long getEnterDuration();

    Animation getHideAnimation();

    long getHideDuration();

    void commit();

    void rollback();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
