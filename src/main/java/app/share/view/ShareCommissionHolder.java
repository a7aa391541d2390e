/*
 * Holds the data for one share action: anchor view, title, link, body text and commission
 * provider. The constructor sets them all, and callers read them through public fields.
 */
package app.share.view;

import android.view.View;

import com.quanoto.modules.share.commission.CommentProvider;

public class ShareCommissionHolder {
    public View anchorView;
    public String shareTitle;
    public String shareLink;
    public String shareContent;
    public CommentProvider commissionInfo;

    public ShareCommissionHolder(View anchorView, String shareTitle, String shareLink, String shareContent, CommentProvider commissionInfo) {
        this.anchorView = anchorView;
        this.shareTitle = shareTitle;
        this.shareLink = shareLink;
        this.shareContent = shareContent;
        this.commissionInfo = commissionInfo;
    }

}
