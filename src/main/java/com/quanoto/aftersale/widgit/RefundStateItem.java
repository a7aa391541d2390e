/*
 * Shows a caption and a square icon stacked vertically and centred, with both children positioned
 * by hand. The constructor sets the icon and the caption colour from the style. onMeasure takes
 * the wider of caption and icon as the width, and caption + gap + icon as the height. onLayout
 * then places the children from those measured sizes. Style 0 puts the caption on top with a 6dp
 * gap; any other style puts the icon on top with a 10dp gap.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;

import res.ResourceUtils;
import app.util.DensityUtils;

public class RefundStateItem extends ViewGroup {

    /**
     * 0文字在上，1图片在上，2成功样式，3失败
     */
    private int mStyle;

    private ImageView mImageView;

    private TextView mTextView;

    /**
     * Set only by setImageView. When false the icon is sized from the nl dimension, and when true
     * from its drawable. onMeasure and onLayout both branch on it, so the reserved size and the
     * laid-out size agree.
     */
    private boolean mImage;

    public RefundStateItem(Context context, int style, String title) {
        super(context);
        mStyle = style;

        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mImage = false;

        mTextView.setText(title);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.nn));

        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Default icon; styles 2 and 3 replace it below, and style 3 also recolours the caption.
        mImageView.setImageResource(R.drawable.aftersale_icon_orders);

        switch (style) {
            case 2:
                mImageView.setImageResource(R.drawable.aftersale_icon_orders_success);
                break;

            case 3:
                mImageView.setImageResource(R.drawable.aftersale_icon_orders_fail);
                mTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.tt));
                break;

            default:
                break;
        }

        addView(mTextView);
        addView(mImageView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();

        int imageWidth;
        if (mImage) {
            imageWidth = mImageView.getMeasuredWidth();
        } else {
            imageWidth = (int) getResources().getDimension(R.dimen.nl);
        }

        // The icon is centred in the view's width, which is at least the icon's width.
        int imageLeft = (width - imageWidth) / 2;

        if (mStyle == 0) {
            mTextView.layout(0, 0, width, mTextView.getMeasuredHeight());

            int imageTop = mTextView.getMeasuredHeight() + DensityUtils.dpToPx(6);
            // Square icon of side imageWidth, starting 6dp under the caption, which is the same
            // gap onMeasure adds for style 0.
            mImageView.layout(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageWidth);

        } else {
            mImageView.layout(imageLeft, 0, imageLeft + imageWidth, imageWidth);

            // Caption top is the actual icon size plus 10dp. For example, an icon of 20px gives
            // 20px + 10dp.
            int top = imageWidth + DensityUtils.dpToPx(10);
            // The bottom is the measured height, so the caption gets exactly its measured text
            // height: (text + 10dp + icon) minus (icon + 10dp).
            mTextView.layout(0, top, width, getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int imageSpec;
        if (mImage) {
            imageSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            imageSpec = (int) getResources().getDimension(R.dimen.nl);
        }

        mImageView.measure(imageSpec, imageSpec);

        // With the default size this is nl.
        int imageWidth = mImage ? mImageView.getMeasuredWidth() : imageSpec;

        //测量文字
        int textWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Unspecified in both directions, so the caption reports its natural size; the parent's
        // measure specs are never consulted.
        mTextView.measure(textWidth, textWidth);

        int width = Math.max(mTextView.getMeasuredWidth(), imageWidth);

        int offset;
        if (mStyle == 0) {
            offset = 6;
        } else {
            offset = 10;
        }

        // The icon counts as a square here: style 0 with a 40px caption and a 60px icon gives 40 +
        // dpToPx(6) + 60.
        int height = mTextView.getMeasuredHeight() + DensityUtils.dpToPx(offset) + imageWidth;

        setMeasuredDimension(width, height);
    }

    /**
     * Replaces the style's icon and, from the next measure on, sizes the icon by its drawable
     * instead of nl.
     */
    public void setImageView(int resource) {
        mImageView.setImageResource(resource);
        mImage = true;
    }
}
