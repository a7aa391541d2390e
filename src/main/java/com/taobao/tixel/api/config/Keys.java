/*
 * Declares the shared configuration keys, each built from a string name and a default value.
 * Boolean keys toggle compositor, capture, recorder and transcoder behaviour. String keys hold
 * codec option text, and one integer key holds the exporter audio bitrate. Each bit-set key is
 * built from a default mask plus a name array and a bit array, where each name sits at the same
 * index as its bit, so the flags can be referred to by name.
 */
package com.taobao.tixel.api.config;

import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.IntegerKey;
import com.taobao.tixel.configuration.StringKey;

public interface Keys {

    BooleanKey RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE = BooleanKey.of("recorderVideoEncoderUseRealFrameRate", true);

    BooleanKey USE_BASIC_COMPOSITOR_IMPL = BooleanKey.of("useBasicCompositorImpl", false);

    BooleanKey USE_NATIVE_COMPOSITOR_IMPL = BooleanKey.of("useNativeCompositorImpl", false);

    /**
     * Whether to force the system to operate in the camera1 compatibility mode.
     */
    BooleanKey CAPTURE_LEGACY_CAMERA_ONLY = BooleanKey.of("capture/legacy-camera-only", false);
    /**
     * Whether to use the slower but more stable camera client implementation.
     */
    BooleanKey STABLE_CAMERA_CLIENT = BooleanKey.of("capture/stable-camera-client", false);
    /**
     * Whether MediaRecorder knows the camera records slow motion movie.
     */
    BooleanKey CAPTURE_RECORDING_HINT_BROKEN = BooleanKey.of("capture/recording-hint-broken", false);

    /**
     * Read index by index with the next array, so "media-codec" goes with 0x1 and
     * "use-color-description" goes with 0x4.
     */
    String[] DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST = {
            "media-codec",
            "use-color-description",
    };
    int[] DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST = {
            0x1,
            0x4,
    };
    /**
     * The importer default 0x4 sets only the "use-color-description" bit, while the exporter key
     * on the next line starts with no bits set.
     */
    BitSet32Key KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = BitSet32Key.of("importerDefaultEncoderFactoryFlags", 0x4, DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST, DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);
    BitSet32Key KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = BitSet32Key.of("exporterDefaultEncoderFactoryFlags", 0x0, DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST, DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    /**
     * Paired by index with the value array below, so this order does not follow bit value;
     * "fix-dec-color-desc" is listed last yet goes with 0x4.
     */
    String[] MEDIA_POLICY_BIT_SET_NAME_LIST = {
            "video-encoder-thread",
            "fix-video-timestamp",
            "fix-close-order",
            "noop-finalize",
            "fix-dec-color-desc",
    };
    /**
     * 0x80000000 is the int sign bit, so that entry is a negative int; masks built from it must be
     * handled as bits rather than compared as numbers.
     */
    int[] MEDIA_POLICY_BIT_SET_VALUE_LIST = {
            0x1,
            0x2,
            0x40000000,
            0x80000000,
            0x4,
    };
    /**
     * The default sets every named policy except "video-encoder-thread" (0x1): 0x80000000
     * noop-finalize, 0x40000000 fix-close-order, 0x4 fix-dec-color-desc and 0x2
     * fix-video-timestamp.
     */
    BitSet32Key KEY_IMPORTER_MEDIA_POLICIES = BitSet32Key.of("importerMediaPolicies", 0x80000000 | 0x40000000 | 0x00000004 | 0x00000002, MEDIA_POLICY_BIT_SET_NAME_LIST, MEDIA_POLICY_BIT_SET_VALUE_LIST);

    /**
     * These bits and the names below match the first two media-policy entries: 0x1 is
     * video-encoder-thread and 0x2 is fix-video-timestamp.
     */
    int[] COMPOSITION_EXPORTER_FLAG_BIT_LIST = {
            0x1,
            0x2,
    };

    String[] COMPOSITION_EXPORTER_FLAG_NAME_LIST = {
            "video-encoder-thread",
            "fix-video-timestamp",
    };

    /**
     * The default is index 1 of the bit list, 0x2, which is the "fix-video-timestamp" flag;
     * reordering that array would silently change the default.
     */
    BitSet32Key EXPORTER_FLAGS = BitSet32Key.of("exporterFlags", COMPOSITION_EXPORTER_FLAG_BIT_LIST[1], COMPOSITION_EXPORTER_FLAG_NAME_LIST, COMPOSITION_EXPORTER_FLAG_BIT_LIST);

    // comma separated key=value pairs
    StringKey EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS = StringKey.of("exporter/video/media-codec/options");
    StringKey RECORDER_VIDEO_MEDIA_CODEC_OPTIONS = StringKey.of("recorder/video/media-codec/options");

    // comma separated key=value pairs
    StringKey EXPORTER_VIDEO_X264_OPTIONS = StringKey.of("exporter/video/x264/options");

    // in bps
    IntegerKey EXPORTER_AUDIO_BITRATE = IntegerKey.of("exporter/audio/bitrate", 128_000);


    // comma separated key=value pairs
    StringKey IMPORTER_VIDEO_X264_OPTIONS = StringKey.of("importer/video/x264/options");

    /**
     * Enable/disable the graphics device report function.
     */
    BooleanKey KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT = BooleanKey.of("enableGraphicsDeviceReport", true);

    /**
     * Whether to report the media player instance supports precise seek mode.
     */
    BooleanKey MEDIA_PLAYER_SEEK_MODE_SUPPORT = BooleanKey.of("mediaPlayerSeekModeSupport", true);


    /**
     * Whether the recorder renders on multiple threads.
     */
    BooleanKey RECORDER_MULTI_THREAD_RENDER = BooleanKey.of("recorderMultiThreadRender", true);

    BooleanKey USE_RACE_RENDER = BooleanKey.of("compositor/race-renderer", false);

    BooleanKey VIDEO_COMPOSITOR_RESIZABLE_STAGE = BooleanKey.of("video-compositor/resizable-stage", true);

    BooleanKey TRANSCODER_USER_CANCEL_ALL = BooleanKey.of("transcoderUserCancelAll", true);
}
