/*
 * Loads the request source as an asset through Phenix, adding the asset scheme only when it is
 * missing. A final, non-null drawable becomes a single-frame image. Empty sources, intermediate
 * deliveries, load failures and setup exceptions all fail the request.
 */
package flutter.image;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.ifimage.FlutterSingleFrameImage;
import com.taobao.ifimage.ImageRequest;
import com.taobao.ifimage.ImageRequestHandler;
import com.taobao.ifimage.ImageResult;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

public class AssetSchemeHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(final ImageRequest request, final ImageResult result) {

        String url = request.getSrc();
        if (TextUtils.isEmpty(url)) {
            result.failed();
            return;
        }
        try {

            if (!url.startsWith("asset://")) {
                url = SchemeInfo.wrapAsset(url);
            }

            Phenix.instance().load(url)
                    .succListener(event -> {
                        BitmapDrawable drawable = event.getDrawable();
                        // Intermediate deliveries fail the request rather than waiting for the
                        // final image.
                        if (null != drawable && !event.isIntermediate()) {
                            result.success(new FlutterSingleFrameImage(drawable),false);
                        } else {
                            result.failed();
                        }
                        return true;
                    })
                    .failListener(event -> {
                        result.failed();
                        return true;
                    }).fetch();

        } catch (Throwable throwable) {
            result.failed();
            throwable.printStackTrace();
        }
    }
}
