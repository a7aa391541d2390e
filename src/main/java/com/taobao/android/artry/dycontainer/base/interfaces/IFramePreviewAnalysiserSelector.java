/*
 * Declares one lookup from an analysis-frame name to a frame preview analyser.
 */
package com.taobao.android.artry.dycontainer.base.interfaces;

import androidx.annotation.Keep;

import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;

@Keep
public interface IFramePreviewAnalysiserSelector {
     IFramePreviewAnalysiser select(String analysisFrame);
}
