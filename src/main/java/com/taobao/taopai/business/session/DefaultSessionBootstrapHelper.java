/*
 * Builds encoder factories from session configuration and offers a poster-frame loader and a
 * mission id generator. The createDefaultEncoderFactory overloads chain into one method,
 * defaulting onlyUltra to false and bitrate to -1. That method reads the codec bit set and, by
 * exporterType, applies exporter or importer x264 options after the preset and maxrate rewrites
 * below.
 */
package com.taobao.taopai.business.session;

import com.taobao.drabelor.business.session.DefaultSessionClient;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.drabelor.business.session.SessionConfiguration;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.drabelor.media.DefaultEncoderFactory;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.ProjectCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import io.reactivex.Single;

public class DefaultSessionBootstrapHelper {

    public DefaultSessionBootstrapHelper() {}

    public static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration sessionConfiguration, int exporterType, BitSet32Key bindKey) {
        return createDefaultEncoderFactory(sessionConfiguration, exporterType, bindKey, false);
    }

    private static String getCurrentDateFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static Single<Bitmap> getPosterImageInternal(SessionClient sessionClient) {
        // sessionClient must be a DefaultSessionClient, since the cast throws ClassCastException
        // otherwise; the poster comes from the project's first video track.
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(((DefaultSessionClient) sessionClient).getProject().getDocument());

        if (videoTrack == null) {
            return Single.error(new NullPointerException("no video track"));
        }

        String path = videoTrack.getPath();

        float inPoint = videoTrack.getInPoint();    //单位是秒
        // An in point of 1.25 s becomes 1250 ms; the int cast truncates any fraction of a
        // millisecond.
        int getAt = (int) (inPoint * 1000);        //需要将秒转化为毫秒

        // The key frame is read only when the Single is subscribed, on whatever scheduler the
        // subscriber chooses.
        return Single.fromCallable(() -> MediaMetadataSupport.getKeyFrame(path, getAt, -1));
    }

    private static String getRandomString(int length) {//length参数表示生成随机数的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static String generateMissionId() {
        // Gives a 21-character id: the 14-digit local timestamp, a hyphen and six random letters
        // or digits. Ids made within the same second differ only by the random part.
        return getCurrentDateFormat() + "-" + getRandomString(6);
    }

    private static String updatePreset(String preset, boolean onlyUltra) {
        // Null or empty presets pass through unchanged; otherwise onlyUltra replaces every
        // "veryfast" in the string with "ultrafast".
        if (TextUtils.isEmpty(preset)) {
            return preset;
        } else {
            if (onlyUltra) {
                return preset.replace("veryfast", "ultrafast");
            } else {
                return preset;
            }
        }
    }

    private static String updateX264Options(String x264Options, boolean onlyUltra, int bitrate) {
        if (onlyUltra) {
            x264Options = x264Options.replace("preset=veryfast", "preset=ultrafast");
        }

        // Only the exact text "maxrate=4000000" is rewritten, so bitrate 2000000 gives
        // "maxrate=2000000". The default -1, 0, or an options string without that text leaves it
        // unchanged.
        if (bitrate > 0) {
            x264Options = x264Options.replace("maxrate=4000000", "maxrate=" + bitrate);
        }

        return x264Options;
    }

    public static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration sessionConfiguration, int exporterType, BitSet32Key bindKey, boolean onlyUltra) {
        return createDefaultEncoderFactory(sessionConfiguration, exporterType, bindKey, onlyUltra, -1);
    }

    public static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration sessionConfiguration, int exporterType, BitSet32Key bindKey, boolean onlyUltra, int bitrate) {
        int codecSet = sessionConfiguration.getBitSet32(bindKey);
        DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory(exporterType, codecSet);

        // Type 1 reads the exporter keys, applies both rewrites, and adds MediaCodec options and
        // audio bitrate. Type 0 reads the importer options and applies only the preset rewrite,
        // ignoring bitrate. Any other type gets a factory with just the type and codec set.
        if (exporterType == 1) {
            String x264Option = sessionConfiguration.getString(Keys.EXPORTER_VIDEO_X264_OPTIONS);
            if (x264Option != null) {
                x264Option = updateX264Options(x264Option, onlyUltra, bitrate);
                encoderFactory.setX264EncoderOptions(x264Option);
            }
            String mediaCodecOptions = sessionConfiguration.getString(Keys.EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS);
            if (mediaCodecOptions != null) {
                encoderFactory.setVideoMediaCodecOptions(mediaCodecOptions);
            }
            encoderFactory.setExportAudioBitrate(sessionConfiguration.getInteger(Keys.EXPORTER_AUDIO_BITRATE));
        } else if (exporterType == 0) {
            String x264Option = sessionConfiguration.getString(Keys.IMPORTER_VIDEO_X264_OPTIONS);
            if (x264Option != null) {
                x264Option = updatePreset(x264Option, onlyUltra);
                encoderFactory.setX264EncoderOptions(x264Option);
            }
        }

        return encoderFactory;
    }

}
