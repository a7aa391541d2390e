/*
 * Loads a bitmap for an app's image URL, choosing the source from the URL's form. getResourceType
 * compares the URL with the app's "onlineHost" start parameter. Online and base64 URLs go to the
 * IImageProxy, which answers later through its listener. Internal ones are read through the app's
 * ResourceLoadPoint and decoded on the calling thread. Either way the result reaches the caller
 * through an ImageCallback.
 */
package com.alibaba.triver.map.wrap.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResourceUtils {
    static {
        ReportUtil.addClassCallTime(519270441);
    }

    public static void loadImage(App app, String url, ImageCallback callback) {
        // Invalid input still completes the callback, synchronously and with null, so callers need
        // no separate error path.
        if (app == null || url == null || url.isEmpty()) {
            callback.onFinish(null);
            return;
        }
        String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        ResourceType type = getResourceType(url, onlineHost);
        // ONLINE and BASE64 URLs both take the proxy path; only INTERNAL resources are read
        // locally.
        if (type != ResourceType.INTERNAL) {
            IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
            imageProxy.loadImage(url, null, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    try {
                        // A drawable that is not a BitmapDrawable yields null, and anything thrown
                        // here, including from the callback itself, is swallowed.
                        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                        callback.onFinish(bitmap);
                    } catch (Throwable t) {
                        //ignore
                    }
                }
            });
            return;
        }
        callback.onFinish(getInternalBitmap(app, url));
    }

    public static Bitmap getInternalBitmap(App app, String url) {
        if (app == null || url == null || url.isEmpty()) {
            return null;
        }
        String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        // A relative path such as "img/a.png" is joined onto onlineHost so the resource loader
        // sees a full URL; URLs already under the host pass unchanged.
        if (!url.startsWith(onlineHost)) {
            url = FileUtils.combinePath(onlineHost, url);
        }
        ResourceLoadPoint loadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create();
        byte[] bytes = loadPoint.load(ResourceLoadContext.newBuilder().originUrl(url).build()).getBytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);


    }

    public static ResourceType getResourceType(String url, String prefix) {
        // The prefix test runs first, so an https URL under onlineHost counts as INTERNAL;
        // anything matching no rule, such as a bare relative path, also falls back to INTERNAL.
        if (url.startsWith(prefix)) {
            return ResourceType.INTERNAL;
        } else if (url.startsWith("https:") || url.startsWith("http:")) {
            return ResourceType.ONLINE;
        } else if (ImageUtil.isBase64Url(url)) {
            return ResourceType.BASE64;
        } else {
            return ResourceType.INTERNAL;
        }
    }

    public enum ResourceType {
        ONLINE, BASE64, INTERNAL
    }

    public static abstract class ImageCallback {
        static {
            ReportUtil.addClassCallTime(374251877);
        }

        public abstract void onFinish(Bitmap bitmap);
    }

    private ResourceUtils() {

    }
}
