package com.taobao.media;

import android.os.Build;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Native media decoder backed by the tpffmpeg and MediaEncode libraries.
 */

public class MediaDecoder {
	
	private static final String TAG = "MediaDecoder";
	/**
	 * Set only when MediaEncode fails to load. A tpffmpeg load failure does not set it.
	 */
	private static boolean loadMediaDecodeFailed = false;

    static {
        ReportUtil.addClassCallTime(1788854174);
    }

    /**
     * Definitions of video format
     */
    public static class TBMediaVideoFormat {
        static {
            ReportUtil.addClassCallTime(934425378);
        }

        public static int TBMedia_FMT_YUV420P = 0;

        public static int TBMedia_FMT_NV12 = 1;

        public static int TBMedia_FMT_NV21 = 2;

        public static int TBMedia_FMT_RGBA = 3;

        public static int TBMedia_FMT_ARGB = 4;

        public static int TBMedia_FMT_ABGR = 5;

        public static int TBMedia_FMT_BGRA = 6;
    }

    /**
     * Returns true only when both tpffmpeg and MediaEncode load. A tpffmpeg failure is logged and
     * changes only the return value. Repeated calls with a library name that is already loaded are
     * ignored by System.loadLibrary, so each constructor can call this.
     */
    public static boolean checkSupport(){
    	boolean ret = false;
    	try {
            System.loadLibrary("tpffmpeg");
            ret = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e(TAG, "pay attention don't forget add tpffmpeg.so!" , e);
        }
        
    	
        try {
        	System.loadLibrary("MediaEncode");
        } catch (UnsatisfiedLinkError e) {
        	 e.printStackTrace();
        	 setLoadMediaDecodeFailed(true);
        	 ret = false;
        	 Log.e(TAG, "no MediaEncode.so on this cpu strucature@" + Build.CPU_ABI, e);
        	 
        }
        
        return ret;
    	
    }
    
    public static boolean isLoadMediaDecodeFailed() {
		return loadMediaDecodeFailed;
	}
	
	public static void setLoadMediaDecodeFailed(boolean loadMediaDecodeFailed) {
		MediaDecoder.loadMediaDecodeFailed = loadMediaDecodeFailed;
	}


    private long nativeHandle = 0;

    /**
     * The libraries are loaded before createNativeHandle, which is native. The result of
     * checkSupport is not used here.
     */
    public MediaDecoder() {
    	checkSupport();
        nativeHandle = createNativeHandle();
    }

    /**
     * Releases the handle created in the constructor when the object is collected. Finish is
     * separate and frees only what Initialize allocated.
     */
    @Override
    public void finalize() {
        releaseNativeHanle(nativeHandle);
    }

    /**
     * Initialize the decoder with a media file.
     * @param url the file to load
     * @param type the type of file
     */
    public native int Initialize(String url, int type);

    /**
     * Get Video frame width
     */
    public native int GetVideoWidth();

    /**
     * Get Video frame height
     */
    public native int GetVideoHeight();

    /**
     * Get total duration of the video in microseconds
     */
    public native long GetVideoTotalTimeUs();
    
    /**
     * Get Video frame buffer size in byte
     */
    public native int GetVideoFrameSize();

    /**
     * Get Real Frame Rate of Video 
     */
    public native float GetRealFrameRate();
    
    public native int SetTargetAudioFormat(int sampleFormat, int channels,
                                           int sampleRate);

    /**
     * Seek to the given video frame index
     */
    public native int SetVideoSeekFrameIndex(int frameIndex);

    public native int GetRealVideoSeekIndex();

    /**
     * Get Progress of Decode
     */
    public native int GetProgress();
    
    public native int IsVideoDecodeStop();
    
    public native int IsAudioDecodeStop();
    /**
     * Decode a video frame into the given buffer.
     */
    public native long DecodeVideoFrame(byte[] bitmap);

    /**
     * Decode an audio frame into the given buffer.
     */
    public native int DecodeAudioFrame(byte[] audio);

    /**
     * Destroy The resource allocated by Initialize
     */
    public native int Finish();

    private native long createNativeHandle();

    private native void releaseNativeHanle(long nativeHandle);

}
