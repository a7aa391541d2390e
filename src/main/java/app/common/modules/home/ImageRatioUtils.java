package app.common.modules.home;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.main.model.spring.ImageSubModule;

/**
 * Width-to-height ratios of the home's image rows.
 */
public final class ImageRatioUtils {

    private ImageRatioUtils() {
    }

    /**
     * The ratio of a row of the images side by side at one height: the sum of their ratios, each
     * read from its url (1 for a missing image or a url without a size).
     */
    public static float computeRatio(ImageSubModule... images) {
        float ratio = 0;
        for (ImageSubModule image : images) {
            ratio += StringUtils.getImageRatio(image != null ? image.getImgUrl() : null);
        }
        return ratio;
    }
}
