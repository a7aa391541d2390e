/*
 * Opens the shared share window for one piece through ShareManager, anchored on the root view
 * given at construction. The caller's title, link and image and the piece's description replace
 * those in the share data, and text shares get the title and link as one line. A dismiss listener
 * takes effect only if set before share, since it is read when the window is built.
 */
package shared.app.modules.seeding.share;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta;

import shared.kit.modules.share.core.ShareManager;

/**
 * The share window of a community piece: opens the share pop-up over the page's root with the
 * piece's title, description, link and picture. The listener hears what the window did to the piece.
 */
public class SeedingShareWindowHelper {

    public interface ShareWindowListener {
        void deleteFail(String message);

        void deleteSuccess(SeedingShareHelper.IShareData shareData);

        void editSuccess();

        void updateFollowInList();

        void readyToDelete();

        void onEditAction(SeedingShareHelper.IShareData shareData);
    }

    public ShareWindowListener listener;
    private final Activity activity;
    private final View root;
    private final int source;
    private PopupWindow.OnDismissListener dismissListener;

    public SeedingShareWindowHelper(Activity activity, View root, int source) {
        this.activity = activity;
        this.root = root;
        this.source = source;
    }

    /** Told when the share window closes. */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void share(final SeedingShareHelper.IShareData shareData, final String imageUrl, final String linkUrl, final String title) {
        // Without an activity or a piece, nothing opens.
        if (activity == null || shareData == null) {
            return;
        }
        // The source goes in with the processor, and the window shows over root in the activity.
        new ShareManager.ShareBuilder().setOnDismissListener(dismissListener).setShareDataProcessor(source, new ShareManager.ShareDataProcessor() {
            @Override
            public ShareMeta.BaseShareData processShareData(ShareMeta.BaseShareData data) {
                // The data comes from ShareManager and is filled in place and returned.
                data.title = title;
                data.desc = shareData.getDesc();
                data.linkUrl = linkUrl;
                data.imageUrl = imageUrl;
                return data;
            }

            @Override
            public ShareMeta.BaseShareData processShareText(ShareMeta.BaseShareData data) {
                // Title and link are joined by a space: "Tea" and "L" give "Tea L", and a null
                // title or link appears as "null".
                data.desc = title + " " + linkUrl;
                return data;
            }
        }).show(activity, root);
    }
}
