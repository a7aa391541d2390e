/*
 * Binds one contact row: a user header with portrait, name, status text, article and like counts
 * and a follow button, plus a horizontal strip of feed images. bindVM is the entry point. It
 * stores the adapter context first, because every click and follow callback later sends its
 * Message to that stored context, and then binds the header and the strip. The holder registers
 * itself as the FollowView's listener, so follow actions come back through the FollowListener
 * methods and are forwarded as messages. _InnerType supplies the layout resource for the row.
 */
package com.quanoto.modules.seeding.contact;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.seeding.contact.model.ContactListModelB;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.core.modules.brick.StatusTextHelper;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.core.modules.seeding.follow.FollowListener;
import app.core.modules.seeding.follow.FollowModel;
import app.core.modules.seeding.widget.user.OnClickUserListener;

import java.util.List;

/**
 * The annotation names ContactListModelB as the model type this holder binds.
 */
@ItemBinding(model = ContactListModelB.class)
public class ContactFeedListHolderB extends BaseViewHolder<ContactListModelB> implements FollowListener {
    /**
     * Replaced on each bindVM. The listeners created during binding read this field when they
     * fire, so a click goes to the context from the most recent bind.
     */
    public AdapterContext mExternalAdapter;

    static {
        ReportUtil.addClassCallTime(585612350);
        ReportUtil.addClassCallTime(-390183506);
    }

    public ContactFeedListHolderB(View itemView) {
        super(itemView);
    }

