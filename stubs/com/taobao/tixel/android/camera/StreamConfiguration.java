// Stand-in for the Tixel camera SDK's stream configuration (a device SDK, not in the app): the sizes
// and formats the open camera streams, applied on commit.
package com.taobao.tixel.android.camera;

public interface StreamConfiguration {

    void commit();

    int[] getPictureSize();

    void setPictureFormat(int format);

    void setPictureSize(int[] size);

    void setPreviewFormat(int format);

    void setPreviewSize(int[] size);

    void setRecordingHint(boolean enable);
}
