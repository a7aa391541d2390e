// Stand-in for the Tixel camera SDK's camera2 characteristics set (a device SDK, not in the app): the
// android.hardware.camera2 characteristics of one camera, read by key as CameraCharacteristics1 reads a
// legacy camera's parameters.
package com.taobao.tixel.android.camera.v2;

import android.hardware.camera2.CameraCharacteristics;

import com.taobao.tixel.android.camera.CameraCharacteristicSet;

public class CameraCharacteristicSet2 implements CameraCharacteristicSet {

    public final String id;

    public final CameraCharacteristics chara;

    public CameraCharacteristicSet2(String id, CameraCharacteristics chara) {
        this.id = id;
        this.chara = chara;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return chara.get(key);
    }

    /** Key 1: a flash unit is available (absent counts as none). Other keys: false. */
    @Override
    public boolean getBoolean(int key) {
        if (key == 1) {
            return Boolean.TRUE.equals(chara.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        }
        return false;
    }

    /** Key 2: the camera API (2); key 3: the lens facing (back when absent). Other keys: 0. */
    @Override
    public int getInteger(int key) {
        if (key == 2) {
            return 2;
        }
        if (key == 3) {
            Integer facing = chara.get(CameraCharacteristics.LENS_FACING);
            return null != facing ? facing : CameraCharacteristics.LENS_FACING_BACK;
        }
        return 0;
    }

    /** This stand-in holds no compat stream map (key 5); camera2 callers read {@link #chara}. */
    @Override
    public <T> T getObject(int key) {
        return null;
    }
}
