/*
 * Helpers that turn an ImageOptions2 into Fresco objects: drawee hierarchies, an image request and
 * rounding parameters. createHierarchy applies fixed defaults and then only the options' failure
 * and placeholder ids. createOverlayHierarchy takes its corners from buildRoundingParams and
 * paints them with a white overlay. buildImageRequest reads only the URL; its options argument is
 * unused. Methods hold no state and can be called in any order.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quanoto.image.R;

import androidx.core.content.res.ResourcesCompat;

public class FrescoHelper {

    /**
     * The builder's defaults give a circle crop, a 300 ms fade and fresco_helper_img_1 for both
     * failure and placeholder. The options never change the rounding or the fade.
     */
    public static GenericDraweeHierarchy createHierarchy(Context context, final ImageOptions2 options) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setFailureImage(R.drawable.fresco_helper_img_1)
                .setPlaceholderImage(R.drawable.fresco_helper_img_1)
                .setRoundingParams(RoundingParams.asCircle())
                .setProgressBarImage(null);

        GenericDraweeHierarchy build = builder.build();
        // A zero id keeps the builder default. ImageOptions2's constructor sets both ids to
        // image_default_bg, which is nonzero, so a fresh options object replaces the default
        // unless the caller sets 0.
        if (options.failureImageResId != 0) {
            build.setFailureImage(options.failureImageResId);
        }

        if (options.placeholderImageResId != 0) {
            build.setPlaceholderImage(options.placeholderImageResId);
        }

        return build;
    }

    public static ImageRequest buildImageRequest(final ImageOptions2 options, final String url) {
        ImageRequest imageRequest;
        Uri uri;
        // A null or empty URL becomes Uri.EMPTY, so Uri.parse never sees null.
        if (TextUtils.isEmpty(url)) {
            uri = Uri.EMPTY;
        } else {
            uri = Uri.parse(url);
        }
        // FULL_FETCH as the lowest permitted level lets the request go past the caches to a full
        // fetch. The decode options also ask for a preview frame.
        imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
                .build();
        return imageRequest;
    }

    /**
     * Priority is roundingParams, then cornerRadius, then cornersRadii. Example: cornerRadius 8
     * gives all four corners 8. cornerRadius 0 with {4, 4, 0, 0} gives those four values. An array
     * of three entries gives all zeros. When roundingParams is set, the options' own instance is
     * returned, so callers that change the result change the options.
     */
    public static RoundingParams buildRoundingParams(final ImageOptions2 options) {
        if (options.roundingParams != null) {
            return options.roundingParams;
        }
        RoundingParams roundingParams = new RoundingParams();

        float radius = options.cornerRadius;
        float[] corners = options.cornersRadii;

        if (Float.compare(radius, 0.0f) != 0) {
            roundingParams.setCornersRadii(radius, radius, radius, radius);
        } else if (corners != null && corners.length >= 4) {
            roundingParams.setCornersRadii(corners[0], corners[1], corners[2], corners[3]);
        } else {
            roundingParams.setCornersRadii(0, 0, 0, 0);
        }
        // White is the color the OVERLAY_COLOR method in createOverlayHierarchy paints outside the
        // rounded corners.
        roundingParams.setOverlayColor(Color.WHITE);

        return roundingParams;
    }

    public static GenericDraweeHierarchy createOverlayHierarchy(final Context context, final ImageOptions2 options) {
        final RoundingParams roundingParams = buildRoundingParams(options);
        // If options.roundingParams was supplied, this changes that shared instance.
        roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);

        // No fade. A zero failure or placeholder id falls back to image_default_bg, and both
        // drawables are resolved now with a null theme.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(0)
                .setFailureImage(ResourcesCompat.getDrawable(context.getResources(), options.failureImageResId == 0 ? R.drawable.image_default_bg : options.failureImageResId, null))
                .setPlaceholderImage(ResourcesCompat.getDrawable(context.getResources(), options.placeholderImageResId == 0 ? R.drawable.image_default_bg : options.placeholderImageResId, null))
                .setRoundingParams(roundingParams)
                .setProgressBarImage(null);

        return builder.build();
    }
}
