/*
 * A vertical LinearLayout that inflates an image item layout into itself, passes two optional
 * drawable resource IDs from XML attributes to its TUrlImageView, and paints two one-pixel lines
 * over its bottom two pixel rows after the children draw. The shorter constructors chain into the
 * three-argument one, so all setup happens there. The single Paint is reused on every draw, and
 * only its colour changes.
 */
package com.taobao.uikit.extend.component.unify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBGridItemLayout extends LinearLayout {

    /**
     * Parsed once for the class. The darker colour is drawn on the upper of the two rows.
     */
    private static int sShadow1 = Color.parseColor("#d9d9d9");
    private static int sShadow2 = Color.parseColor("#e7e7e7");
    private Paint mPaint = new Paint();

    public TBGridItemLayout(Context context) {
        this(context, null);
    }

    // Draws a two-line shadow along the bottom edge
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so the lines end up on top of them.
        super.dispatchDraw(canvas);
        mPaint.setColor(sShadow1);
        // With a height of 100, the lines fall on rows 98 and 99, the last two rows of pixels.
        canvas.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2, mPaint);
        mPaint.setColor(sShadow2);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
    }

    public TBGridItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TBGridItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeWidth(1);
        setOrientation(LinearLayout.VERTICAL);
        int placeHoldResId = 0;
        int errorResId = 0;
        TypedArray tArray = null;
        // Without XML attributes both IDs stay 0, and the image view keeps its own defaults.
        if (attrs != null) {
            tArray = context.obtainStyledAttributes(attrs, new int[] {R.attr.ajy, R.attr.alm}, defStyleAttr, 0);
        }
        if (tArray != null) {
            // Indices follow the array order: index 1 is R.attr.alm and index 0 is R.attr.ajy. A
            // value of 0 means unset.
            placeHoldResId = tArray.getResourceId(1, 0);
            errorResId = tArray.getResourceId(0, 0);
            tArray.recycle();
        }
        View v = inflate(context, R.layout.item_image_view, this);
        // Inflating with this as the root attaches the layout and returns this, so the lookup
        // searches the newly added children.
        TUrlImageView iv = (TUrlImageView) v.findViewById(R.id.item_image_view);
        if (placeHoldResId != 0) {
            iv.setPlaceHoldImageResId(placeHoldResId);
        }
        if (errorResId != 0) {
            iv.setErrorImageResId(errorResId);
        }
    }
}
