/*
 * Plays a two-stage animation in a full-screen popup. An image is loaded into a fixed-size view
 * while the target view shrinks to half size and fades in. Then the target view travels along a
 * curve to a square the caller names, while the image fades and shrinks. The popup's own screen
 * position is read into location by a runnable posted from initView and serves as the start point.
 * When the travel ends, the caller's listener runs and the popup dismisses itself.
 */
package popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.image2.ImageLoaderManager;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class ImageFlyPopupWindow extends BaseWhiteBgPopupWindow {
    public Context context8;
    public View rootView;
    public View targetView;
    public QuanotoImageView imageView;

    /**
     * Side of the square image view in pixels, 263 scaled by DensityUtils. Half of it offsets the
     * start centre.
     */
    public final int imageSize = DensityUtils.scaleInt(263);
    /**
     * Screen x and y of targetView, filled by updateLocation. It stays at 0,0 until that posted
     * call has run.
     */
    public int[] location = new int[2];

    public ImageFlyPopupWindow(Context context) {
        super(context);
        context8 = context;
        initView();
    }

    public final void initView() {
        rootView = LayoutInflater.from(context8).inflate(R.layout.album_image_detail_fly_pop, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ColorDrawables.getColorRes(R.color.s_)));
        targetView = rootView.findViewById(R.id.p2_);
        // Posted so the position is read after layout rather than during inflation, when it would
        // not yet be known.
        targetView.post(() -> updateLocation());
        imageView = rootView.findViewById(R.id.dye);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
    }

    public void show(int[] loc, int size, String path, AnimatorListenerAdapter animatorListenerAdapter) {
        // The animation starts without waiting for the image load. The image is requested at a
        // screen-width square with no placeholder or failure image.
        final QuanotoImageView imageView = this.imageView;
        ImageLoaderManager.displayImage(new ImageOptions2()
                .setUrl(path)
                .setDraweeView(imageView)
                .setSize(DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth())
                .setPlaceholderImageResId(0)
                .setFailureImageResId(0)
                .setRoundingColor(0)
                .setProgressiveRender(true));

        startFlyAnimation(loc, size, animatorListenerAdapter);
    }

    /**
     * The parameters location and size describe the caller's target square and shadow the field
     * location. The field is reached through ImageFlyPopupWindow.this.
     */
    public final void startFlyAnimation(int[] location, int size, AnimatorListenerAdapter listener) {
        AnimatorSet mAnimatorSet = new AnimatorSet();

        int duration = 200;
        float mFrom = 1.f;
        float mTo = 0.5f;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(targetView, "scaleX", mFrom, mTo);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(targetView, "scaleY", mFrom, mTo);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(targetView, "alpha", 0.f, 0.5f, 0.7f, 1f);
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        // Stage one runs for 200 ms with deceleration. targetView scales from 1 to 0.5 on both
        // axes while its alpha climbs from 0 to 1 through 0.5 and 0.7.
        mAnimatorSet.play(animatorX).with(animatorY).with(animatorA);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The start point is the popup's recorded position offset by half the image size.
                float fromX = ImageFlyPopupWindow.this.location[0] + imageSize * 0.5f;
                float fromY = ImageFlyPopupWindow.this.location[1] + imageSize * 0.5f;
                // The end point is the centre of the caller's square. For loc {40, 900} and size
                // 100 it is (90, 950).
                float toX = location[0] + size * 0.5f;
                float toY = location[1] + size * 0.5f;
                // Kept at least 1 in magnitude, sign preserved, so the fraction below never divides by zero.
                float dX = Math.abs(toX - fromX) < 1 ? 1 : toX - fromX;
                // Positive when the target lies above the start, since screen y grows downward.
                float dY = fromY - toY;
                // Stage two animates x over 480 ms from the start to the end, and the listener
                // derives y from x.
                ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
                animator.setDuration(480);
                // Moves the view along a parabola from the popup centre to the target centre
                animator.addUpdateListener((valueAnimator) -> {
                    float x = (float) valueAnimator.getAnimatedValue();
                    float dx = x - fromX;
                    // y equals fromY plus dY times (x² − fromX²)/(fromX² − toX²), so it is fromY
                    // at x = fromX and toY at x = toX. Example: fromX 100, toX 300, fromY 500, toY
                    // 100 give dY 400. At x 200, y = 500 − 150 = 350.
                    float y = dY * (x + fromX) * dx / ((fromX + toX) * (fromX - toX)) + fromY;
                    // fraction runs from 0 to 1 across the travel, so px runs from 1 down to 0.
                    float fraction = dx / dX;
                    float px = 1 - fraction;
                    float scale = 0.266f;
                    // scale follows px but never goes below 0.266. At fraction 0.5 the image has
                    // 0.5 alpha and 0.5 scale. At fraction 0.9 it has 0.1 alpha and 0.266 scale.
                    if (!(px < 0.266f)) {
                        scale = px;
                    }
                    // targetView moves by translation from its laid-out spot and keeps the 0.5
                    // scale from stage one. Only the image fades and scales.
                    getTargetView(ImageFlyPopupWindow.this).setTranslationX(dx);
                    getTargetView(ImageFlyPopupWindow.this).setTranslationY(y - fromY);
                    getImageView(ImageFlyPopupWindow.this).setAlpha(px);
                    getImageView(ImageFlyPopupWindow.this).setScaleX(scale);
                    getImageView(ImageFlyPopupWindow.this).setScaleY(scale);
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The caller's listener runs before dismiss and receives the stage-two
                        // animator. A null listener is allowed.
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                        dismiss();
                    }
                });
                animator.start();
            }
        });
        mAnimatorSet.start();
    }

    /**
     * Static accessors return this window's fields. The update listener reaches targetView and
     * imageView through them.
     */
    public static int[] getLocation(ImageFlyPopupWindow window) {
        return window.location;
    }

    public static int getImageSize(ImageFlyPopupWindow window) {
        return window.imageSize;
    }

    public static View getTargetView(ImageFlyPopupWindow window) {
        return window.targetView;
    }

    public static QuanotoImageView getImageView(ImageFlyPopupWindow window) {
        return window.imageView;
    }

    /**
     * Writes screen coordinates into the existing array, so every holder of location sees the
     * update.
     */
    private void updateLocation() {
        targetView.getLocationOnScreen(location);
    }
}
