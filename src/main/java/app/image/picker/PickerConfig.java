/*
 * Collects the settings for an ImagePickerAdapter, fills in defaults in its constructor, and
 * builds the adapter; the setters return this for chaining. The adapter copies the numbers when
 * built but shares the image list and the tag map.
 */
package app.image.picker;

import android.content.Context;

import app.util.DensityUtils;

import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import imageprocess.FileInterceptor;
import imageprocess.ImageUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PickerConfig {
    public Context context;
    public List<ImageGallery.ImageItem> images;
    public FileInterceptor tracker;

    public final Map<ImageKey, ArrayList<PictureStickerItem>> tagMap;
    public int placeholderResId;
    public int maxCount;
    public int itemWidth;
    public int itemHeight;
    public String urlPrefix;
    public int stickerWidth;
    public int stickerHeight;

    public PickerConfig(Context context, List<ImageGallery.ImageItem> images, Map<ImageKey, ArrayList<PictureStickerItem>> tagMap) {
        this.context = context;
        this.images = images;
        maxCount = 9;
        // Four cells per screen width, minus a margin: if scaleInt(10) were 30 on a 1080-pixel
        // screen, each side would be 270 - 30 = 240.
        itemWidth = itemHeight = DensityUtils.getScreenWidth() / 4 - DensityUtils.scaleInt(10);
        urlPrefix = ImageUploader.USER_IMAGE_URL;
        // Both stay -1 until setStickerSize is called; the adapter passes them to the presenter's
        // setMaxSize.
        stickerHeight = stickerWidth = -1;
        this.tagMap = tagMap;
    }

    public PickerConfig setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        return this;
    }

    public PickerConfig setStickerSize(int width, int height) {
        this.stickerWidth = width;
        this.stickerHeight = height;
        return this;
    }

    public PickerConfig(Context context, List<ImageGallery.ImageItem> images) {
        // A ConcurrentHashMap is serializable, as sticker mode needs, and it rejects null keys and
        // values.
        this(context, images, new ConcurrentHashMap());
    }

    public ImagePickerAdapter build() {
        // Settings changed through the setters after build do not reach the built adapter.
        return new ImagePickerAdapter(this);
    }

    public PickerConfig setPlaceholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public PickerConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
