/*
 * Loads any source through Phenix and picks the image wrapper by drawable type. Animated drawables
 * get the frame-reading wrapper and the rest get a single-frame wrapper. Empty sources are not
 * checked, and nothing here catches exceptions thrown while the load is set up.
 */
package flutter.image;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.ifimage.FlutterSingleFrameImage;
import com.taobao.ifimage.ImageRequest;
import com.taobao.ifimage.ImageRequestHandler;
import com.taobao.ifimage.ImageResult;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;

public class PhenixAnimatedHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(final ImageRequest request, final ImageResult result) {
        Phenix.instance().load(request.getSrc())
                .succListener(event -> {
                    BitmapDrawable drawable = event.getDrawable();
                    if (null != drawable && !event.isIntermediate()) {
                        // AnimatedImageDrawable is checked first because it is itself a
                        // BitmapDrawable; without this check it would be wrapped as a static
                        // image.
                        if(drawable instanceof AnimatedImageDrawable) {
                            result.success(new AnimatedFrameImage(drawable), false);
                        }else {
                            result.success(new FlutterSingleFrameImage(drawable), false);
                        }
                    } else {
                        result.failed();
                    }
                    return true;
                })
                .failListener(event -> {
                    result.failed();
                    return true;
                }).fetch();
    }
}
