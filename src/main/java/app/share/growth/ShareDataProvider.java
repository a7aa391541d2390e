/*
 * Contract for supplying a share image, jump URL and float title to the share flow.
 */
package app.share.growth;

import android.graphics.Bitmap;

import com.quanoto.modules.share.core.model.ShareMeta;

public interface ShareDataProvider {
    Bitmap captureShareImage(Bitmap bitmap, ShareMeta.BaseShareData data);

    String getJumpUrl();

    String getFloatTitle();
}
