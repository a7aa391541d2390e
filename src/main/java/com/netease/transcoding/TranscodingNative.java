/*
 * Loads the "transcode" native library when the class is first initialized and exposes static
 * native entry points for audio mixing, a long-argument short-video process, token generation,
 * transcoding setup and teardown, and interruption. Class initialization runs the static block
 * before any static method here can be invoked, so the library is already loaded when a native
 * call is linked. NativeCallBack is the progress listener type handed to FfmpegTranscodingInit.
 */
package com.netease.transcoding;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.engine.LibraryLoader;

public class TranscodingNative {
    static {
        ReportUtil.addClassCallTime(-772626470);
        // Must run in this static block: the native methods below can only be linked once this
        // library is loaded.
        LibraryLoader.loadLibrary("transcode");
    }

    public static native byte[] audioMix(byte[] data, byte[] mixData, byte[] transfer, float volume1, float volume2);

    /**
     * The native side receives these arguments by position, so any change to their number, order
     * or types has to match the native implementation exactly.
     */
    public static native int FfmpegShortVideoProcess(boolean backWithMusic, String backMusicPath, boolean backAudioMix, String[] audioFilePaths,
                                                     int fadein,
                                                     boolean backVolumeEnable,
                                                     boolean backMusicMix, String musicMixFilePath, boolean musicMixFadein,
                                                     String[] audioFilePathArrays, int audioFilePathArrayFadein,
                                                     boolean audioFilePathArrayVolumeEnable, boolean audioMixFadeinEnable, String audioMixFadein,
                                                     int audioMixFadeinLength,
                                                     String audioMixFileVolume, String audioMixLength, String audioInfilePush,
                                                     String audioInfilePull,
                                                     String audioDuration, String muteFilePath,
                                                     String muteFilePathPush, String muteFilePathPull, String muteDuration,
                                                     String videoInfilePush,
                                                     String videoInfilePull, String videoDuration,
                                                     String extraArg1, String extraArg2, String extraArg3,
                                                     boolean withMusic, String videoLogPush,
                                                     String videoLogPull,
                                                     String videoMute, String videoMuteFadein, String videoOutPath, int speed, boolean audioAdd,
                                                     boolean audioMix,
                                                     boolean audioSwr, boolean videoReverse, lsVideoMediaCodec codec);

    public static native String getToken(String filePath, long modifyTime, long fileSize, int fragCount);

    public static native void FfmpegUninitTranscoding();

    /**
     * Takes the NativeCallBack listener that receives progress(index, percent) calls.
     */
    public static native void FfmpegTranscodingInit(NativeCallBack callBack);

    public interface NativeCallBack {
        /**
         * A single method, so a lambda can serve as the listener.
         */
        void progress(int index, int percent);
    }

    /**
     * 中断算法处理
     */
    public static native void FfmpegTranscodingInterrupt();

}
