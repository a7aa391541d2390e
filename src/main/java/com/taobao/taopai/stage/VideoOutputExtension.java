/*
 * Extension that routes a consumer to the host's capture output. The cast to TextureOutputLink
 * runs inside the queued task, so a consumer of another type fails there, not in setImageConsumer.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

public class VideoOutputExtension extends AbstractExtension {
    private ExtensionHost host;

    public VideoOutputExtension(ExtensionHost host) {
        this.host = host;
    }

    public void setImageConsumer(DeviceImageConsumer consumer) {
        host.getCommandQueue().enqueue(() -> host.setCaptureOutput((TextureOutputLink)consumer));
    }
}
