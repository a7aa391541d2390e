/*
 * Runs the scan loop between the camera and a background decode thread. The constructor starts the
 * thread and begins the preview. Each preview frame goes to that thread's handler under
 * R.id.decode, and result messages come back to this handler. A failed decode requests another
 * frame; a successful one stops the preview and passes the ScanResult to the owning
 * QrCodeActivity. The state field decides whether auto-focus repeats and whether a restart goes
 * ahead.
 */
package com.quanoto.modules.qrcode.decode;

import android.os.Message;

import com.quanoto.base.handler.BaseHandler;
import com.quanoto.base.util.LogUtils;
import com.quanoto.core.zxing.ScanResult;
import com.quanoto.modules.qrcode.QrCodeActivity;
import com.quanoto.modules.qrcode.camera.CameraManager;
import com.quanoto.qrcode.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CaptureActivityHandler extends BaseHandler<QrCodeActivity> {
    public final DecodeThread decodeThread;
    public State state;

    static {
        ReportUtil.addClassCallTime(1314079724);
    }

    public CaptureActivityHandler(QrCodeActivity activity) {
        super(activity);
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // SUCCESS rather than PREVIEW, so that the guard in restartPreviewAndDecode lets the next
        // line actually start the preview.
        state = State.SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public final void onHandleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Auto-focus re-arms itself only while previewing, so after a successful decode the
            // focus loop stops.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            LogUtils.d("Got decode succeeded message");
            state = State.SUCCESS;
            CameraManager.get().stopPreview();
            get().handleDecode((ScanResult) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            // Each failure asks for exactly one more frame, which keeps one decode request in
            // flight at a time.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public final void restartPreviewAndDecode() {
        // Skipped while already previewing, so repeated calls don't queue extra frame or focus
        // requests.
        if (state != State.PREVIEW) {
            if (!CameraManager.get().startPreview()) {
                LogUtils.w("Camera can't start preview.");
            }
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        }
    }

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }
}
