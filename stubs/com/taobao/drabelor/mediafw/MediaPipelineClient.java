// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's transcoder and players call.
package com.taobao.drabelor.mediafw;

import com.taobao.tixel.api.function.Supplier;

/** Told what a pipeline's nodes do: errors, completion, progress (seconds) and state changes. */
public interface MediaPipelineClient {

    void onError(MediaPipeline pipeline, MediaPipelineException e);

    void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int result);

    void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress);

    void onStateTransition(MediaPipeline pipeline);
}
