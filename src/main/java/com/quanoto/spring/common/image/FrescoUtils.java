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
    /**
     * cacheSize is a quarter of the heap limit; for example, 268435456 gives 67108864.
     */
    private static final int maxMemory = ((int) Runtime.getRuntime().maxMemory());
    public static final int cacheSize = (maxMemory / 4);
    private static ImagePipelineConfig pipelineConfig;

    /**
     * The config is built once from the first caller's context, and later contexts are ignored.
     */
    public static ImagePipelineConfig getPipelineConfig(Context context) {
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context);
        }
        return pipelineConfig;
    }

    public static ImageRequest buildImageRequest(DraweeView draweeView, String str) {
        return ImageRequestBuilder.a(Uri.parse(str)).a(ImageRequest.RequestLevel.FULL_FETCH).l();
    }

    public static GenericDraweeHierarchy createPlaceholderHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources()).a(300).b(context.getResources().getDrawable(R.drawable.default_head)).a(RoundingParams.e()).a(context.getResources().getDrawable(R.drawable.default_head)).s();
    }

    private static ImagePipelineConfig createPipelineConfig(Context context) {
        // Only the byte totals bound the cache and its eviction queue. Entry counts and
        // single-entry size use Integer.MAX_VALUE.
        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(cacheSize, Integer.MAX_VALUE, cacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        MemoryCacheSupplier memoryCacheSupplier = new MemoryCacheSupplier(memoryCacheParams);
        // 52428800 is 50 × 1048576, 10485760 is 10 × and 5242880 is 5 ×. The external config
        // raises the last two to 30 × and 10 ×.
        DiskCacheConfig internalDiskCacheConfig = DiskCacheConfig.j().a(context.getApplicationContext().getCacheDir()).a("/examplecorp/shopapp/imagecache").a(52428800L).b(10485760L).c(5242880L).a();
        DiskCacheConfig externalDiskCacheConfig = DiskCacheConfig.j().a(Environment.getExternalStorageDirectory().getAbsoluteFile()).a("/examplecorp/shopapp/imagecache").a(52428800L).b(31457280L).c(10485760L).a();
        return ImagePipelineConfig.a(context).a(memoryCacheSupplier).a(externalDiskCacheConfig).b(internalDiskCacheConfig).a();
    }
}
