package app.media.picker;

import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import java.util.List;

/**
 * 图片加载监听
 *
 */
public interface ImageFolderLoadListener {
    /**
     * 图片加载完成后的回调方法
     */
    void onImageLoadComplete(List<? extends ImageFolder> folders);
}
