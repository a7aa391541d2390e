/*
 * Declares the abstract transcoding entry points (setup, teardown, processing, stopping, media
 * info, snapshots and reversal) together with plain parameter holders that callers fill through
 * setters and pass into those entry points. TranscodePara bundles the per-feature holders (source,
 * watermarks, speed, crop, scale, time cut, audio mix, filter, output), and any of them may stay
 * null. A shared instance is built lazily by a nested holder class and returned by getInstance.
 * Each class reports a fixed id from its static initializer when the JVM first initializes it, and
 * each toString formats fields with the default locale.
 */
package com.netease.transcoding;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.VideoEffect;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public abstract class TranscodingAPI {
    static {
        // Runs once, when the JVM initializes this class, before any static member of it is used.
        ReportUtil.addClassCallTime(693562679);
    }

    /**
     * Abstract: the meaning of the boolean result and the use of cacheDir are left to the
     * subclass.
     */
    public abstract boolean init(Context context, String cacheDir);

    public abstract void unInit();

    /**
     * Returns a fixed literal whatever the init state, so it can be called before init; the method
     * name is spelled as callers use it.
     */
    public String getVerison() {
        return "v2.5.1";
    }


    /**
     * The int result is defined by the implementing subclass; this class checks nothing in param
     * before handing it over.
     */
    public abstract int VODProcess(TranscodePara param);

    public abstract void stopVODProcess();

    public abstract MediaMetadata.MetaData getMediaInfo(String file);

    /**
     * Only snapShot declares IOException, so its callers must catch or rethrow it, unlike the
     * other entry points.
     */
    public abstract int snapShot(SnapshotPara param) throws IOException;

    public abstract int videoReverse(VideoReversePara param);

    /**
     * Lazy holder idiom: the JVM initializes this nested class only on first access to one of its
     * members, so the instance is built on the first getInstance call rather than when
     * TranscodingAPI loads, and class initialization is serialized by the JVM.
     */
    public static class SingletonHolder {

        public static b_2 instance;

        static {
            ReportUtil.addClassCallTime(250824714);
            // Runs after the report call in the same static block, so construction happens exactly
            // once per class loader.
            instance = new b_2();
        }

        /**
         * The private constructor means the holder only serves its static field and is never
         * instantiated.
         */
        private SingletonHolder() {}

    }

    /**
     * The first call triggers SingletonHolder initialization and so the construction; later calls
     * just read the same static field.
     */
    public static b_2 getInstance() {

        return SingletonHolder.instance;

    }

    //视频剪辑参数
    public static class TranscodePara {
        private TranSource source;                //视频源
        private TranWaterMark[] waterMarks;        //水印
        private TranDynamicWater dynamicWater;    //动态水印
        private TranSpeedRate changeSpeed;        //播放速度
        private TranCrop crop;                    //裁剪
        private TranScale scale;                //缩放
        private TranTimeCut timeCut;            //截取时间段
        private TranMixAudio mixAudio;            //混音
        private TranFilter filter;                //视频滤镜
        private TranOut out;                    //编码输出
        private ThirdRenderCallback thirdRenderCallback; //第三方渲染接口
        /**
         * A primitive float, so an unset rotation reads as 0.0f rather than null like the object
         * fields above.
         */
        private float rotation;                    //旋转角度

        static {
            ReportUtil.addClassCallTime(-958915256);
        }

        public TranSpeedRate getChangeSpeed() {
            return changeSpeed;
        }

        public TranCrop getCrop() {
            return crop;
        }

        public TranDynamicWater getDynamicWater() {
            return dynamicWater;
        }

        public TranFilter getFilter() {
            return filter;
        }

        public TranMixAudio getMixAudio() {
            return mixAudio;
        }

        public TranOut getOut() {
            return out;
        }

        public float getRotation() {
            return rotation;
        }

        public TranScale getScale() {
            return scale;
        }

        public TranSource getSource() {
            return source;
        }

        public ThirdRenderCallback getThirdRenderCallback() {
            return thirdRenderCallback;
        }

        public TranTimeCut getTimeCut() {
            return timeCut;
        }

        public TranWaterMark[] getWaterMarks() {
            return waterMarks;
        }

        public void setChangeSpeed(TranSpeedRate changeSpeed) {
            this.changeSpeed = changeSpeed;
        }

        public void setCrop(TranCrop crop) {
            this.crop = crop;
        }

        public void setDynamicWater(TranDynamicWater dynamicWater) {
            this.dynamicWater = dynamicWater;
        }

        public void setFilter(TranFilter filter) {
            this.filter = filter;
        }

        public void setMixAudio(TranMixAudio mixAudio) {
            this.mixAudio = mixAudio;
        }

        public void setOut(TranOut out) {
            this.out = out;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setScale(TranScale scale) {
            this.scale = scale;
        }

        public void setSource(TranSource source) {
            this.source = source;
        }

        public void setThirdRenderCallback(ThirdRenderCallback thirdRenderCallback) {
            this.thirdRenderCallback = thirdRenderCallback;
        }

        public void setTimeCut(TranTimeCut timeCut) {
            this.timeCut = timeCut;
        }

        public void setWaterMarks(TranWaterMark[] waterMarks) {
            this.waterMarks = waterMarks;
        }

        @Override
        public String toString() {
            // Builds a comma-terminated list, e.g. two marks give "m1,m2,"; a null or empty array
            // leaves it empty and the loop is skipped.
            String waterStr = "";
            if (waterMarks != null && waterMarks.length > 0) {
                for (TranWaterMark mark : waterMarks) {
                    waterStr += mark + ",";
                }
            }

            // Only ten values are printed: rotation and thirdRenderCallback are not part of this
            // text, and null sub-objects print as "null".
            return String.format(Locale.getDefault(), "TranscodePara \n TranSource : %s \n TranWaterMark : %s \n TranDynamicWater : %s \n "
                            + "TranSpeedRate :%s \n TranCrop : %s \n TranScale : %s \n TranTimeCut : %s \n TranMixAudio : %s \n TranFilter : %s \n " +
                            "TranOut : %s",
                    source, waterStr, dynamicWater, changeSpeed, crop, scale, timeCut, mixAudio, filter, out);
        }

    }

    /*视频源*/
    public static class TranSource {
        /**
         * Path array stored by reference; setFilePaths does not copy it, so later changes to the
         * caller's array show through here.
         */
        private String[] filePaths;           //多个文件的路径
        private int mergeWidth;               //合成大小 - 宽度
        private int mergeHeight;              //合成大小 - 高度
        private float[] speedRates;           //速度
        /**
         * Explicitly starts at 0, the same value an int field would get anyway.
         */
        private int videoFadeDuration = 0;    //淡入淡出
        /**
         * A primitive float, so an unset volume reads as 0.0f.
         */
        private float audioVolume;            // 原有声音音量

        static {
            ReportUtil.addClassCallTime(-1407322925);
        }

        public float getAudioVolume() {
            return audioVolume;
        }

        /**
         * The getter and setter names differ from the field name; both pass the same array
         * reference through without copying.
         */
        public float[] getChangeSpeedRates() {
            return speedRates;
        }

        public String[] getFilePaths() {
            return filePaths;
        }

        public int getMergeHeight() {
            return mergeHeight;
        }

        public int getMergeWidth() {
            return mergeWidth;
        }

        public int getVideoFadeDuration() {
            return videoFadeDuration;
        }

        public void setAudioVolume(float audioVolume) {
            this.audioVolume = audioVolume;
        }

        public void setChangeSpeedRates(float[] speedRates) {
            this.speedRates = speedRates;
        }

        public void setFilePaths(String[] filePaths) {
            this.filePaths = filePaths;
        }

        public void setMergeHeight(int mergeHeight) {
            this.mergeHeight = mergeHeight;
        }

        public void setMergeWidth(int mergeWidth) {
            this.mergeWidth = mergeWidth;
        }

        public void setVideoFadeDuration(int videoFadeDuration) {
            this.videoFadeDuration = videoFadeDuration;
        }

        @Override
        public String toString() {
            // Same comma-terminated joining as in TranscodePara, e.g. {"a.mp4","b.mp4"} gives
            // "a.mp4,b.mp4,".
            String pathStr = "";
            if (filePaths != null && filePaths.length > 0) {
                for (String mPath : filePaths) {
                    pathStr += mPath + ",";
                }
            }
            // Each float is appended with Java's default float text, e.g. {1.0f, 0.5f} gives
            // "1.0,0.5,".
            String speedStr = "";
            if (speedRates != null && speedRates.length > 0) {
                for (float speed : speedRates) {
                    speedStr += speed + ",";
                }
            }

            // %.2f rounds to two decimals and uses the default locale's decimal separator, e.g.
            // 0.456 prints as "0.46", or "0,46" under a locale that uses commas.
            return String.format(Locale.getDefault(), "filePaths = %s speedRate = %s, mergeWidth = %d, mergeHeight = %d,videoFadeDuration = %d," +
                            "audioVolume = %.2f",
                    pathStr, speedStr, mergeWidth, mergeHeight, videoFadeDuration, audioVolume
            );
        }
    }


    /*水印参数*/
    public static class TranWaterMark {
        private int x;                 //水印左上角坐标x
        private int y;                 //水印左上角坐标y
        private int start;             //水印起始时间 毫秒
        private int duration;          //水印生存时间 毫秒
        /**
         * A VideoEffect.Rect stored as given; getRect returns the same reference.
         */
        private VideoEffect.Rect rect; //目标坐标系
        private Bitmap bitmap;         //水印图片
        /**
         * Public with no accessor, left null by this class and not printed by toString, so it is
         * read and written directly by other code.
         */
        public byte[] bitmapBuffer;     //底层使用，用来存水印图片数据

        static {
            ReportUtil.addClassCallTime(-897354548);
        }

        /**
         * Returns the Bitmap reference itself; it is not copied or recycled here.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getDuration() {
            return duration;
        }

        public VideoEffect.Rect getRect() {
            return rect;
        }

        public int getStart() {
            return start;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setRect(VideoEffect.Rect rect) {
            this.rect = rect;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public String toString() {
            // The bitmap is printed through Bitmap.toString, which gives an object description
            // rather than pixel data; bitmapBuffer is omitted.
            return String.format(Locale.getDefault(), "bitmap = %s, rect = %s, x = %d,y = %d,start = %d,duration = %d",
                    bitmap, rect, x, y, start, duration);
        }
    }

    /*动态水印参数*/
    public static class TranDynamicWater {
        private Bitmap[] bitmapArray;         //水印图片序列
        /**
         * A primitive int with default 0 until setFps is called.
         */
        private int fps;                      //每秒播放多少张水印图
        /**
         * Public and without an accessor, like TranWaterMark.bitmapBuffer; not printed by
         * toString.
         */
        public List<byte[]> bufferArray;    //底层使用，同TranWaterMark
        private int x;                 //水印左上角坐标x
        private int y;                 //水印左上角坐标y
        private int start;             //水印起始时间 毫秒
        private int duration;          //水印生存时间 毫秒
        private VideoEffect.Rect rect; //目标坐标系

        static {
            ReportUtil.addClassCallTime(-740366640);
        }

        /**
         * Returns the array reference as stored by setBitmapArray, with no copy.
         */
        public Bitmap[] getBitmapArray() {
            return bitmapArray;
        }

        public int getDuration() {
            return duration;
        }

        public int getFps() {
            return fps;
        }

        public VideoEffect.Rect getRect() {
            return rect;
        }

        public int getStart() {
            return start;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setBitmapArray(Bitmap[] bitmapArray) {
            this.bitmapArray = bitmapArray;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setRect(VideoEffect.Rect rect) {
            this.rect = rect;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public String toString() {
            // Neither bitmapArray nor bufferArray appears in this text; only the placement, rate
            // and timing values do.
            return String.format(Locale.getDefault(), "rect = %s, x = %d,y = %d,fps = %d,start = %d,duration = %d",
                    rect, x, y, fps, start, duration);
        }
    }

    /*播放速度参数*/
    public static class TranSpeedRate {
        /**
         * Starts at 1.0f, not the float default 0, so a TranSpeedRate that was never set still
         * holds 1.0f.
         */
        private float changeSpeedRate = 1.0f;

        static {
            ReportUtil.addClassCallTime(1969413647);
        }

        public float getSpeedRate() {
            return changeSpeedRate;
        }

        public void setSpeedRate(float changeSpeedRate) {
            this.changeSpeedRate = changeSpeedRate;
        }

        @Override
        public String toString() {
            // %.02f behaves as %.2f, e.g. 1.5f prints "changeSpeedRate = 1.50,", with a trailing
            // comma.
            return String.format(Locale.getDefault(), "changeSpeedRate = %.02f,", changeSpeedRate);
        }
    }

    /*裁剪参数*/
    public static class TranCrop {
        /**
         * All four crop values default to 0 until their setters run.
         */
        private int x;
        private int y;
        private int width;
        private int height;

        static {
            ReportUtil.addClassCallTime(-1700260536);
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "x = %d,y = %d,width = %d,height = %d", x, y, width, height);
        }
    }

    /*缩放参数*/
    public static class TranScale {
        /**
         * Public width and height have no accessors and are left out of toString; only ratio is
         * printed.
         */
        public int width;
        public int height;

        /**
         * A primitive float with default 0.0f until setRatio is called.
         */
        private float ratio;        //缩放比例

        static {
            ReportUtil.addClassCallTime(-1154153070);
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public String toString() {
            // Prints only ratio, e.g. 0.5f gives "ratio = 0.50".
            return String.format(Locale.getDefault(), "ratio = %.02f", ratio);
        }
    }

    /*截取时间段参数*/
    public static class TranTimeCut {
        //原有视频截取时间段
        private int start;
        /**
         * A primitive int; 0 until setDuration is called.
         */
        private int duration;
        //根据速率调整后时间，为0时取duration
        private int durationWithSpeed;

        static {
            ReportUtil.addClassCallTime(30585469);
        }

        public int getDuration() {
            return duration;
        }

        public int getDurationWithSpeed() {
            // Zero acts as "not set": with duration 5000 and durationWithSpeed 0 this returns
            // 5000, and after setDurationWithSpeed(2500) it returns 2500; any nonzero value,
            // negative included, is returned as is.
            return durationWithSpeed == 0 ? duration : durationWithSpeed;
        }

        public int getStart() {
            return start;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setDurationWithSpeed(int durationWithSpeed) {
            this.durationWithSpeed = durationWithSpeed;
        }

        public void setStart(int start) {
            this.start = start;
        }

        @Override
        public String toString() {
            // Prints the raw durationWithSpeed field, so an unset value shows 0 here even though
            // getDurationWithSpeed returns duration.
            return String.format(Locale.getDefault(), "start = %d,duration = %d, durationWithSpeed = %d", start, duration, durationWithSpeed);
        }
    }


    /*混音参数*/
    public static class TranMixAudio {
        private String filePath;       // 文件路径
        /**
         * A primitive float; 0.0f until setMixVolume is called.
         */
        private float mixVolume;       //音量
        /**
         * A primitive int; 0 until setFadeDuration is called.
         */
        private int fadeDuration;      //淡入淡出时长

        static {
            ReportUtil.addClassCallTime(1916525970);
        }

        public int getFadeDuration() {
            return fadeDuration;
        }

        public String getFilePath() {
            return filePath;
        }

        public float getMixVolume() {
            return mixVolume;
        }

        public void setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setMixVolume(float mixVolume) {
            this.mixVolume = mixVolume;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "filePath = %s,mixVolume = %.2f,fadeDuration = %d", filePath, mixVolume, fadeDuration);
        }
    }

    /*滤镜*/
    public static class TranFilter {
        /**
         * These five values are set explicitly, so a new filter starts with brightness 0, contrast
         * 1, saturation 1, sharpenness 0 and hue 0 instead of all zeros.
         */
        private float brightness = 0.0f;      //亮度
        private float contrast = 1.0f;        //对比度
        private float saturation = 1.0f;      //饱和度
        private float sharpenness = 0.0f;     //锐化
        private float hue = 0.0f;             //Hue

        static {
            ReportUtil.addClassCallTime(-1785309136);
        }

        public float getBrightness() {
            return brightness;
        }

        public float getContrast() {
            return contrast;
        }

        public float getHue() {
            return hue;
        }

        public float getSaturation() {
            return saturation;
        }

        public float getSharpenness() {
            return sharpenness;
        }

        public void setBrightness(float brightness) {
            this.brightness = brightness;
        }

        public void setContrast(float contrast) {
            this.contrast = contrast;
        }

        public void setHue(float hue) {
            this.hue = hue;
        }

        public void setSaturation(float saturation) {
            this.saturation = saturation;
        }

        public void setSharpenness(float sharpenness) {
            this.sharpenness = sharpenness;
        }

        @Override
        public String toString() {
            // Each value is rounded to two decimals using the default locale's decimal separator.
            return String.format(Locale.getDefault(), "brightness = %.2f,contrast = %.2f,saturation = %.2f,sharpenness = %.2f,hue = %.2f",
                    brightness, contrast, saturation, sharpenness, hue);
        }
    }

    /*输出*/
    public static class TranOut {
        private String filePath;                               //输出文件路径
        /**
         * The TranscodingNative.NativeCallBack interface, whose single method progress(index,
         * percent) is the callback shape held here.
         */
        private TranscodingNative.NativeCallBack callBack;     //回调函数

        static {
            ReportUtil.addClassCallTime(1746279830);
        }

        public TranscodingNative.NativeCallBack getCallBack() {
            return callBack;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setCallBack(TranscodingNative.NativeCallBack callBack) {
            this.callBack = callBack;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            // The callback prints through its own toString, which for a plain object or lambda is
            // a class name and hash.
            return String.format(Locale.getDefault(), "filePath = %s,callBack = %s", filePath, callBack);
        }
    }


    /**
     * 视频截图参数
     */
    public static class SnapshotPara {
        //截取的文件路径
        private String filePath;
        //开始时间
        private int start;
        //时间步长
        private int interval;
        //截取的时间长度
        private int duration;
        //指定输出图像宽度
        private int outWidth;
        //指定输出图像高度
        private int outHeight;
        //使用sdk的录制
        private boolean sdk_record;
        /**
         * Its result(thumbs, index, maxNum) method receives one Bitmap at a time along with an
         * index and a total count.
         */
        private SnapshotCallback callBack;   //截图回调

        static {
            ReportUtil.addClassCallTime(1768484401);
        }

        public SnapshotCallback getCallBack() {
            return callBack;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * The getter is named getFile while the setter is setFilePath; both use the filePath
         * field.
         */
        public String getFile() {
            return filePath;
        }

        public int getInterval() {
            return interval;
        }

        public int getOutHeight() {
            return outHeight;
        }

        public int getOutWidth() {
            return outWidth;
        }

        public int getStart() {
            return start;
        }

        /**
         * Boolean getter keeps the field's underscore name; false until setSdk_record is called.
         */
        public boolean isSdk_record() {
            return sdk_record;
        }

        public void setCallBack(SnapshotCallback callBack) {
            this.callBack = callBack;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setOutHeight(int outHeight) {
            this.outHeight = outHeight;
        }

        public void setOutWidth(int outWidth) {
            this.outWidth = outWidth;
        }

        public void setSdk_record(boolean sdk_record) {
            this.sdk_record = sdk_record;
        }

        public void setStart(int start) {
            this.start = start;
        }


        @Override
        public String toString() {
            // %b prints sdk_record as true or false, and callBack goes through its own toString.
            return String.format(Locale.getDefault(), "SnapshotPara filePath = %s, start = %d, interval = %d,duration = %d,outWidth = %d," +
                            "outHeight = %d,sdk_record = %b,callBack =%s",
                    filePath, start, interval, duration, outWidth, outHeight, sdk_record, callBack
            );
        }

        public interface SnapshotCallback {
            /**
             * A single-method interface, so a lambda can be passed to setCallBack.
             */
            void result(Bitmap thumbs, int index, int maxNum);
        }
    }

    /**
     * 视频倒放参数
     */
    public static class VideoReversePara{
        private String fileInPath;            //输入文件
        private String fileOutPath;           //输出文件
        /**
         * The same NativeCallBack type as TranOut, so one progress listener shape serves both
         * transcoding and reversal.
         */
        private TranscodingNative.NativeCallBack callBack;//转码回调

        static {
            ReportUtil.addClassCallTime(-1721026988);
        }

        public TranscodingNative.NativeCallBack getCallBack() {
            return callBack;
        }

        public String getFileInPath() {
            return fileInPath;
        }

        public String getFileOutPath() {
            return fileOutPath;
        }

        public void setCallBack(TranscodingNative.NativeCallBack callBack) {
            this.callBack = callBack;
        }

        public void setFileInPath(String fileInPath) {
            this.fileInPath = fileInPath;
        }

        public void setFileOutPath(String fileOutPath) {
            this.fileOutPath = fileOutPath;
        }

        @Override
        public String toString() {
            // The "callBack" label is split across the concatenation but joins into "callBack:
            // %s".
            return String.format(Locale.getDefault(), "VideoReversePara \n fileInPath: %s \n fileOutPath: %s \n callBack" +
                    ": %s ", fileInPath, fileOutPath, callBack);
        }
    }

}
