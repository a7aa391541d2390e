/*
 * Binds one ContactListModelB row: a header with avatar, name and status, a line of article and
 * like counts, a fixed-style follow button, and a horizontal image strip of the user's feeds.
 * bindVM stores the outer AdapterContext, then binds the user info and the strip. Header taps and
 * follow-button events go to the outer adapter as Message objects through sendMessage, with the
 * holder as its own FollowDotListener; _InnerType supplies the row layout.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.seeding.contact.ContactFeedModel;
import com.quanoto.modules.seeding.contact.ContactHorizontalImageView;
import com.quanoto.modules.seeding.contact.model.ContactListModelB;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.follow.FollowDotListener;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import java.util.List;

@ItemBinding(model = ContactListModelB.class)
public class ContactFeedListHolderB extends BaseViewHolder<ContactListModelB> implements FollowDotListener {
    /**
     * Reassigned on every bindVM. Callbacks read it when they fire, so they report to the adapter
     * of the latest bind.
     */
    public AdapterContext mExternalAdapter;

    static {
        ReportUtil.addClassCallTime(-2053156870);
        ReportUtil.addClassCallTime(-390183506);
    }

    public ContactFeedListHolderB(View itemView) {
        super(itemView);
    }

    /**
     * Empties the strip and returns when user info is null.
     */
    private void bindFeedList(ContactListModelB model, int position) {
        ContactHorizontalImageView articleContainer = getView(R.id.c6g);
        if (model.getUserInfo() == null) {
            articleContainer.removeAllViews();
            return;
        }

        List<ContactFeedModel> feeds = model.getFeeds();
        // The strip is given the screen width less 30 dp; on a 1080-pixel-wide screen where dp(30)
        // is 90 pixels, it gets 990.
        articleContainer.setData(feeds, DensityUtils.screenWidth() - DensityUtils.dp(30));
    }

    private void bindUserInfo(final ContactListModelB model, final int position) {
        final View headerView = getView(R.id.address_item_delete);
        // Without user info the header is hidden and the row click listener cleared, so a recycled
        // row ignores taps meant for an earlier user.
        if (model.getUserInfo() == null) {
            headerView.setVisibility(View.GONE);
            this.mItemView.setOnClickListener(null);
        } else {
            headerView.setVisibility(View.VISIBLE);

            final SeedingPortraitView avatarView = getView(R.id.c6m);
            final SeedingUsernameView userNameView = getView(R.id.c6l);

            SeedingPortraitView.PortraitViewInfo avatarInfo = new SeedingPortraitView.PortraitViewInfo();
            // The built portrait view neither opens the user nor marks shops (the name view does);
            // a verify description marks a verified user, shown by its badge.
            avatarInfo.setPortraitUrl(model.getUserInfo().getProfilePhoto());
            // The avatar is 36 dp, with R.drawable.b0_ as its placeholder.
            avatarInfo.setPortraitSize(DensityUtils.dp(36));
            avatarInfo.setPortraitPlaceholder(R.drawable.b0_);
            avatarInfo.setVerified(!StringUtils.isEmpty(model.getUserInfo().getVerifyDesc()));
            avatarView.setPortraitViewInfo(avatarInfo);

            SeedingUsernameView.UsernameViewInfo usernameInfo = new SeedingUsernameView.UsernameViewInfo();
            // Only a shop value of exactly 1 marks the user as a shop.
            usernameInfo.setShop(model.getUserInfo().getShop() == 1);
            usernameInfo.setJumpUrl(model.getUserInfo().getJumpUrl());
            // No VIP icon here: the user type stays 0.
            usernameInfo.setDisplayName(model.getUserInfo().getNickName());
            userNameView.setUsernameViewInfo(usernameInfo);

            final TextView seedingStatus = getView(R.id.c6k);
            // Types 1, 2 and 3 show the status as given (the tree gives no translation of it). It is
            // hidden when empty. Other types leave the view unchanged.
            switch (model.getModelType()) {
                case 1:
                    if (StringUtils.isEmpty(model.getUserInfo().getPersonalStatus())) {
                        seedingStatus.setVisibility(View.GONE);
                    } else {
                        seedingStatus.setText(model.getUserInfo().getPersonalStatus());
                        seedingStatus.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                case 3:
                    if (StringUtils.isEmpty(model.getUserInfo().getPersonalStatus())) {
                        seedingStatus.setVisibility(View.GONE);
                    } else {
                        seedingStatus.setText(model.getUserInfo().getPersonalStatus());
                        seedingStatus.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // One listener serves avatar and name. When asked, it sends the outer adapter a
            // Message with what set to the header view's id, arg1 the row position, arg2 0 and obj
            // the whole model, so the handler can find the tapped row; it then returns false.
            AvailabilityCheck clickUserListener = new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    Message message = Message.obtain();
                    message.what = headerView.getId();
                    message.arg1 = position;
                    message.arg2 = 0;
                    message.obj = model;
                    sendMessage(mExternalAdapter, message);
                    return false;
                }
            };

            avatarView.setOnClickUserListener(clickUserListener);
            userNameView.setOnClickUserListener(clickUserListener);

            // Taps on the header or anywhere on the row become a click on the avatar and go
            // through its own click handling.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarView.performClick();
                }
            };
            headerView.setOnClickListener(onClickListener);
            this.mItemView.setOnClickListener(onClickListener);
        }

        // These run for every model, with or without user info, so the count line and follow
        // button are rebound on each bind.
        setArticleLikedCount(model);
        // FollowView gives itself the id follow_view, whatever id its layout names.
        FollowView followButton = getView(R.id.follow_view);
        setFollowView(followButton, model, position);

    }

    private void setArticleLikedCount(ContactListModelB model) {
        TextView articleLikedCountView = getView(R.id.c6e);
        // Both counts nonzero use l2 with both numbers, only articles uses l1, and only likes uses
        // l3; with both zero the text is cleared. For 5 articles and 0 likes the line is l1
        // formatted with 5. Any nonzero value, negative included, counts as present.
        if (model.getArticleCount() != 0 && model.getLikedCount() != 0) {
            articleLikedCountView.setText(StringUtils.getString(R.string.l2, model.getArticleCount(), model.getLikedCount()));
        } else if (model.getArticleCount() != 0) {
            articleLikedCountView.setText(StringUtils.getString(R.string.l1, model.getArticleCount()));
        } else if (model.getLikedCount() != 0) {
            articleLikedCountView.setText(StringUtils.getString(R.string.l3, model.getLikedCount()));
        } else {
            articleLikedCountView.setText(null);
        }
    }

    private void setFollowView(FollowView followButton, ContactListModelB model, int position) {
        // Every row gets the same style, whatever its model type: special follow on, tips location
        // flag set, an 82 by 32 dp button, a 32 dp special follow control with a 10 dp right
        // margin, and contact style. setData comes last.
        followButton.setFollowListener(this);
        followButton.enableSpecialFollow(true);
        followButton.setTipsLocation(true);
        followButton.setSeedingStyle(true);
        followButton.setFollowSize(DensityUtils.dp(82), DensityUtils.dp(32));
        followButton.setSpecialFollowSize(DensityUtils.dp(32));
        followButton.setContactStyle(true);
        followButton.setSpecialFollowMarginRight(DensityUtils.dp(10));
        followButton.setData(model, position);
    }

    @Override
    public void cancelFollowClickDot(int position, FollowableUser event) {
        Message message = Message.obtain();
        message.what = R.id.c6s;
        message.obj = "取消关注";
        sendMessage(mExternalAdapter, message);
    }

    @Override
    public void cancelFollowResponseDot(int position, FollowableUser event) {
        // Passes only the id, with no position, label or model.
        sendMessage(mExternalAdapter, R.id.c6l);
    }

    @Override
    public void followClickDot(int position, FollowableUser event) {
        sendMessage(mExternalAdapter, R.id.c6i);
    }

    @Override
    public void giveUpCancelFollowClickDot(int position, FollowableUser event) {
        Message message = Message.obtain();
        message.what = R.id.c6s;
        message.obj = "放弃";
        sendMessage(mExternalAdapter, message);
    }

    @Override
    public void otherAreaClickDot(int position, FollowableUser event) {
        Message message = Message.obtain();
        message.what = R.id.c6s;
        message.obj = "其他区域";
        sendMessage(mExternalAdapter, message);
    }

    @Override
    public void specialFollowClickDot(boolean on, int position, FollowableUser event) {
        // The on flag is the only value passed besides the id.
        sendMessage(mExternalAdapter, R.id.c7s, on);
    }

    @Override
    public void bindVM(ContactListModelB model, int position, AdapterContext adapter) {
        mExternalAdapter = adapter;
        bindUserInfo(model, position);
        bindFeedList(model, position);
    }

    /**
     * Keep stops code shrinking from removing or renaming this class; get returns R.layout.ahl as
     * the row layout.
     */
    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1441350651);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.ahl;
        }
    }
}
