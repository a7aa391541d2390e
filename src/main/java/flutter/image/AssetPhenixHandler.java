/*
 * Loads the request source through Phenix as an asset under the flutter_assets folder. Only a
 * final, non-null drawable counts as success. Intermediate deliveries and load failures both fail
 * the request.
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

public class AssetPhenixHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(final ImageRequest request, final ImageResult result) {

        String url = request.getSrc();
        if (TextUtils.isEmpty(url)) {
            result.failed();
            return;
        }
        try {
            // For example, "assets/a.png" is loaded as the wrapped asset
            // "flutter_assets/assets/a.png".
            Phenix.instance().load(SchemeInfo.wrapAsset("flutter_assets/"+url)).succListener(event -> {
            BitmapDrawable drawable = event.getDrawable();
            // A progressive, intermediate delivery is reported as a failure, the same as a missing
            // drawable.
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
