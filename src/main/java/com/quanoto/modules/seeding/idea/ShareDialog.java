package com.quanoto.modules.seeding.idea;

import android.app.Activity;
import android.view.View;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

/**
 * The community's share panel: opens the app's share popup over the page (anchor) for one piece of
 * shared content, with the data its ShareCallback gives each channel.
 */
public class ShareDialog {

    private final Activity mActivity;
    private final View mAnchor;
    /** Whether the panel shows its bottom bar; the popup of this build has none. */
    public boolean mShowBottomBar = true;

    public ShareDialog(Activity activity, View anchor, int source) {
        mActivity = activity;
        mAnchor = anchor;
    }

    /** Shows the share popup that builder prepared for data. */
    public void share(SeedingShareHelper.IShareData data, SharePlatformOptions.SharePopupBuilder builder) {
        if (data == null || builder == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        builder.show(mActivity, mAnchor);
    }

    /** The shared content as each channel gets it: its title, text, the page's link and image. */
    public static class ShareCallback extends SharePlatformOptions.ShareDataProvider {
        private final SeedingShareHelper.IShareData mData;
        private final String mLinkUrl;
        private final String mImageUrl;

        public ShareCallback(ShareDialog dialog, SeedingShareHelper.IShareData data, String linkUrl, String imageUrl) {
            mData = data;
            mLinkUrl = linkUrl;
            mImageUrl = imageUrl;
        }

        @Override
        public BaseShareData buildDefaultData(BaseShareData defaultData) {
            defaultData.title = mData.getTitle();
            defaultData.desc = mData.getDesc();
            defaultData.friendDesc = mData.getDesc();
            defaultData.circleDesc = mData.getTitle();
            defaultData.linkUrl = mLinkUrl;
            defaultData.imageUrl = mImageUrl;
            defaultData.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
            return defaultData;
        }
    }
}
