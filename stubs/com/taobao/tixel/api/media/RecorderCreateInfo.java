// Stand-in for the Tixel media SDK's recording request (com.taobao.tixel.api.media.RecorderCreateInfo); a device
// SDK that is not part of this build. The fields of the tree's recorder whose types its uses show.
package com.taobao.tixel.api.media;

/**
 * What a CompositionRecorder is asked to record: the encoded video size, the size of the frames
 * fed in, the audio format and the playback speed of the result.
 */
public class RecorderCreateInfo {

    public int videoWidth;
    public int videoHeight;
    public int videoInputWidth;
    public int videoInputHeight;
    /** The transform matrix that turns the frames fed in upright. */
    public float[] videoTransform;

    /** The file the recording is written to. */
    public String path;

    public int audioSampleRate;
    public int audioChannels;

    /** 1 is normal speed; 2 records twice as fast. */
    public float speed = 1f;
}
