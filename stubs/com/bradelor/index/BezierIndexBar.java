// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library: a vertical
// letter index; touching it reports the letter under the finger. A plain stand-in without the
// bezier bulge animation.
package com.bradelor.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BezierIndexBar extends View {

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private OnTouchLetterChangedListener listener;
    private int lastIndex = -1;

    public BezierIndexBar(Context context) {
        this(context, null);
    }

    public BezierIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The letters to show; empty strings (as from split("")) are left out. */
    public void setLetters(String[] letters) {
        int n = 0;
        if (letters != null) {
            for (String s : letters) {
                if (s != null && !s.isEmpty()) {
                    n++;
                }
            }
        }
        String[] clean = new String[n];
        int i = 0;
        if (letters != null) {
            for (String s : letters) {
                if (s != null && !s.isEmpty()) {
                    clean[i++] = s;
                }
            }
        }
        this.letters = clean;
        invalidate();
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastIndex = -1;
            return true;
        }
        int index = (int) (event.getY() / getHeight() * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        if (index != lastIndex) {
            lastIndex = index;
            if (listener != null) {
                listener.onTouchLetterChanged(letters[index], index);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
