/*
 * Adapts an animated drawable into a multi-frame image. Each frame request draws the drawable,
 * then reads its current rendering bitmap by reflection and returns it. When two consecutive
 * requests yield the same bitmap, the held drawable is stopped and restarted. Start and release
 * map directly onto starting and stopping the drawable.
 */
package flutter.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.taobao.ifimage.FlutterMultiFrameImage;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.lang.reflect.Field;

public class AnimatedFrameImage extends FlutterMultiFrameImage {

    public AnimatedFrameImage(Drawable drawable) {
        super(drawable);
    }

    public Canvas canvas = new Canvas();
    public Bitmap lastFrame;
    @Override
    public Bitmap getCurrentFrame(Drawable drawable) {
        // The returned frame does not come from this canvas; it is read from the drawable's
        // internal field below.
        drawable.draw(canvas);
        Bitmap bitmap = null;
        try {
            // A failed cast, a missing field or denied access all land in the catch below, so the
            // method returns null.
            Field field = ((AnimatedImageDrawable)drawable).getClass().getDeclaredField("mRenderingBitmap");
            field.setAccessible(true);
            bitmap = (Bitmap)field.get(drawable);
            if(bitmap != null) {
                // The same frame twice in a row means playback stalled; restart it.
                if(lastFrame == bitmap){
                    ((AnimatedImageDrawable)this.drawable).stop();
                    ((AnimatedImageDrawable)this.drawable).start();
                    // Clearing lastFrame makes the next call only record its bitmap, so one stall
                    // cannot trigger two restarts in a row.
                    lastFrame = null;
                }else {
                    lastFrame = bitmap;
                }
            }
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public int getFrameCount() {
        // Assumes the drawable is animated; any other drawable throws ClassCastException here.
        return ((AnimatedImageDrawable)drawable).getFrameCount();
    }

    @Override
    public void onRelease(Drawable drawable) {
        ((AnimatedImageDrawable)drawable).stop();
    }

    @Override
    public void onStart(Drawable drawable) {
        ((AnimatedImageDrawable)drawable).start();

    }
}
