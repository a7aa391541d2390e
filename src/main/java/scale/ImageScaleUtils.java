package scale;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quanoto.modules.seeding.imagescale.ImageScaleData;

import app.util.DensityUtils;

/**
 * The zoom from a list card's image into a detail page: the card records where its image sat on
 * screen (buildScaleData), and the detail page grows its top image from that rectangle to its own
 * place while the rest of the page fades in (createAnimator).
 */
public class ImageScaleUtils {

    public static final long DURATION = 300L;

    /**
     * Where the image view sits on screen now, with the size the image is laid out at
     * (width x height) and the part of it that is visible (the view's own size).
     */
    public static ImageScaleData buildScaleData(View image, int width, int height, String url) {
        int[] location = new int[2];
        int visibleWidth = 0;
        int visibleHeight = 0;
        if (image != null) {
            image.getLocationOnScreen(location);
            visibleWidth = image.getWidth();
            visibleHeight = image.getHeight();
        }
        ImageScaleData data = new ImageScaleData(location[0], location[1], width, height, visibleWidth, visibleHeight);
        data.setUrl(url);
        return data;
    }

    /**
     * Starts and returns the entry animation. scaleView (the detail page's image pager) moves
     * and grows from the recorded rectangle to its laid-out place inside parent; cover, a plain
     * layer hiding the page, fades out. The caller removes the cover when
     * the animation ends.
     */
    public static ValueAnimator createAnimator(Activity activity, final View scaleView, final View parent,
                                               final View cover, final ImageScaleData data) {
        final int screenWidth = activity != null ? DensityUtils.getScreenWidth(activity) : DensityUtils.getScreenWidth();
        final float startScale = data != null && data.getWidth() > 0 && screenWidth > 0
                ? (float) data.getWidth() / screenWidth : 1f;
        final float startX = data != null ? data.getLeft() : 0f;
        final float startY = data != null ? data.getTop() : 0f;
        if (cover != null && data != null && !TextUtils.isEmpty(data.getBgColor())) {
            try {
                cover.setBackgroundColor(Color.parseColor(data.getBgColor()));
            } catch (IllegalArgumentException ignored) {
                // A colour the parser does not know keeps the cover's own background.
            }
        }
        if (scaleView != null) {
            scaleView.setPivotX(0f);
            scaleView.setPivotY(0f);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                if (scaleView != null) {
                    float scale = startScale + (1f - startScale) * f;
                    scaleView.setScaleX(scale);
                    scaleView.setScaleY(scale);
                    int[] location = new int[2];
                    scaleView.getLocationOnScreen(location);
                    float baseX = location[0] - scaleView.getTranslationX();
                    float baseY = location[1] - scaleView.getTranslationY();
                    scaleView.setTranslationX((startX - baseX) * (1f - f));
                    scaleView.setTranslationY((startY - baseY) * (1f - f));
                }
                if (cover != null) {
                    cover.setAlpha(1f - f);
                }
            }
        });
        animator.start();
        return animator;
    }
}
