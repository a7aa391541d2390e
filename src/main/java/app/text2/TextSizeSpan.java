/*
 * Resizes text by a density-scaled size and adjusts its baseline.
 */
package app.text2;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TextSizeSpan extends MetricAffectingSpan {
    public int textSize;

    public TextSizeSpan(int textSize){
        this.textSize=textSize;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Half the ascent is taken before and after resizing: ascent -20 then -40 gives -10 and
        // -20, so baselineShift grows by 5, a quarter of the ascent change, truncated to int.
        double tempTextY = ds.ascent() / 2.0;
        ds.setTextSize(textSize * ds.density);
        double textY = ds.ascent() / 2.0;
        ds.baselineShift = (int) (ds.baselineShift + (tempTextY-textY)/2.0);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        double tempTextY = paint.ascent() / 2.0;
        paint.setTextSize(textSize * paint.density);
        double textY = paint.ascent() / 2.0;
        paint.baselineShift = (int) (paint.baselineShift + (tempTextY-textY)/2.0);
    }

}
