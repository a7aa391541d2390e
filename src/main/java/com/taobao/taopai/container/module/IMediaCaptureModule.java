package com.taobao.taopai.container.module;

import android.content.Intent;

import com.taobao.drabelor.media.task.SequenceBuilder;

/**
 * What the record page asks of a custom module: state updates, the recorded sequence when the
 * recording completes, and activity results (as the record container's own capture module base).
 */
public interface IMediaCaptureModule {

    void updateState(String state, Object value);

    void complete(SequenceBuilder builder);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
