// Stand-in for the Taopai clip manager's recorded piece (com.taobao.taopai.clip.TPVideoBean); the
// recorder SDK is not on the class path. Only the fields the callers use.
package com.taobao.taopai.clip;

import java.io.Serializable;

/** One recorded piece of a montage: its file and its length in milliseconds. */
public class TPVideoBean implements Serializable {
    public String videoFile;
    public long videoTimes;
    /** The speed the piece was recorded at (1 is normal). */
    public float timeScale = 1f;

    /** The piece's length on the record timeline, in seconds (as recorded, before its speed). */
    public float getTimelineDuration() {
        return videoTimes / 1000f;
    }
}
