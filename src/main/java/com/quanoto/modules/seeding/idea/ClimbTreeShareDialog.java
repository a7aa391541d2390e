package com.quanoto.modules.seeding.idea;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

/**
 * The climb-tree community's share panel: the app's share popup over the page (anchor), with the
 * panel's text as its title. Without the QR code its callback gives no QR-code data; the popup of
 * this build has no report entry.
 */
public class ClimbTreeShareDialog {

    /** Hears the panel close. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context mContext;
    private final View mAnchor;
    private OnDismissListener mDismissListener;
    public String shareText;
    public boolean showQrCode = true;
    public boolean showReport = true;

    public ClimbTreeShareDialog(Context context, View anchor, int source) {
        mContext = context;
        mAnchor = anchor;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    /** Shows the share popup that builder prepared; data is the shared piece, when there is one. */
    public void show(SeedingShareHelper.IShareData data, SharePlatformOptions.SharePopupBuilder builder) {
        builder.title = shareText;
        if (mDismissListener != null) {
            builder.dismissListener = mDismissListener::onDismiss;
        }
        builder.show(mContext, mAnchor);
    }
}
