// Stand-in for the Tixel camera SDK's characteristics interface (a device SDK, not in the app):
// the camera's properties read by numeric key.
package com.taobao.tixel.android.camera;

public interface CameraCharacteristicSet {

    boolean getBoolean(int key);

    int getInteger(int key);

    /** The property stored under the key (5: the stream configuration map), as the type asked for. */
    <T> T getObject(int key);
}
