/*
 * Draws one step of a refund progress indicator: a label and a square icon stacked vertically,
 * with the icon centered horizontally. The constructor picks the icon drawable and text color from
 * the style. onMeasure sizes the view to fit both children plus a style-dependent gap, and
 * onLayout places them using the same sizes and gaps. Calling setImageView switches the icon from
 * the fixed kn dimension to its own measured size.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;

public class RefundStateItem extends ViewGroup {
    /**
     * STYLE_UP puts the label above the icon with a 6dp gap; the other three styles put the icon
     * on top with a 10dp gap and differ only in drawable and text color.
     */
    public static final int STYLE_UP = 0;
    public static final int STYLE_DOWN_1 = 1;
    public static final int STYLE_DOWN_2 = 2;
    public static final int STYLE_DOWN_3 = 3;
    private ImageView mImageView;
    private TextView mTextView;
    private int mStyle;
    /**
     * False until setImageView runs; while false the icon is sized by the kn dimension, afterwards
     * by its own measured width.
     */
    private boolean mImage;

    public RefundStateItem(Context context, int style, String information) {
        super(context);
        this.mStyle = style;
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mImage = false;
        mTextView.setText(information);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.mm));
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setImageResource(R.drawable.tu);
        // Styles 0 and 1 keep the tu drawable and the mm color, and so does any value outside
        // 0..3.
        switch (style) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                mImageView.setImageResource(R.drawable.u1);
                break;
            case 3:
                mImageView.setImageResource(R.drawable.u0);
                mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.pi));
                break;
        }
        addView(mTextView);
        addView(mImageView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();

        // 根据是否有图片确定算法
        int imageWidth = mImage ? mImageView.getMeasuredWidth() : (int) getResources().getDimension(R.dimen.kn);

        // Centers the icon over the text; the view is at least as wide as the icon.
        int left = (width - imageWidth) / 2;

        if (mStyle == STYLE_UP) {
            mTextView.layout(0, 0, width, mTextView.getMeasuredHeight());

            int top = mTextView.getMeasuredHeight() + DensityUtils.dpToPx(6);
            mImageView.layout(left, top, left + imageWidth, top + imageWidth);
        } else {
            mImageView.layout(left, 0, left + imageWidth, imageWidth);

            int dp = DensityUtils.dpToPx(10);
            // Must match the height formula in onMeasure so the text gets exactly its measured
            // height. Example: imageWidth 60 px gives a text top of 60 px + 10dp.
            int top = imageWidth + dp;
            mTextView.layout(0, top, width, getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int imageSize;
        if (mImage) {
            imageSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            imageSize = (int) getResources().getDimension(R.dimen.kn);
        }
        mImageView.measure(imageSize, imageSize);

        // 计算图片Size，是否有过imageview才能取到大小
        int imageWidth = mImage ? mImageView.getMeasuredWidth() : imageSize;

        int widthSizeSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextView.measure(widthSizeSpec, widthSizeSpec);

        // The view is as wide as the wider child, e.g. text 100 px and icon 60 px give 100 px, so
        // onLayout places the icon at left 20.
        int width = Math.max(mTextView.getMeasuredWidth(), imageWidth);

        int offset;
        if (mStyle == STYLE_UP) {
            offset = DensityUtils.dpToPx(6);
        } else {
            offset = DensityUtils.dpToPx(10);
        }
        // Only one gap is added because the children are stacked once; with text 40 px, icon 60 px
        // and a down style this is 10dp + 100 px.
        int height = offset + mTextView.getMeasuredHeight() + imageWidth;
        setMeasuredDimension(width, height);
    }

    /**
     * Replaces the icon and marks it as self-sized, so the next measure pass uses the drawable's
     * own size instead of the kn dimension.
     */
    public void setImageView(int drawable) {
        mImageView.setImageResource(drawable);
        mImage = true;
    }
}
