/*
 * Entry point of the image picker. It stores the caller's configuration in a static field, then
 * checks that an image loader is set and that external storage is present. If both checks pass, it
 * routes to the image-select page with the config's request code. The picker screen later reads
 * the same config back through getImageConfig, so open must run first, and each later open
 * replaces the shared config.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.util.PageUrlConstants;

public class ImageSelector {

    private static ImageConfig mImageConfig;

    public static void open(Activity activity, ImageConfig config) {
        if(config == null){
            return;
        }
        // The config is stored before the checks, so it stays in place even when a check below
        // fails and no page is opened.
        mImageConfig = config;

        //检查图片加载器
        if (mImageConfig.getImageLoader() == null) {
            Toast.makeText(activity, R.string.imgpicker_photo_empty_loader, Toast.LENGTH_SHORT).show();
            return;
        }

        //检查是否存在SD卡
        if (!Utils.existSDCard()) {
            Toast.makeText(activity, R.string.imgpicker_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }

        TPControllerInstance.getInstance(activity).nextTo(PageUrlConstants.IMAGE_SELECT_PAGE_URL, null, mImageConfig.getRequestCode());
    }

    /**
     * Same checks as the activity variant. The route is started through the fragment and is
     * skipped when the fragment has no activity.
     */
    public static void open(Fragment fragment, ImageConfig config) {
        if(config == null){
            return;
        }
        mImageConfig = config;

        //检查图片加载器
        if (mImageConfig.getImageLoader() == null) {
            Toast.makeText(fragment.getActivity(), R.string.imgpicker_photo_empty_loader, Toast.LENGTH_SHORT).show();
            return;
        }

        //检查是否存在SD卡
        if (!Utils.existSDCard()) {
            Toast.makeText(fragment.getActivity(), R.string.imgpicker_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            TPControllerInstance.getInstance(activity).nextTo(fragment,PageUrlConstants.IMAGE_SELECT_PAGE_URL, null, mImageConfig.getRequestCode());
        }
    }

    /**
     * Returns null until open has been called with a non-null config.
     */
    public static ImageConfig getImageConfig() {
        return mImageConfig;
    }
}
