// Stand-in for the Tixel media SDK's image consumer type (com.taobao.tixel.api.mediafw.DeviceImageConsumer);
// a device SDK that is not part of this build.
package com.taobao.tixel.api.mediafw;

/** Something that takes the images (textures) a compositor renders, such as a recorder's video input. */
public interface DeviceImageConsumer {
}
