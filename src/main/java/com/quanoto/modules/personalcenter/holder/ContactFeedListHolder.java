/*
 * Binds one ContactListModel row: a header with avatar, name, status text and follow button, and
 * below it a nested RecyclerView of the user's feeds. bindVM stores the outer AdapterContext
 * first, then binds the header and then the feed list. The nested MultiTypeAdapter reuses the
 * outer adapter's action callback and item listener. Header taps and follow-button events are
 * reported to the outer adapter as Message objects through sendMessage, with the holder acting as
 * its own FollowDotListener; _InnerType supplies the row layout.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.seeding.contact.ContactCheckAllHolder;
import com.quanoto.modules.seeding.contact.ContactFeedHolder;
import com.quanoto.modules.seeding.contact.ContactFeedModel;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.follow.FollowDotListener;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.personalcenter.util.ContactFeedItemFactory;

import java.util.List;

@ItemBinding(model = ContactListModel.class)
public class ContactFeedListHolder extends BaseViewHolder<ContactListModel> implements FollowDotListener {
    /**
     * Reassigned on every bindVM. The click and follow callbacks read this field when they fire,
     * not when they were built, so a recycled holder reports to the adapter of its latest bind.
     */
    public AdapterContext mExternalAdapter;

    static {
        ReportUtil.addClassCallTime(903600456);
        ReportUtil.addClassCallTime(-390183506);
    }

    public ContactFeedListHolder(View itemView) {
        super(itemView);
    }

    /**
     * With no user info this hides the container and returns at once.
     */
    private void bindFeedList(ContactListModel model, int position) {
        if (model.getUserInfo() == null) {
            RecyclerView hiddenContainer = getView(R.id.c6p);
            hiddenContainer.setVisibility(View.GONE);
            return;
        }

        String openId = model.getUserInfo().getOpenid();
        List<ContactFeedModel> feeds = model.getFeeds();

        RecyclerView articleContainer = getView(R.id.c6p);
        // Made not focusable, so the nested list does not take focus inside the outer row.
        articleContainer.setFocusable(false);
        // With feeds present the list is shown and given a fresh adapter; otherwise it is hidden,
        // so a recycled row stops showing an earlier user's feeds.
        if (!CollectionUtils.isEmpty(feeds)) {
            articleContainer.setVisibility(View.VISIBLE);

            // A new registry and adapter are built on each bind, and the nested list can hold only
            // the two item types registered here.
            HolderTypeRegistry registry = new HolderTypeRegistry();
            registry.register(ContactFeedHolder.class);
            registry.register(ContactCheckAllHolder.class);

            // The item list comes from ContactFeedItemFactory, given the user's openId, the feeds
            // and this row's outer position.
            MultiTypeAdapter adapter = new MultiTypeAdapter(ContactFeedItemFactory.create(openId, feeds, position), registry);
            // Feed items share the outer adapter's action callback and item listener, so their
            // events reach the same handlers as the outer list; mExternalAdapter must already be
            // set, which bindVM does first.
            adapter.setActionCallback(mExternalAdapter.getActionCallback());
            adapter.setItemListener(mExternalAdapter.getItemListener());
            articleContainer.setAdapter(adapter);
        } else {
            articleContainer.setVisibility(View.GONE);
        }
    }

    private void bindUserInfo(final ContactListModel model, final int position) {
        final View headerView = getView(R.id.address_item_delete);
        // Without user info the header is hidden and the row click listener removed, so a recycled
        // row stops reacting to taps meant for an earlier user; the follow button is not rebound
        // in this case.
        if (model.getUserInfo() == null) {
            headerView.setVisibility(View.GONE);
            this.mItemView.setOnClickListener(null);
        } else {
            headerView.setVisibility(View.VISIBLE);

            // FollowView gives itself the id follow_view, whatever id its layout names.
            setFollowView(getView(R.id.follow_view), model, position);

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
            // Only a shop value of exactly 1 marks the user as a shop; 0, 2 or any other value
            // does not.
            usernameInfo.setShop(model.getUserInfo().getShop() == 1);
            usernameInfo.setJumpUrl(model.getUserInfo().getJumpUrl());
            // No VIP icon here: the user type stays 0.
            usernameInfo.setDisplayName(model.getUserInfo().getNickName());
            userNameView.setUsernameViewInfo(usernameInfo);

            final TextView seedingStatus = getView(R.id.c6k);
            // Types 1, 2 and 3 show the status as given (the tree gives no translation of it). It is
            // hidden when empty. Any other type leaves the view as the last bind set it.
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

            // One listener serves both avatar and name. When asked, it sends the outer adapter a
            // Message whose what is the header view's id, arg1 this row's position, arg2 0 and obj
            // the whole model, so the handler can tell which row was tapped; it then returns
            // false.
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

            // Taps on the header or anywhere on the row are passed on as a click on the avatar, so
            // they go through the avatar's own click handling.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarView.performClick();
                }
            };
            headerView.setOnClickListener(onClickListener);
            this.mItemView.setOnClickListener(onClickListener);
        }
    }

    private void setFollowView(FollowView followButton, ContactListModel model, int position) {
        // The holder listens to its own follow button, so the FollowDotListener methods below
        // receive the button's events.
        followButton.setFollowListener(this);
        followButton.setSeedingStyle(true);
        followButton.setFollowSize(DensityUtils.dp(30), DensityUtils.dp(30));
        // Model type 1 leaves special follow off, 2 turns it on, and 3 turns it on and always
        // hides its tips. Any other type sets neither flag, so a recycled button keeps the values
        // from its last bind.
        switch (model.getModelType()) {
            case 1:
                followButton.enableSpecialFollow(false);
                followButton.setAlwaysHideSpecialTips(false);
                break;
            case 2:
                followButton.enableSpecialFollow(true);
                followButton.setAlwaysHideSpecialTips(false);
                break;
            case 3:
                followButton.enableSpecialFollow(true);
                followButton.setAlwaysHideSpecialTips(true);
                break;
        }
        followButton.setData(model, position);
    }

    @Override
    public void cancelFollowClickDot(int position, FollowableUser event) {
        Message message = Message.obtain();
        message.what = R.id.c6s;
        message.obj = "取消关注";
        sendMessage(mExternalAdapter, message);
    }

    /**
     * Passes only the id, with no position, label or model.
     */
    @Override
    public void cancelFollowResponseDot(int position, FollowableUser event) {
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
        sendMessage(mExternalAdapter, R.id.c7s, on);
    }

    @Override
    public void bindVM(ContactListModel model, int position, AdapterContext adapter) {
        mExternalAdapter = adapter;
        bindUserInfo(model, position);
        bindFeedList(model, position);
    }

    /**
     * Keep stops code shrinking from removing or renaming this class; get returns R.layout.ahk as
     * the row layout.
     */
    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-775062035);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.ahk;
        }
    }
}
