package shared.kit.modules.seeding.videoaggregation;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * The aggregation header's background for an image taller than the header: scaled to the header's
 * width and kept at its top, so the bottom of the image is what gets cut.
 */
public class HeaderScaleType extends ScalingUtils.AbstractScaleType {

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                 float focusX, float focusY, float scaleX, float scaleY) {
        outTransform.setScale(scaleX, scaleX);
        outTransform.postTranslate((int) (parentRect.left + 0.5f), (int) (parentRect.top + 0.5f));
    }
}
