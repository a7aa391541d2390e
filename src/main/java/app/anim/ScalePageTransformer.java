/*
 * Shrinks ViewPager pages as they move away from the centre, pivoting each page on its edge
 * nearest the centred page.
 */
package app.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        // Position 0 gives 1.0, ±0.5 gives 0.9 and ±1 gives 0.8; farther pages keep shrinking, so
        // 2 gives 0.6.
        float scaleFactor = 1 - Math.abs(position) * (1 - MIN_SCALE);

        if(position < 0){
            //左边view的位置X
            view.setPivotX(view.getWidth());
            //view的中心Y
            view.setPivotY(view.getHeight()/2);
        }
        else {
            view.setPivotX(0);
            view.setPivotY(view.getHeight()/2);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
