// Stand-in for the Taopai media SDK's texture link (com.taobao.taopai.mediafw.TextureOutputLink); the SDK is a
// device SDK that is not part of this build.
package com.taobao.taopai.mediafw;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.opengl.Texture;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

/**
 * Receives each texture a compositor renders, on the compositor's command queue; the receiver
 * releases the texture reference when done with it.
 */
public interface TextureOutputLink extends DeviceImageConsumer {

    void write(DefaultCommandQueue commandQueue, AtomicRefCounted<Texture> texture, long outputTime);
}
