/*
 * Abstract playback interface with one shared instance, a MediaPlayerImpl created when getInstance
 * first loads the nested holder class. Callers get that instance and call init with a context, the
 * video paths and a render view. They then use start, pause, resume and stop, and finally unInit
 * to release resources, as the doc comments describe. The setters adjust picture properties and
 * volume.
 */
package com.netease.transcoding.player;

import android.content.Context;

import com.netease.vcloud.video.render.NeteaseView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MediaPlayerAPI {
    static {
        ReportUtil.addClassCallTime(-1027417676);
    }

    /**
     * 内部静态单例化
     */
    public static final  class InstanceHolder{
        public static MediaPlayerImpl instance;

        static {
            ReportUtil.addClassCallTime(494092657);
            // Built inside the holder's static initializer, which the JVM runs once, when
            // getInstance first touches InstanceHolder.
            instance = new MediaPlayerImpl();
        }
    }

    /**
     * 获取接口的实例
     * @return
     */
    public static MediaPlayerAPI getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 播放器初始化
     * @param context
     * @param videoPaths
     * @param videoVew
     * @return
     */
    public abstract boolean init(Context context, String[] videoPaths, NeteaseView videoVew);

    /**
     * 开始播放
     * @return
     */
    public abstract boolean start();

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 恢复播放
     */
    public abstract void resume();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 关闭，并释放占用的资源
     */
   public abstract void unInit();

    /**
     * 设置亮度
     * @param brightness
     */
    public abstract void setBrightness(float brightness);

    public abstract void setContrast(float contrast);

    public abstract void setSaturation(float saturation);

    public abstract void setVolume(float multiplier);

    public abstract void setHue(float hue);

    public abstract void setSharpen(float sharpen);
}
