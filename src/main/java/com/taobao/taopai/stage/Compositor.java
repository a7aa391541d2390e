/*
 * Contract for a compositor that can be closed, looked up for extensions by type, paused and
 * resumed, invalidated, and configured with a shard mask of the kind CompositorPolicySupport
 * tests.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.Extension;

import java.io.Closeable;

public interface Compositor extends Closeable {

    /**
     * Redeclared without IOException, so callers need not catch it.
     */
    @Override
    void close();

    @Deprecated
    Composition0 getComposition();

    <T extends Extension> T getExtension(Class<T> type);

    void onPause();

    void onResume();

    void setInvalidate();

    @Deprecated
    void setVideoFrame(int textureId, int timestamp);

    @Deprecated
    void setVideoTransform(int numFrames, int width, int height, boolean hflip, float[] matrix);

    void setShardMask(int shardMask);
}
