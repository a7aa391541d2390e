package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.stage.Compositor;

/**
 * The edited image of an editor page, at the image's own width-to-height ratio inside the space it
 * is given. The page hands it its session's image compositor, whose effects (filter, stickers) the
 * GPU would draw over the image; the GPU is a device not present here, so the view shows the image
 * as it is.
 */
public class FeatureGPUImageView extends FrameLayout {

    private final ImageView mImageView;
    private float mRatio;
    private SessionClient mSession;
    private Compositor mCompositor;
    private boolean mResumed;

    public FeatureGPUImageView(Context context) {
        this(context, null);
    }

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCompositor(SessionClient session, Compositor compositor) {
        mSession = session;
        mCompositor = compositor;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    /** Width over height of the image; 0 or less: the view takes the space it is given. */
    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public void setImage(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatio > 0 && width > 0 && height > 0) {
            if (width / mRatio <= height) {
                height = Math.round(width / mRatio);
            } else {
                width = Math.round(height * mRatio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
