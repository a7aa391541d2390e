/*
 * Rounds requested image sizes up to a configured list of sizes. The constructor reads the config
 * and subscribes to changes, and onConfigChanged later replaces the enabled flag, the size list
 * and the CDN flag. getImageKey returns the request unchanged when the strategy cannot apply.
 * Otherwise it serves a result memoized in the LRU cache or computes one through adjustSize, which
 * stores it under the original request's key.
 */
package app.image2;

import android.text.TextUtils;

import account.ServiceRegistry;
import app.config.ConfigService;
import com.quanoto.modules.image.ImageSizeConfigModel;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

public class ImageSizeStrategy {
    public static volatile ImageSizeStrategy instance;
    public boolean enabled;
    public boolean tpsCdnEnabled;
    public List<Integer> sizes;
    /**
     * Maps a request key to its adjusted key; holds at most 128 entries and is created only once
     * the strategy is enabled.
     */
    public LruCache<String, ImageSizeKey> cache;

    public ImageSizeStrategy() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        ImageSizeConfigModel config = configService.observeConfig("quanoto_image_strategy_config", ImageSizeConfigModel.class, model -> {
            onConfigChanged(model);
        });

        enabled = config != null && config.isOpen();
        tpsCdnEnabled = config != null && config.isAdapterTPSCdn();
        if (config == null) {
            sizes = new ArrayList<>();
        } else {
            sizes = config.getSize();
        }
        if (enabled) {
            cache = new LruCache<>(128);
        }
    }

    public static ImageSizeStrategy getInstance() {
        if (instance == null) {
            synchronized (ImageSizeStrategy.class) {
                if (instance == null) {
                    instance = new ImageSizeStrategy();
                }
            }
        }
        return instance;
    }

    private void onConfigChanged(ImageSizeConfigModel config) {
        // A null config keeps all earlier values.
        if (config == null) {
            return;
        }
        this.enabled = config.isOpen();
        this.sizes = config.getSize();
        this.tpsCdnEnabled = config.isAdapterTPSCdn();
        if (this.enabled && this.cache == null) {
            this.cache = new LruCache<>(128);
        }
    }

    public ImageSizeKey getImageKey(String url, int width, int height) {
        ImageSizeKey req = new ImageSizeKey(url, width, height);
        // Strategy off, no sizes, an empty url or a non-positive width all give back the
        // unadjusted key.
        if (!enabled || sizes == null || sizes.isEmpty() || TextUtils.isEmpty(url) || width <= 0) {
            return req;
        }
        if (cache != null) {
            ImageSizeKey cached = cache.get(req.key);
            if (cached != null) {
                return cached;
            }
        }
        return adjustSize(req);
    }

    public final ImageSizeKey adjustSize(ImageSizeKey req) {
        int origW = req.width;
        int origH = req.height;
        // Picks the first listed size at least as large as the longer side and applies it to both
        // positive sides. With sizes [100, 200, 400], 150x120 becomes 200x200; 500x300 fits no
        // size and becomes 500x500; a height of 0 stays 0.
        int orig = Math.max(origW, origH);
        int newSize = orig;
        for (Integer s : sizes) {
            if (s - orig >= 0) {
                newSize = s;
                break;
            }
        }
        int finalW = origW > 0 ? newSize : origW;
        int finalH = origH > 0 ? newSize : origH;
        ImageSizeKey adjusted = new ImageSizeKey(req.url, finalW, finalH);
        if (cache != null) {
            cache.put(req.key, adjusted);
        }
        return adjusted;
    }
}
