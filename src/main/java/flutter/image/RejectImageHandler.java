/*
 * Rejects every image request outright by reporting failure.
 */
package flutter.image;

import com.taobao.ifimage.ImageRequest;
import com.taobao.ifimage.ImageRequestHandler;
import com.taobao.ifimage.ImageResult;

public class RejectImageHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(ImageRequest request, ImageResult result) {
        result.failed();
    }
}
