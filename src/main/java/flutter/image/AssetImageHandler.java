/*
 * Serves image requests from bundled app assets. Only the last path segment of the request source
 * is kept, and that file name is looked up in three asset folders in a fixed order. The first
 * bitmap that decodes is wrapped as a single-frame image; if none decodes, or anything throws, the
 * request fails.
 */
package flutter.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.ifimage.FlutterSingleFrameImage;
import com.taobao.ifimage.ImageRequest;
import com.taobao.ifimage.ImageRequestHandler;
import com.taobao.ifimage.ImageResult;

import java.io.IOException;
import java.io.InputStream;

import app.util.AppContextHolder;

public class AssetImageHandler implements ImageRequestHandler {

    /**
     * Returns null when the asset cannot be opened or does not decode, and closes the stream in
     * every case.
     */
    public static Bitmap loadAsset(Context context,String file){
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        InputStream in = null;
        try
        {
            in = assetManager.open(file);
            bitmap = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }
    @Override
    public void handleRequest(ImageRequest request, ImageResult result) {
        String url = request.getSrc();
        if (TextUtils.isEmpty(url)) {
            result.failed();
            return;
        }
        try {
            // For example, "icons/logo.png" becomes "logo.png". A source of "/" splits into an
            // empty array, because trailing empty strings are dropped, and fails below.
            String[] arr = url.split("/");
            if(arr.length == 0){
                result.failed();
                return;
            }

            String file = arr[arr.length - 1];

            // The folders are tried in this order: the base images folder, then 3.0x, then 2.0x.
            // The first one that decodes wins.
            Bitmap bitmap = loadAsset(AppContextHolder.context,"flutter_assets/assets/images/"+file);
            if(bitmap == null){
                bitmap = loadAsset(AppContextHolder.context,"flutter_assets/assets/images/3.0x/"+file);
            }
            if(bitmap == null){
                bitmap = loadAsset(AppContextHolder.context,"flutter_assets/assets/images/2.0x/"+file);
            }

            if (bitmap != null) {
                result.success(new FlutterSingleFrameImage(new BitmapDrawable(bitmap)),false);
            } else {
                result.failed();
            }
        } catch (Throwable throwable) {
            result.failed();
          throwable.printStackTrace();
        }
    }
}
