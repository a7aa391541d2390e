package shared.ui.drawable;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A gradient whose corner radius can be held to half its shorter side, so that a short view gets
 * round ends rather than corners larger than itself.
 */
public class RoundGradientDrawable extends GradientDrawable {
    private float radius;
    private boolean roundToBounds;

    public RoundGradientDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    @Override
    public void setCornerRadius(float radius) {
        this.radius = radius;
        super.setCornerRadius(radius);
        applyRadius(getBounds());
    }

    public void setRoundToBounds(boolean roundToBounds) {
        this.roundToBounds = roundToBounds;
        applyRadius(getBounds());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyRadius(bounds);
    }

    private void applyRadius(Rect bounds) {
        if (roundToBounds && !bounds.isEmpty()) {
            super.setCornerRadius(Math.min(radius, Math.min(bounds.width(), bounds.height()) / 2f));
        }
    }
}
