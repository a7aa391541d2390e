// Stand-in for the Tixel camera SDK's capture parameters (a device SDK, not in the app): integer
// parameters of the open camera by numeric key.
package com.taobao.tixel.api.android.camera;

public interface CaptureParameterSet {

    int getInteger(int key);

    /** False when the camera has no parameter under the key. */
    boolean setInteger(int key, int value);
}
