/*
 * Loads local files through Phenix, adding the file scheme to bare paths. A final, non-null
 * drawable is reported with true as the second success argument, where the asset and web handlers
 * pass false. Empty sources, intermediate deliveries, load failures and setup exceptions all fail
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

public class PhenixImageHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(final ImageRequest request, final ImageResult result) {


        String url = request.getSrc();
        if (TextUtils.isEmpty(url)) {
            result.failed();
            return;
        }
        try {
            if (!url.startsWith("file://")) {
                url = SchemeInfo.wrapFile(url);
            }

            Phenix.instance().load(url)
                    .succListener(event -> {
                        BitmapDrawable drawable = event.getDrawable();
                        if (null != drawable && !event.isIntermediate()) {
                            result.success(new FlutterSingleFrameImage(drawable),true);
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
