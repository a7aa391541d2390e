/*
 * Runs the capture state machine on the thread this handler was created on. It starts preview, has
 * CameraManager send preview frames to the DecodeThread's handler and auto-focus callbacks to
 * itself, and reacts to the decode thread's success or failure messages. The state is PREVIEW
 * while frames are being decoded, SUCCESS after a result stops the preview, and DONE once
 * QrCodeActivity.onPause tears the session down. A result is either returned to the caller, opened
 * as a URL, or shown in a dialog whose button calls restartPreview to resume scanning.
 */
package com.quanoto.spring.ui.qrcode.decode;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.UrlUtils;
import com.quanoto.spring.ui.qrcode.QrCodeActivity;
import com.quanoto.spring.ui.qrcode.camera.CameraManager;
import com.quanoto.zxing.ScanResult;

import app.dialog.DialogBuilder;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {
    private final QrCodeActivity activity;
    public final DecodeThread decodeThread;
    /**
     * Holds one of the State constants. restartPreview, the auto-focus case and
     * QrCodeActivity.onPause all read or write it.
     */
    public int state;
    public static final class State {
        protected State() {
        }

        public static final int PREVIEW = 1;
        public static final int SUCCESS = 2;
        public static final int DONE = 3;
    }

    public CaptureActivityHandler(QrCodeActivity activity) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // Starting in SUCCESS rather than PREVIEW lets the following restartPreview call pass its
        // guard and actually start the camera.
        state = State.SUCCESS;
        restartPreview();
    }

    public final void restartPreview() {
        // When already in PREVIEW this does nothing, so dismissing a dialog twice cannot request
        // duplicate frames.
        if (state != State.PREVIEW) {
            if (CameraManager.instance.startPreview() == false) {
                Log.w("DebugLog", "Camera can't start preview.");
            }
            state = State.PREVIEW;
            CameraManager.instance.requestPreviewFrame(
                    decodeThread.getHandler());
            CameraManager.instance.requestAutoFocus(this);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Auto-focus is requested again only while previewing. In SUCCESS or DONE the chain of
            // requests stops.
            case R.id.auto_focus:
                if (state == State.PREVIEW) {
                    CameraManager.instance.requestAutoFocus(this);
                }
                break;
            // One frame is requested per decode attempt, so each failure asks for the next frame.
            case R.id.decode_failed:
                state = State.PREVIEW;
                CameraManager.instance.requestPreviewFrame(
                        decodeThread.getHandler());
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                CameraManager.instance.stopPreview();

                QrCodeActivity qrCodeActivity = activity;
                ScanResult scanResult = (ScanResult) message.obj;
                // Feedback plays before the result is examined, including when the result is null.
                qrCodeActivity.feedbackHelper.playFeedback();
                if (scanResult == null) {
                    qrCodeActivity.scanResultDialog.showConfirmDialog(qrCodeActivity, new DialogBuilder.ButtonListener() {
                        @Override
                        public void onClick() {
                            QrCodeActivity activity = qrCodeActivity;
                            activity.restartPreview();
                        }
                    });
                } else {
                    QrCodeActivity act = qrCodeActivity;
                    String scanInfo = scanResult.text;
                    // In URL mode, empty or invalid text gets a confirm dialog. A white-listed URL
                    // is opened directly and the scanner closes. Any other URL gets a jump dialog.
                    // Each dialog's button resumes scanning.
                    if (act.supportType) {
                        if(TextUtils.isEmpty(scanInfo) || !UrlUtils.isValidUrl(scanInfo)) {
                            act.scanResultDialog.showConfirmDialog(act, new DialogBuilder.ButtonListener() {
                                @Override
                                public void onClick() {
                                    QrCodeActivity activity = act;
                                    activity.restartPreview();
                                }
                            });
                        } else if (act.scanResultDialog.isInWhiteList(act, scanInfo)) {
                            ActivityUtils.openUrl(act, scanInfo);
                            act.finish();
                        } else {
                            act.scanResultDialog.showJumpDialog(act, scanInfo, new DialogBuilder.ButtonListener() {
                                @Override
                                public void onClick() {
                                    QrCodeActivity activity = act;
                                    activity.restartPreview();
                                }
                            });
                        }
                    } else {
                        // Without URL mode, the text is returned under scan_result and the scanner
                        // closes.
                        Intent localIntent = new Intent(act, QrCodeActivity.class);
                        localIntent.putExtra("scan_result", scanInfo);
                        act.setResult(Activity.RESULT_OK, localIntent);
                        act.finish();
                    }
                }
                break;
        }
    }
}
