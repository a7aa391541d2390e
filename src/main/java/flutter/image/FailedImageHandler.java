/*
 * Fails every image request at once, without looking at the request.
 */
package flutter.image;

import com.taobao.ifimage.ImageRequest;
import com.taobao.ifimage.ImageRequestHandler;
import com.taobao.ifimage.ImageResult;

public class FailedImageHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(ImageRequest request, ImageResult result) {
        result.failed();
    }
}