    /**
     * The strip width is the screen width less 30dp. On a 1080px screen at density 3 that is 1080
     * - 90 = 990px.
     */
    private void bindFeedList(ContactListModelB model, int position) {
        if (model.getUserInfo() == null) {
            return;
        }
        List<ContactFeedModel> feeds = model.getFeeds();
        ContactHorizontalImageView feedView = (ContactHorizontalImageView) getView(2131302158);
        feedView.setData(feeds, DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30));

    }

    /**
     * Without user info only the header container is hidden; the counts and the follow button
     * below are still bound for every model. Otherwise the portrait and username views get
     * parallel info objects built from the same user fields. A shop value of exactly 1 marks a
     * shop account, and any non-empty verify description turns on the verify badge.
     */
    private void bindUserInfo(ContactListModelB model, int position) {
        final View userContainer = getView(2131302166);
        if (model.getUserInfo() == null) {
            userContainer.setVisibility(View.GONE);
        } else {
            userContainer.setVisibility(View.VISIBLE);
            SeedingPortraitView portraitView = (SeedingPortraitView) getView(2131302164);
            SeedingUsernameView usernameView = (SeedingUsernameView) getView(2131302163);
            SeedingPortraitView.PortraitViewInfo portraitModel = new SeedingPortraitView.PortraitViewInfo();
            portraitModel.setShop(model.getUserInfo().getShop() == 1);
            portraitModel.setOpenId(model.getUserInfo().getOpenId());
            portraitModel.setJumpUrl(model.getUserInfo().getJumpUrl());
            portraitModel.setProfilePhoto(model.getUserInfo().getProfilePhoto());
            portraitModel.setSize(DensityUtils.dpToPx(36));
            portraitModel.setDefaultImage(2131232098);
            portraitModel.setShowVerify(StringUtils.isNotEmpty(model.getUserInfo().getVerifyDesc()));
            portraitModel.setVerifySize(DensityUtils.floatDpToPx(14f));
            portraitView.setPortraitViewInfo(portraitModel);

            SeedingUsernameView.UsernameViewInfo usernameModel = new SeedingUsernameView.UsernameViewInfo();
            usernameModel.setShop(model.getUserInfo().getShop() == 1);
            usernameModel.setOpenId(model.getUserInfo().getOpenId());
            usernameModel.setJumpUrl(model.getUserInfo().getJumpUrl());
            usernameModel.setNickName(model.getUserInfo().getNickName());
            usernameModel.setVipType(model.getUserInfo().getVipType());
            usernameModel.setShowTag(false);
            usernameView.setUsernameViewInfo(usernameModel);
            TextView statusView = (TextView) getView(2131302162);
            int modelType = model.getModelType();
            // Types 2 and 3 show the formatted status and type 1 shows the raw status, each hidden
            // when its text is empty. Any other type leaves the status view untouched.
            if (modelType == 2 || modelType == 3) {
                if (StringUtils.isEmpty(StatusTextHelper.format(model.getUserInfo().getPersonalStatus()))) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setText(StatusTextHelper.format(model.getUserInfo().getPersonalStatus()));
                    statusView.setVisibility(View.VISIBLE);
                }
            } else if (modelType == 1) {
                if (StringUtils.isEmpty(model.getUserInfo().getPersonalStatus())) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setText(model.getUserInfo().getPersonalStatus());
                    statusView.setVisibility(View.VISIBLE);
                }
            }
            // Reports clicks on the user's portrait or name to the external adapter
            OnClickUserListener listener = new OnClickUserListener() {
                @Override
                public boolean onClickUser() {
                    // what carries the container's view id, arg1 the row position and obj the
                    // model, so the receiver can tell which row's user was tapped.
                    Message message = Message.obtain();
                    message.what = userContainer.getId();
                    message.arg1 = position;
                    message.arg2 = 0;
                    message.obj = model;
                    sendMessage(mExternalAdapter, message);
                    return false;
                }
            };
            portraitView.setOnClickUserListener(listener);
            usernameView.setOnClickUserListener(listener);

            // Taps on the container or anywhere on the row are redirected to the portrait's click,
            // so they reach whatever click handling the portrait view has.
            View.OnClickListener containerClickLister = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    portraitView.performClick();
                }
            };

            userContainer.setOnClickListener(containerClickLister);
            mItemView.setOnClickListener(containerClickLister);

        }
        setArticleLikedCount(model);
        setFollowView((FollowView) getView(2131302170), model, position);

    }

    /**
     * Picks one of three format strings by which counts are non-zero. For 3 articles and 12 likes
     * the two-value format gets (3, 12); for 3 and 0 the article-only format gets 3; for 0 and 12
     * the like-only format gets 12. With both zero the text is set to null, so a reused row shows
     * no earlier counts.
     */
    private void setArticleLikedCount(ContactListModelB model) {
        TextView textView = (TextView) getView(2131302156);
        if (model.getArticleCount() != 0 && model.getLikedCount() != 0) {
            textView.setText(StringUtils.getString(2131822491, model.getArticleCount(), model.getLikedCount()));
        }else if (model.getArticleCount() != 0) {
            textView.setText(StringUtils.getString(2131822490, model.getArticleCount()));
        }else if (model.getLikedCount() != 0) {
            textView.setText(StringUtils.getString(2131822492, model.getLikedCount()));
        }else {
            textView.setText(null);
        }
    }

    /**
     * Sizes and style flags are applied before setData, so the view has its layout settings when
     * it receives the model and position.
     */
    private void setFollowView(FollowView view, ContactListModelB model, int position) {
        view.setFollowListener(this);
        view.enableSpecialFollow(true);
        view.setTipsLocation(true);
        view.setSeedingStyle(true);
        view.setFollowSize(DensityUtils.dpToPx(82), DensityUtils.dpToPx(32));
        view.setSpecialFollowSize(DensityUtils.dpToPx(32));
        view.setContactStyle(true);
        view.setSpecialFollowMarginRight(DensityUtils.dpToPx(10));
        view.setData(model, position);
    }

    @Override
    public void cancelFollowClickDot(int position, FollowModel model) {
        Message message = Message.obtain();
        message.what = 2131302170;
        message.obj = "取消关注";
        sendMessage(mExternalAdapter, message);
    }

    @Override
    public void cancelFollowResponseDot(int position, FollowModel model) {
        // The remaining callbacks send only a distinct id. specialFollowClickDot also passes
        // whether the special follow was being cancelled.
        sendMessage(mExternalAdapter, 2131302163);
    }

    @Override
    public void followClickDot(int position, FollowModel model) {
        sendMessage(mExternalAdapter, 2131302160);
    }

    @Override
    public void giveUpCancelFollowClickDot(int position, FollowModel model) {
        Message message = Message.obtain();
        message.what = 2131302170;
        message.obj = "放弃";
        sendMessage(mExternalAdapter, message);
    }

    @Override
    public void otherAreaClickDot(int position, FollowModel model) {
        Message message = Message.obtain();
        message.what = 2131302170;
        message.obj = "其他区域";
        sendMessage(mExternalAdapter, message);
    }

    @Override
    public void specialFollowClickDot(boolean isCancel, int position, FollowModel model) {
        sendMessage(mExternalAdapter, 2131302234, isCancel);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(412435767);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return 2131494495;
        }
    }

    @Override
    public void bindVM(final ContactListModelB model, final int position, AdapterContext externalAdapter) {
        mExternalAdapter = externalAdapter;
        bindUserInfo(model, position);
        bindFeedList(model, position);
    }
}
