/*
 * Runs a looper on its own thread whose handler takes preview frames, reads each one with a single
 * reused MultiFormatReader and posts the outcome to the scan page's handler. The thread must be
 * started before getHandler is called, because getHandler blocks until run has built the handler.
 * Frames are read one at a time in arrival order, since they all pass through that single message
 * queue.
 */
package com.quanoto.spring.ui.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quanoto.R;
import com.quanoto.spring.ui.qrcode.QrCodeActivity;
import com.quanoto.zxing.ScanResult;

import java.util.concurrent.CountDownLatch;

/**
 * Decodes the camera's preview frames off the main thread: each R.id.decode message is read as a
 * code, and the page's handler hears R.id.decode_succeeded (with the ScanResult) or
 * R.id.decode_failed. R.id.quit ends the thread.
 */
public final class DecodeThread extends Thread {
    private final QrCodeActivity activity;
    /**
     * Counted down only after run has created the handler, so getHandler never returns the field
     * before it is set.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private final MultiFormatReader reader = new MultiFormatReader();
    private Handler handler;

    public DecodeThread(QrCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Blocks the caller until run has counted the latch down. If interrupted first, it restores
     * the interrupt flag and returns whatever the field holds, which may still be null.
     */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Made after Looper.prepare, so this no-argument Handler binds to this thread's looper
        // rather than to the caller's.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // handleMessage runs on this thread, so myLooper is the decode looper;
                    // quitting it ends Looper.loop and with it run.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop is the whole frame: offset 0,0 at the full width and height, not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // not a readable code in this frame
        } finally {
            // Reset in finally so state from this frame, read or not, does not carry into the
            // next.
            reader.reset();
        }
        // Read at send time; if the page's handler is null, the outcome is dropped and nothing is
        // sent.
        Handler pageHandler = activity.handler;
        if (pageHandler == null) {
            return;
        }
        if (result != null) {
            Message.obtain(pageHandler, R.id.decode_succeeded, new ScanResult(result.getText())).sendToTarget();
        } else {
            Message.obtain(pageHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
