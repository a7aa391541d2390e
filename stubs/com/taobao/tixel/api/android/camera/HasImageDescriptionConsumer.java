// Stand-in for the Tixel camera SDK's marker of a preview target that wants the camera's image description
// (com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer): the camera hands each description to it.
package com.taobao.tixel.api.android.camera;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.tixel.api.function.Consumer;

public interface HasImageDescriptionConsumer {

    Consumer<ImageDescription> getImageDescriptorConsumer();
}
