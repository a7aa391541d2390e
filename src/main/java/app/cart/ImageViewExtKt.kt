/*
 * Extensions on QuanotoImageView that load a URL through ImageLoaderManager, with the target size
 * given in dp and converted to pixels. The sized loader uses both given dimensions. The ratio
 * loaders take a ratio from the URL through StringHelper and multiply the given side by it to get
 * the other side. They call resetTransform on the view instead of loading when the URL is blank.
 */
package app.cart

import app.image2.ImageLoaderManager
import app.util.StringHelper
import app.util.DensityUtils
import com.quanoto.base.util.ext.view.ViewExtKt.hideSoftKeyboard
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.base.util.ext.view.ViewExtKt.setAlphaValue
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView

fun QuanotoImageView.loadImageSized(url: String?, widthDp: Int, heightDp: Int) {
    // A blank or null URL loads nothing and leaves the view as it is.
    if (!StringHelper.isBlank(url)) {
        url!!
        val options = ImageOptions2().setUrl(url).setDraweeView(this)
        ImageLoaderManager.displayImageSized(options, DensityUtils.dpToPx(widthDp), DensityUtils.dpToPx(heightDp))
    }
}

fun QuanotoImageView.loadImageByWidthRatio(url: String?, targetWidth: Int) {
    if (!StringHelper.isBlank(url)) {
        url!!
        hideSoftKeyboard(this)
        val ratio = StringHelper.getImageRatioOrNegative(url)
        // -1.0f is the value getImageRatioOrNegative returns when no ratio is found; the view is
        // reset and nothing loads.
        if (ratio == -1.0f) {
            resetTransform(this)
            return
        }

        // For example, targetWidth 100 and ratio 1.5 give 150.0, which is passed on as the
        // computed height.
        val height = (targetWidth * ratio)
        setAlphaValue(this, height)
        val options = ImageOptions2().setUrl(url).setDraweeView(this).setPlaceholderImageResId(0)
        ImageLoaderManager.displayImageSized(options, DensityUtils.dpToPx(height), DensityUtils.dpToPx(targetWidth))
    }

    if (StringHelper.isBlank(url)) {
        resetTransform(this)
    }
}

fun QuanotoImageView.loadImageByHeightRatio(url: String?, targetHeight: Int) {
    if (!StringHelper.isBlank(url)) {
        url!!
        hideSoftKeyboard(this)
        val ratio = StringHelper.getImageRatio(url)
        // For example, targetHeight 60 and ratio 2.0 give 120.0; unlike the width variant, there
        // is no check for a missing ratio here.
        val width = (targetHeight * ratio)
        setAlphaValue(this, width)
        val options = ImageOptions2().setUrl(url).setDraweeView(this).setPlaceholderImageResId(0)
        ImageLoaderManager.displayImageSized(options, DensityUtils.dpToPx(width), DensityUtils.dpToPx(targetHeight))
    }
    if (StringHelper.isBlank(url)) {
        resetTransform(this)
    }
}
