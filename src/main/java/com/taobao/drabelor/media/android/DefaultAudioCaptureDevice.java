/*
 * Captures microphone audio with AudioRecord on a private "AudioCapture" HandlerThread and pushes
 * each read to a receiver port. configure, realize and unrealize run on the caller's side and only
 * post CONFIGURE_SESSION or DESTORY_SESSION messages to the handler thread. There, the session is
 * created and an AUDIO_READ message keeps re-posting itself to form the read loop. Success and
 * failure are posted back to callbackHandler. There, pendingFormat is compared by reference with
 * the format a session was built for, so results for a superseded request are logged and ignored.
 * Receivers are swapped on the capture thread through setReceiver.
 */
package com.taobao.drabelor.media.android;

import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.drabelor.mediafw.TypedConsumerPort;
import com.taobao.drabelor.mediafw.TypedReader;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DefaultAudioCaptureDevice implements AudioCaptureDevice, Handler.Callback, ExternalByteBufferSource {

  private static final int AUDIO_READ = 1;

  private static final int CONFIGURE_SESSION = 2;

  private static final int DESTORY_SESSION = 5;

  private static final int EXIT = 4;

  /**
   * Default receiver that reads into an 8 KB direct buffer and discards the data, so the read loop
   * keeps draining the recorder when nobody is listening.
   */
  public static class NullReceiver implements TypedConsumerPort<ByteBuffer> {

    private final ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

    private NullReceiver() {}

    @Override
    public int consumeSample(TypedReader<ByteBuffer> source) {
      // Clearing first gives every read the full 8192-byte capacity.
      this.buffer.clear();
      return source.readSample(this.buffer);
    }

  }

  private MediaFormat activeFormat;

  /**
   * The latest requested format. Callbacks compare it by reference to detect results for an older
   * request.
   */
  private MediaFormat pendingFormat;

  private int pendingAudioSource;

  private final Handler callbackHandler;

  private final Handler handler;

  private TypedConsumerPort<ByteBuffer> receiver = new NullReceiver();

  private final HandlerThread thread;

  private TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailed;

  private BiConsumer<AudioCaptureDevice, MediaFormat> onConfigured;

  private boolean realized = false;

  private AudioRecord record;

  /**
   * realize does nothing while this is false.
   */
  private boolean permissiongranted = true;

  public DefaultAudioCaptureDevice(Handler callbackHandler) {
    this.callbackHandler = callbackHandler;

    this.thread = new HandlerThread("AudioCapture");
    this.thread.start();

    this.handler = new Handler(this.thread.getLooper(), this);
  }

  /**
   * Runs on callbackHandler. activeFormat is set even for an obsolete result, but isConfigured
   * still reports false because it differs from pendingFormat.
   */
  private void doConfigured(final MediaFormat format) {
    this.activeFormat = format;
    if (format != this.pendingFormat) {
      Log.w("AudioCaptureDevice", "obsoleted configure success");
      return;
    }
    final BiConsumer<AudioCaptureDevice, MediaFormat> consumer = this.onConfigured;
    if (null != consumer) {
      consumer.accept(this, format);
    }
  }

  /**
   * Direct buffers are read through the ByteBuffer overload. Heap buffers are read through their
   * backing array, starting at arrayOffset plus position for the buffer's remaining length.
   */
  private void doRead() {
    final int bytesRead = this.receiver.consumeSample((sink) -> {
      final int read;
      if (sink.isDirect()) {
        read = this.record.read(sink, sink.remaining());
      } else {
        final int offset = sink.arrayOffset() + sink.position();
        final int length = sink.remaining();
        read = this.record.read(sink.array(), offset, length);
      }
      return read;
    });

    // Zero or a negative AudioRecord error code retries after 100 ms instead of re-posting
    // immediately.
    if (0 >= bytesRead) {
      Log.e("AudioCaptureDevice", "no audio data from AudioRecord");
      this.scheduleRead(100);
      return;
    }

    this.scheduleRead();
  }

  private void doSetReceiver(TypedConsumerPort<ByteBuffer> newReceiver) {
    this.receiver = (null != newReceiver) ? newReceiver : new NullReceiver();
  }

  /**
   * Compares only channel mask, channel count, sample encoding and sample rate; other format keys
   * are ignored.
   */
  private static boolean isEqual(MediaFormat lhs, MediaFormat rhs) {
    return MediaFormatSupport.getAudioChannelMask(lhs) == MediaFormatSupport.getAudioChannelMask(rhs)
        && MediaFormatSupport.getAudioChannelCount(lhs) == MediaFormatSupport.getAudioChannelCount(rhs)
        && MediaFormatSupport.getAudioSampleEncoding(lhs) == MediaFormatSupport.getAudioSampleEncoding(rhs)
        && MediaFormatSupport.getAudioSampleRate(lhs) == MediaFormatSupport.getAudioSampleRate(rhs);
  }

  /**
   * Runs on the handler thread and first tears down any previous record. The buffer is at least
   * 8192 bytes: a minimum of 3584 gives 8192, while 16384 stays 16384.
   */
  private void doCreateSession(int audioSource, final MediaFormat format) {
    this.doUnrealize();

    final int sampleRateInHz = MediaFormatSupport.getAudioSampleRate(format);
    final int channelConfig = MediaFormatSupport.getAudioChannelMask(format);
    final int audioFormat = MediaFormatSupport.getAudioSampleEncoding(format);

    int bufferSize;
    {
      final int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
      // getMinBufferSize reports errors as non-positive values.
      if (minBufferSize <= 0) {
        this.sendConfigureFailed(format, null);
        return;
      }
      bufferSize = Math.max(minBufferSize, 8192);
    }

    AudioRecord audioRecorder;
    try {
      audioRecorder = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSize);
    } catch (Throwable exception) {
      Log.e("AudioCaptureDevice", "failed to initialize AudioRecord", exception);
      this.sendConfigureFailed(format, exception);
      return;
    }

    // The constructor can return without throwing yet leave the record uninitialized, so that case
    // is released and reported as a failure.
    if (AudioRecord.STATE_INITIALIZED != audioRecorder.getState()) {
      audioRecorder.release();
      this.sendConfigureFailed(format, null);
      return;
    }

    audioRecorder.startRecording();
    this.record = audioRecorder;

    // The success callback is posted to callbackHandler, where pendingFormat is checked.
    callbackHandler.post(() -> this.doConfigured(format));

    // Starts the read loop; doRead then keeps re-posting AUDIO_READ.
    this.scheduleRead();
  }

  private void doRelease() {
    this.doUnrealize();
  }

  private void doUnrealize() {
    // Runs on the handler thread, so no read is in progress. Removing queued reads stops the loop
    // before the record is released.
    this.handler.removeMessages(AUDIO_READ);
    if (null != this.record) {
      this.record.stop();
      this.record.release();
      this.record = null;
    }
  }

  private void scheduleRead() {
    this.handler.sendEmptyMessage(AUDIO_READ);
  }

  private void scheduleRead(int delayMillis) {
    this.handler.sendEmptyMessageDelayed(AUDIO_READ, delayMillis);
  }

  private void sendConfigureFailed(final MediaFormat format, final Throwable exception) {
    this.callbackHandler.post(() -> {
      // Only the failure for the current request clears pendingFormat, so a later realize does not
      // retry it.
      if (format != pendingFormat) {
        Log.w("AudioCaptureDevice", "obsoleted configure failure");
        return;
      }
      pendingFormat = null;

      final TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> consumer = this.onConfigureFailed;
      if (null != consumer) {
        consumer.accept(this, format, exception);
      }
    }
    );
  }

  /**
   * Returns null when the swap ran inline or the post failed. Otherwise the future completes once
   * the capture thread has switched receivers.
   */
  private Future<Void> setReceiver(TypedConsumerPort<ByteBuffer> newReceiver) {
    if (ThreadCompat.isCurrentThread(this.handler)) {
      this.doSetReceiver(newReceiver);
      return null;
    }

    final FutureTask<Void> future = new FutureTask<Void>(() -> {
      this.doSetReceiver(newReceiver);
      return null;
    });

    if (this.handler.post(future)) {
      return future;
    }

    return null;
  }

  @Override
  public void close() {
    // EXIT is queued before quitSafely, so doRelease still runs. Delayed AUDIO_READ messages are
    // not delivered after quitting.
    this.handler.obtainMessage(EXIT).sendToTarget();
    this.thread.quitSafely();
  }

  @Override
  public void configure(int audioSource, MediaFormat format) {
    // Skips a request equal to the format already active. When configured, pendingFormat is the
    // active format.
    if (isConfigured() && isEqual(format, this.pendingFormat)) {
      return;
    }

    this.pendingFormat = format;
    this.pendingAudioSource = audioSource;
    // Cleared so isConfigured stays false until the new session reports success.
    this.activeFormat = null;

    // While unrealized the request is only stored, and realize sends it later.
    if (!this.realized) {
      return;
    }

    this.handler.obtainMessage(CONFIGURE_SESSION, audioSource, 0, format).sendToTarget();
  }

  @Override
  public boolean handleMessage(Message message) {
    switch (message.what) {
    case AUDIO_READ:
      this.doRead();
      break;
    case CONFIGURE_SESSION:
      this.doCreateSession(message.arg1, (MediaFormat) message.obj);
      break;
    case EXIT:
      this.doRelease();
      break;
    case DESTORY_SESSION:
      this.doUnrealize();
      break;
    default:
      break;
    }
    // Returning false lets Handler fall through to its own handleMessage, which does nothing here.
    return false;
  }

  @Override
  public void realize() {
    if (this.realized) {
      return;
    }
    if (!this.permissiongranted) {
      return;
    }

    this.realized = true;
    final MediaFormat pending = this.pendingFormat;
    if (null != pending) {
      this.handler.obtainMessage(CONFIGURE_SESSION, this.pendingAudioSource, 0, pending).sendToTarget();
    }
  }

  @Override
  public void unrealize() {
    if (!this.realized) {
      return;
    }
    this.realized = false;
    // Stops the session but keeps pendingFormat, so the next realize recreates it.
    this.handler.sendEmptyMessage(DESTORY_SESSION);
  }

  @Override
  public MediaFormat getActiveFormat() {
    return this.activeFormat;
  }

  @Override
  public ExternalByteBufferSource getAudioSource() {
    return this;
  }

  @Override
  public boolean isConfigured() {
    final MediaFormat activeFormat = this.activeFormat;
    return null != activeFormat && activeFormat == this.pendingFormat;
  }

  @Override
  public void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailed) {
    this.onConfigureFailed = onConfigureFailed;
  }

  @Override
  public void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> onConfigured) {
    this.onConfigured = onConfigured;
  }

  @Override
  public void startReceiving(TypedConsumerPort<ByteBuffer> receiver) {
    this.setReceiver(receiver);
  }

  @Override
  public Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> receiver) {
    // The argument is ignored; whichever receiver is active is replaced by a NullReceiver.
    return this.setReceiver(null);
  }

  @Override
  public void setPermissionGranted(boolean permissionGranted) {
    this.permissiongranted = permissionGranted;
  }
}
