package com.quanoto.pha;

import com.taobao.pha.core.IImageLoader;

/**
 * The image loader handed to the PHA container.
 */
public class ImageLoaderAdapter implements IImageLoader {
}
