/*
 * Paints a focus frame onto a canvas the caller supplies: a stroked rectangle centered in the host
 * view, then a translucent dark fill over the four bands outside it. The fill goes on after the
 * stroke, so it lies over the outer half of the stroke line. The touch listener and flashFrame set
 * the active flag and invalidate the view, and a post one second later clears the flag again.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.util.DensityUtils;

public class FrameOverlay implements View.OnTouchListener {

    public View view;
    public Paint paint;
    public int marginX = -1, marginY = -1;
    public int cropWidth;
    public int frameColor = Color.parseColor("#FFFFFF");
    public int strokeWidth = DensityUtils.pxToDp(4);
    public boolean active = false;

    public FrameOverlay(View v) {
        paint = new Paint();
        paint.setAntiAlias(true);
        this.view = v;
    }

    public void draw(Canvas canvas) {
        // marginY is derived only while negative, giving a square frame of cropWidth. Example: a
        // 720x1280 view with marginX 60 gives cropWidth 600 and marginY (1280-600)/2 = 340.
        cropWidth = view.getWidth() - marginX * 2;
        if (marginY < 0) {
            marginY = (view.getHeight() - cropWidth) / 2;
        }

        paint.setColor(frameColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        Rect r = new Rect();
        r.left = marginX;
        r.top = marginY;
        r.right = view.getWidth() - marginX;
        r.bottom = view.getHeight() - marginY;
        canvas.drawRect(r, paint);

        // dim everything outside the frame
        paint.setColor(Color.parseColor("#8A000000"));
        paint.setStyle(Paint.Style.FILL);
        // The top and bottom bands span the full width, and the side bands run only between r.top
        // and r.bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, view.getWidth(), r.top, paint);
        canvas.drawRect(0, r.bottom, view.getWidth(), view.getHeight(), paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, view.getWidth(), r.bottom, paint);
    }

    /**
     * Sets active at once and posts a reset for 1000 ms later; each call posts its own reset.
     */
    public void flashFrame() {
        active = true;
        view.invalidate();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                active = false;
                view.invalidate();
            }
        }, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!active) {
                    active = true;
                    view.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The reset runs one second after release or cancel; a press only sets the flag
                // when it is not set already.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        active = false;
                        view.invalidate();
                    }
                }, 1000);
                break;
        }
        return false;
    }
}
