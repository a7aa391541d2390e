// Stand-in for the SenseTime ID card OCR engine's scanning page (com.sensetime.idcard.IDCardActivity), an
// outside native recognition engine with the camera (a device engine: not rebuilt); written from its callers.
// It takes no frame and recognises no card: onCardDetected is never called.
package com.sensetime.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.sensetime.card.Card;

import java.io.ByteArrayOutputStream;

/**
 * The scanning page: the camera's preview with the subclass's overlay (createOverlayView) on it.
 * Without a camera the page closes at once with RESULT_CAMERA_ERROR.
 */
public abstract class IDCardActivity extends Activity {

    /** The page's result when the device has no camera to scan with. */
    public static final int RESULT_CAMERA_ERROR = RESULT_FIRST_USER + 1;

    private final CardScanner scanner = new CardScanner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Camera.getNumberOfCameras() == 0) {
            setResult(RESULT_CAMERA_ERROR);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(createOverlayView());
        setContentView(root);
    }

    protected abstract View createOverlayView();

    /** The frame the card is held in: the middle of the screen, at an ID card's proportions. */
    protected Rect getGuideFrame() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int frameWidth = width * 9 / 10;
        int frameHeight = frameWidth * 54 / 86;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    public CardScanner getCardScanner() {
        return scanner;
    }

    /** A recognised card with its pictures: the full frame, the card alone and the holder's portrait. */
    public abstract void onCardDetected(Card card, Bitmap imageFull, Bitmap imageCardRectified, Bitmap imagePortrait);

    /** Puts the portrait found on the card into the result (JPEG, "com.sensetime.card.portraitImage"). */
    protected void onFaceDetected(Intent result, Bitmap portrait) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.JPEG, 80, out);
        result.putExtra("com.sensetime.card.portraitImage", out.toByteArray());
    }

    /** The engine's frame reader. */
    public static class CardScanner {

        /** Stops handing frames to the engine (it is given none here). */
        public void pauseScanning() {
        }
    }
}
