/*
 * Builds the Fresco image pipeline configuration once and reuses it. It also supplies the image
 * request and the circular placeholder hierarchy used by the image loader's Fresco path. The
 * bitmap memory cache is sized from the heap limit and handed to Fresco through a supplier. Two
 * disk caches are set up: the main one on external storage and the small-image one in the app's
 * internal cache directory.
 */
package com.quanoto.spring.common.image;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quanoto.R;

public class FrescoUtils {
    private static final int maxMemory = ((int) Runtime.getRuntime().maxMemory());
    /**
     * A quarter of the runtime heap limit, in bytes; for example a 256 MiB limit gives a 64 MiB
     * cache. It is used both as the total cache size and as the eviction-queue size.
     */
    public static final int cacheSize = (maxMemory / 4);
    private static ImagePipelineConfig pipelineConfig;

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        // Created on the first call and kept for the process, so later calls ignore their context
        // argument.
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context);
        }
        return pipelineConfig;
    }

    public static ImageRequest buildImageRequest(DraweeView draweeView, String url) {
        // Setting FULL_FETCH as the lowest permitted level lets the request fall through the
        // memory and disk caches to the network.
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
    }

    public static GenericDraweeHierarchy createPlaceholderHierarchy(Context context) {
        // Uses the same drawable for the placeholder and the failure image, shown in a circle with
        // a 300 ms fade-in.
        return new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300).setPlaceholderImage(context.getResources().getDrawable(R.drawable.default_head)).setRoundingParams(RoundingParams.asCircle()).setFailureImage(context.getResources().getDrawable(R.drawable.default_head)).build();
    }

    private static ImagePipelineConfig createPipelineConfig(Context context) {
        // Fresco's parameter order is total cache size, max entries, eviction-queue size,
        // eviction-queue entries and max single entry size, so the entry counts and entry size are
        // left unbounded.
        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(cacheSize, Integer.MAX_VALUE, cacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        MemoryCacheSupplier memoryCacheSupplier = new MemoryCacheSupplier(memoryCacheParams);
        // Limits are in bytes: 50 MiB normally, 10 MiB on low disk space and 5 MiB on very low
        // disk space.
        DiskCacheConfig internalDiskCacheConfig = DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(context.getApplicationContext().getCacheDir()).setBaseDirectoryName("/examplecorp/shopapp/imagecache").setMaxCacheSize(52428800L).setMaxCacheSizeOnLowDiskSpace(10485760L).setMaxCacheSizeOnVeryLowDiskSpace(5242880L).build();
        // Has the same 50 MiB cap as the internal cache but keeps more under pressure: 30 MiB on
        // low disk space and 10 MiB on very low disk space.
        DiskCacheConfig externalDiskCacheConfig = DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile()).setBaseDirectoryName("/examplecorp/shopapp/imagecache").setMaxCacheSize(52428800L).setMaxCacheSizeOnLowDiskSpace(31457280L).setMaxCacheSizeOnVeryLowDiskSpace(10485760L).build();
        return ImagePipelineConfig.newBuilder(context).setBitmapMemoryCacheParamsSupplier(memoryCacheSupplier).setMainDiskCacheConfig(externalDiskCacheConfig).setSmallImageDiskCacheConfig(internalDiskCacheConfig).build();
    }
}
