/*
 * Maps failures to numeric codes for tracking. Both public mappers unwrap a RuntimeException to
 * its cause and then a MediaPipelineException to its cause before inspecting the result.
 * getPlatformErrorCode returns the raw code of a PlatformIOException or a
 * MediaCodec.CodecException. toUnifiedErrorCode sorts I/O and codec failures into a small set of
 * unified codes, falling back to 50000.
 */
package com.taobao.tixel.api.tracking;

import android.media.MediaCodec;
import android.os.Build;

import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ExceptionSupport
{
    public static int getPlatformErrorCode(Throwable e) {
        // Only one level is unwrapped; a RuntimeException without a cause is examined as itself.
        if (e instanceof RuntimeException && e.getCause() != null) {
            e = e.getCause();
        }

        if (e instanceof MediaPipelineException) {
            // The cause may be null here. In that case every instanceof check below fails and the
            // method returns 0.
            e = e.getCause();
        }

        if (e instanceof PlatformIOException) {
            PlatformIOException iCause = (PlatformIOException)e;
            return iCause.code;
        }

        // CodecException.getErrorCode exists only from API 23 (M), so this check is skipped on
        // older devices, which get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (e instanceof MediaCodec.CodecException) {
                return ((MediaCodec.CodecException) e).getErrorCode();
            }
        }

        return 0;
    }

    private static @UnifiedErrorCode int guessUnifiedErrorCodeByMessage(Throwable e, String message) {
        Class<? extends Throwable> clazz = e.getClass();
        boolean matched = false;

        // The exact class comparison means IOException subclasses never match, so only the
        // messages of plain IOException instances are inspected.
        if (IOException.class == clazz) {
            if (message.contains("Failed to instantiate extractor")) {
                matched = true;
            }
            else if (message.contains("setDataSource failed:")) {
                matched = true;
            }
        }

        return matched ? 50003 : 50000;
    }

    public static @UnifiedErrorCode int toUnifiedErrorCode(Throwable e) {
        if (e instanceof RuntimeException && e.getCause() != null) {
            e = e.getCause();
        }

        if (e instanceof MediaPipelineException) {
            e = e.getCause();
        }

        // 这里要返回文件错误的情况
        if (e instanceof IOException)
        {
            if (e instanceof  FileNotFoundException) {
                return 50003;
            }
            else if (e instanceof PlatformIOException) {
                PlatformIOException iCause = (PlatformIOException)e;
                int code = iCause.code;
                // Negative codes are normalized first, so -28 and 28 both map to 50001, and -2 and
                // 2 both map to 50003.
                if (code < 0) {
                    code = -code;
                }
                // ENOENT
                if (code == 2) {
                    return 50003;
                }
                // ENOSPC
                else if (code == 28) {
                    return 50001;
                }
                else {
                    return 50000;
                }
            }

            // Reached for IOExceptions other than FileNotFoundException and PlatformIOException. A
            // null message falls past the codec check and ends at 50000.
            String message = e.getMessage();
            if (message != null) {
                return guessUnifiedErrorCodeByMessage(e, message);
            }
        }

        // Every codec failure maps to 20004, whatever its platform error code.
        if (e instanceof MediaCodec.CodecException)
        {
            return 20004;
        }

        return 50000;
    }

    /**
     * Only a null throwable yields the empty string; a throwable without a message still returns
     * null.
     */
    public static String getMessage(Throwable e) {
        if (null == e) {
            return "";
        }
        else {
            return e.getMessage();
        }
    }
}
