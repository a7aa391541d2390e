/*
 * Paints a crop box onto a canvas the caller supplies, sized against the host view: opaque black
 * bands fill everything outside a centered rectangle, a frame stroke outlines it, and grid lines
 * appear while gridVisible is set. The touch listener shows the grid on press and hides it one
 * second after release or cancel, and flashGrid shows it for one second. Each change calls
 * invalidate on the host view so that it draws again. onTouch returns false, so the host view
 * still gets every touch.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlay implements View.OnTouchListener {

    public View view;
    public Paint paint;
    /**
     * marginY at -1 means "not set yet": the first draw derives it from the view size and keeps
     * it.
     */
    public int marginX = -1, marginY = -1;
    public int cropWidth;
    public int frameColor = Color.parseColor("#FFFFFF");
    public int strokeWidth = 5;
    public boolean gridVisible = false;

    public CropOverlay(View v) {
        paint = new Paint();
        paint.setAntiAlias(true);
        this.view = v;
    }

    public void draw(Canvas canvas) {

        // When marginY is unset it is chosen so that the box is square. Example: a 1080x1920 view
        // with marginX 40 gives cropWidth 1000 and marginY (1920-1000)/2 = 460. Once stored,
        // marginY is not derived again on later draws.
        cropWidth = view.getWidth() - marginX * 2;
        if (marginY < 0) {
            marginY = (view.getHeight() - cropWidth) / 2;
        }

        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, marginX, view.getHeight(), paint);
        canvas.drawRect(view.getWidth() - marginX, 0, view.getWidth(), view.getHeight(), paint);
        canvas.drawRect(marginX, 0, view.getWidth() - marginX, marginY, paint);
        canvas.drawRect(marginX, view.getHeight() - marginY, view.getWidth() - marginX, view.getHeight(), paint);

        paint.setColor(frameColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(marginX, marginY, view.getWidth() - marginX, view.getHeight() - marginY, paint);

        if (gridVisible) {
            // The three vertical lines fall at the frame's left edge and at one third and two
            // thirds of its width; the horizontal loop places lines the same way down the height.
            for (int i = 0; i < 3; i++) {
                float x = marginX + ((view.getWidth() - marginX * 2f) / 3f) * i;
                canvas.drawLine(x, marginY, x, view.getHeight() - marginY, paint);
            }
            for (int i = 0; i < 3; i++) {
                float y = marginY + ((view.getHeight() - marginY * 2f) / 3f) * i;
                canvas.drawLine(marginX, y, view.getWidth() - marginX, y, paint);
            }
        }
    }

    /**
     * Shows the grid at once and posts a hide for 1000 ms later; each call posts its own hide.
     */
    public void flashGrid() {
        gridVisible = true;
        view.invalidate();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridVisible = false;
                view.invalidate();
            }
        }, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Invalidates only when the grid was hidden, so repeated presses cause no extra
                // redraws.
                if (!gridVisible) {
                    gridVisible = true;
                    view.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hiding waits one second after the finger lifts, so the grid stays on screen
                // briefly.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridVisible = false;
                        view.invalidate();
                    }
                }, 1000);
                break;
        }
        return false;
    }
}
