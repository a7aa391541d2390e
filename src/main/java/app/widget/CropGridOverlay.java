/*
 * Draws a crop frame over a view. The area outside a centered rectangle is filled black and the
 * rectangle is outlined; while showGrid is set, thirds lines are drawn inside it. The owning view
 * calls draw and can register this object as its touch listener. The grid then shows on touch-down
 * and hides one second after the touch ends.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class CropGridOverlay implements View.OnTouchListener {
    public View view;
    public Paint paint;
    /**
     * Must be set to a non-negative value before draw; at -1 the frame would extend past the view.
     */
    public int paddingX = -1;
    /**
     * A negative value is replaced on the first draw by the padding that vertically centers a
     * square of side gridWidth, and that value is then kept.
     */
    public int paddingY = -1;
    public int lineColor = Color.parseColor("#FFFFFF");
    public int lineWidth = 1;

    public int gridWidth;

    public boolean showGrid = false;

    private final Runnable hideGridRunnable = new Runnable() {
        @Override
        public void run() {
            showGrid = false;
            view.invalidate();
        }
    };


    public CropGridOverlay(View view) {
        paint = new Paint();
        paint.setAntiAlias(true);
        this.view = view;
    }

    public void draw(Canvas canvas) {
        gridWidth = view.getWidth() - 2 * paddingX;

        if (paddingY < 0) {
            // Example: a 1080 by 1600 view with paddingX 40 gives gridWidth 1000 and paddingY
            // (1600 - 1000) / 2 = 300.
            paddingY = (view.getHeight() - gridWidth) / 2;
        }

        // dim the area outside the crop frame
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, paddingX, view.getHeight(), paint);
        canvas.drawRect(view.getWidth() - paddingX, 0, view.getWidth(), view.getHeight(), paint);
        canvas.drawRect(paddingX, 0, view.getWidth() - paddingX, paddingY, paint);
        canvas.drawRect(paddingX, view.getHeight() - paddingY, view.getWidth() - paddingX, view.getHeight(), paint);

        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(paddingX, paddingY, view.getWidth() - paddingX, view.getHeight() - paddingY, paint);

        if (showGrid) {
            float w = (view.getWidth() - 2 * paddingX) / 3f;
            // Lines are drawn at the left edge and at one and two thirds; the outline already
            // covers the right edge.
            for (int i = 0; i < 3; i++) {
                float x = paddingX + i * w;
                canvas.drawLine(x, paddingY, x, view.getHeight() - paddingY, paint);
            }

            float h = (view.getHeight() - 2 * paddingY) / 3f;
            for (int i = 0; i < 3; i++) {
                float y = paddingY + i * h;
                canvas.drawLine(paddingX, y, view.getWidth() - paddingX, y, paint);
            }
        }
    }


    public void showGridTemporarily() {
        showGrid = true;
        view.invalidate();

        // This hide uses a new Runnable, so removeCallbacks in onTouch does not cancel it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGrid = false;
                view.invalidate();
            }
        }, 1000);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Hides the grid one second after the finger lifts or the gesture is cancelled.
                view.postDelayed(hideGridRunnable, 1000);

                break;

            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending hide, so the grid stays visible while the finger
                // is down.
                view.removeCallbacks(hideGridRunnable);
                if (!showGrid) {
                    showGrid = true;
                    view.invalidate();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
