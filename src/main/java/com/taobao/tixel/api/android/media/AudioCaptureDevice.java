package com.taobao.tixel.api.android.media;

import android.media.MediaFormat;

import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.io.Closeable;

/**
 * Abstracted audio capture device.
 */

public interface AudioCaptureDevice extends Closeable {

    /**
     * Pass true if you'd like to grant the requested AV permission.
     */
    void setPermissionGranted(boolean granted);

    /**
     * Start the setup process.
     */
    void realize();

    /**
     * Stop the setup process or undo it.
     */
    void unrealize();

    ExternalByteBufferSource getAudioSource();

    MediaFormat getActiveFormat();

    /**
     * Redeclared without the IOException of Closeable, so callers can close the device without a
     * try/catch.
     */
    @Override
    void close();

    /**
     * Lets callers check state instead of waiting for the configured or failed callbacks.
     */
    boolean isConfigured();

    /**
     * Configure
     */
    void configure(int flags, MediaFormat format);

    /**
     * Called when the device is configured.
     */
    void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> callback);

    /**
     * Called when the device configuration fails.
     */
    void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> callback);
}
