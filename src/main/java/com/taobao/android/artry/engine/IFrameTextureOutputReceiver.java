/*
 * A callback that receives an output TextureFrame together with an untyped companion object.
 */
package com.taobao.android.artry.engine;

import com.taobao.cameralink.framework.TextureFrame;

public interface IFrameTextureOutputReceiver {
    void onReceiveTexture(Object obj, TextureFrame texture);
}
