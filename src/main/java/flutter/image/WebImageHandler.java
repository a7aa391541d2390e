/*
 * Loads network images through the app's image loader, at the width and height the request asks
 * for and under the "flutter" tag. The loader's callback wraps a loaded bitmap as a single-frame
 * image or fails the request. No exception handling or source check happens here.
 */
package flutter.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.ifimage.FlutterSingleFrameImage;
import com.taobao.ifimage.ImageRequest;
import com.taobao.ifimage.ImageRequestHandler;
import com.taobao.ifimage.ImageResult;

import app.image2.ImageLoaderManager;

public class WebImageHandler implements ImageRequestHandler {
    @Override
    public void handleRequest(final ImageRequest request, final ImageResult result) {

        ImageLoaderManager.loadWebImage(request.getSrc(), request.getWidth(), request.getHeight(),
                "flutter", new ImageLoaderManager.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        // The bitmap is passed straight into a BitmapDrawable, with no null check.
                        result.success(new FlutterSingleFrameImage(new BitmapDrawable(bitmap)),false);
                    }

                    @Override
                    public void onLoadFailed() {
                        result.failed();

                        StringBuilder sb = new StringBuilder();
                        sb.append("loadWebImageByListener url: ");
                        sb.append(request.getSrc());
                        sb.append("is onLoadingFailed");
                    }
                });
    }
}
