/*
 * TextView that shrinks its text one pixel at a time until the text fits the width, or until
 * enough lines fit the view's height. init copies the view's paint into a separate measuring paint
 * and captures the starting size. setAutoSizeText sets the width and minimum size and then calls
 * refitText, which measures with the copy and applies only the final size to the view.
 */
package com.quanoto.modules.message.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class AutoSizeTextView extends TextView {

    private float mDefaultMinSize = 8;

    private float mDefaultMaxSize = 20;

    private float minTextSize;

    private float maxTextSize;

    private Paint testPaint;

    private boolean isTextChanged = false;

    static {
        ReportUtil.addClassCallTime(-782764082);
    }

    public AutoSizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        testPaint = new Paint();
        testPaint.set(this.getPaint());

        maxTextSize = this.getTextSize();
    }

    private void refitText(String text,int width){
        if(width > 0){
            int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;

            float heightLimitation = this.getHeight();

            float scaleSize = this.getContext().getResources().getDisplayMetrics().scaledDensity;

            testPaint.setTextSize(trySize);

            while(trySize > minTextSize && testPaint.measureText(text) > availableWidth){
                --trySize;
                if(trySize <= minTextSize){
                    trySize = minTextSize;
                    break;
                }

                Paint.FontMetrics fontMetrics = testPaint.getFontMetrics();
                // Line height is the font's top-to-descent distance rounded up, plus 2 px. These
                // metrics and the width measured below still use the previous size, because the
                // paint is updated only at the end of each pass.
                double H = Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
                float result = (float) (heightLimitation / H);

                // scale is roughly the number of lines the text needs. For example, text 300 px
                // wide in 200 px gives 1.5; a view 100 px high with 47 px lines gives result about
                // 2.13, so shrinking stops here.
                float scale = testPaint.measureText(text) / availableWidth;

                // 可容纳的行数不小于 1.75 且不小于所需行数时停止缩小
                if( result >= 1.75 && result>=scale){
                    break;
                }

                if(trySize <= minTextSize){
                    trySize = minTextSize;
                    break;
                }

                testPaint.setTextSize(trySize);
            }
            
            // TextView.setTextSize(float) takes scaled pixels, so the pixel size is divided by
            // scaledDensity to keep the same physical size.
            this.setTextSize(trySize/scaleSize);
            this.setText(text);
        }
    }

    public void setAutoSizeText(String text){
        setAutoSizeText(text,this.getMaxWidth(),mDefaultMinSize,this.getTextSize());
    }

    public void setAutoSizeText(String text,int maxWidth){
        setAutoSizeText(text,maxWidth,mDefaultMinSize,this.getTextSize());
    }

    public void setAutoSizeText(String text,int maxWidth,float minSize,float maxSize){
        // Empty text is ignored and leaves the current text in place. A zero or negative width
        // also leaves the text unset, because refitText does nothing then.
        if(TextUtils.isEmpty(text)) return;

        this.setMaxWidth(maxWidth);
        // Sizes are cast to int before conversion, so 8.5 dp counts as 8 dp; the fit itself still
        // starts from the maxTextSize captured in init.
        minTextSize = DensityUtils.dpToPx((int) minSize);
        mDefaultMaxSize = DensityUtils.dpToPx((int) maxSize);

        refitText(text,this.getMaxWidth());
    }
}
