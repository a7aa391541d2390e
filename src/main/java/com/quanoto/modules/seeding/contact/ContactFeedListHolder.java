/*
 * Binds one contact row: a user header with portrait, name, status text and follow button, plus a
 * nested RecyclerView of that user's feeds. bindVM stores the outer AdapterContext first, then
 * binds the header and the feed list. The nested adapter and the header's click and follow
 * callbacks all reach the outer adapter through that stored context. Events are sent as Message
 * objects whose what field carries a view id.
 */
package com.quanoto.modules.seeding.contact;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.modules.seeding.follow.FollowDotData;
import app.common.modules.seeding.follow.FollowListener;
import app.common.modules.seeding.idea.widget.UserClickListener;
import app.common.modules.core.StatusUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import app.common.modules.core.recycler.holder.ItemTypeRegistry;
import app.common.modules.core.recycler.holder.MultiTypeAdapter;
import app.common.modules.seeding.contact.ContactFeedModelFactory;
import app.common.base.util.ScreenUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.List;

@ItemBinding(model = ContactListModel.class)
public class ContactFeedListHolder extends BaseViewHolder<ContactListModel> implements FollowListener {

    static {
        ReportUtil.addClassCallTime(1265816708);
        ReportUtil.addClassCallTime(-390183506);
    }
    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(2101241137);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.item_contact_feed_list;
        }
    }

    /**
     * Replaced on every bind. Listeners created earlier read the field when they fire, so they use
     * the adapter from the latest bind.
     */
    public AdapterContext mExternalAdapter;

    public ContactFeedListHolder(View itemView) {
        super(itemView);
    }

    private void bindFeedList(final ContactListModel contactFeedList, final int position) {
        // Without user info nothing here is touched, so the feed RecyclerView keeps the visibility
        // and adapter from a previous bind of this holder.
        if (contactFeedList.getUserInfo() == null) {
            return;
        }
        String authorId = contactFeedList.getUserInfo().getOpenId();
        List<ContactFeedModel> feedList = contactFeedList.getFeeds();
        RecyclerView feedRecyclerView = (RecyclerView) getView(R.id.rv_feed_list);
        feedRecyclerView.setFocusable(false);
        if (!CollectionUtils.isEmpty(feedList)) {
            feedRecyclerView.setVisibility(View.VISIBLE);
            // A new registry and adapter are built on every bind, so the nested list is rebuilt
            // each time the row is bound.
            ItemTypeRegistry registry = new ItemTypeRegistry();
            registry.register(ContactFeedHolder.class);
            registry.register(ContactCheckAllHolder.class);
            MultiTypeAdapter itemAdapter = new MultiTypeAdapter(ContactFeedModelFactory.create(authorId, feedList, position), registry);
            // The nested adapter shares the outer adapter's action callback and item listener, so
            // feed-item events reach the same handlers as the row's own events.
            itemAdapter.callback = mExternalAdapter.getActionCallback();
            itemAdapter.setExtra(mExternalAdapter.getItemListener());
            feedRecyclerView.setAdapter(itemAdapter);
        } else {
            feedRecyclerView.setVisibility(View.GONE);
        }
    }

    private void bindUserInfo(final ContactListModel contactFeedList, final int position) {
        View userContainer = getView(R.id.ll_portrait_and_title_container);
        // Missing user info hides the whole header and skips all header bindings below.
        if (contactFeedList.getUserInfo() == null) {
            userContainer.setVisibility(View.GONE);
            return;
        }
        userContainer.setVisibility(View.VISIBLE);

        FollowView followView = (FollowView) getView(R.id.sf_status);
        setFollowView(followView, contactFeedList, position);

        SeedingPortraitView portrait = (SeedingPortraitView) getView(R.id.spv_portrait);
        SeedingUsernameView usernameView = (SeedingUsernameView) getView(R.id.sv_username);

        SeedingPortraitView.PortraitViewInfo portraitViewInfo = new SeedingPortraitView.PortraitViewInfo();
        // Only shop == 1 counts as a shop; any other value, including 0, gives false.
        portraitViewInfo.setShop(contactFeedList.getUserInfo().getShop() == 1);
        portraitViewInfo.setOpenId(contactFeedList.getUserInfo().getOpenId());
        portraitViewInfo.setJumpUrl(contactFeedList.getUserInfo().getJumpUrl());
        portraitViewInfo.setProfilePhoto(contactFeedList.getUserInfo().getProfilePhoto());
        portraitViewInfo.setPortraitSize(ScreenUtils.dp2px(36));
        portraitViewInfo.setPlaceholder(R.drawable.placeholder_image_circle_9);
        portraitViewInfo.setVerifyDesc(StringUtils.nullToEmpty(contactFeedList.getUserInfo().getVerifyDesc()));
        portraitViewInfo.setVerifyTextSize(ScreenUtils.sp2px(14.0F));
        portrait.setPortraitViewInfo(portraitViewInfo);

        SeedingUsernameView.UsernameViewInfo usernameViewInfo = new SeedingUsernameView.UsernameViewInfo();
        usernameViewInfo.setShop(contactFeedList.getUserInfo().getShop() == 1);
        usernameViewInfo.setOpenId(contactFeedList.getUserInfo().getOpenId());
        usernameViewInfo.setJumpUrl(contactFeedList.getUserInfo().getJumpUrl());
        usernameViewInfo.setNickName(contactFeedList.getUserInfo().getNickName());
        usernameViewInfo.setVipType(contactFeedList.getUserInfo().getVipType());
        usernameViewInfo.setShowVip(false);
        usernameView.setUsernameViewInfo(usernameViewInfo);

        TextView tvStatus = (TextView) getView(R.id.tv_status);
        // Type 1 shows personalStatus as is, and types 2 and 3 show StatusUtils.format of it. In
        // each case an empty result hides the view. Other types leave tvStatus as a previous bind
        // set it. Example: type 2 whose formatted status is empty gives GONE.
        switch (contactFeedList.getModelType()) {
            case 1:
                if (StringUtils.isEmpty(contactFeedList.getUserInfo().getPersonalStatus())) {
                    tvStatus.setVisibility(View.GONE);
                } else {
                    tvStatus.setText(contactFeedList.getUserInfo().getPersonalStatus());
                    tvStatus.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
            case 3:
                if (StringUtils.isEmpty(StatusUtils.format(contactFeedList.getUserInfo().getPersonalStatus()))) {
                    tvStatus.setVisibility(View.GONE);
                } else {
                    tvStatus.setText(StatusUtils.format(contactFeedList.getUserInfo().getPersonalStatus()));
                    tvStatus.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // Shared by the portrait and the username. The message carries the header container's id
        // in what, the row position in arg1 and the model in obj, so both views report the same
        // event.
        UserClickListener listener = new UserClickListener() {
            @Override
            public boolean onUserClick() {
                Message msg = Message.obtain();
                msg.what = userContainer.getId();
                msg.arg1 = position;
                msg.arg2 = 0;
                msg.obj = contactFeedList;
                sendMessage(mExternalAdapter, msg);
                return false;
            }
        };
        portrait.setOnClickUserListener(listener);
        usernameView.setOnClickUserListener(listener);

        // Taps on the header container or anywhere on the row are forwarded to
        // portrait.performClick, so they go through the portrait's click handling.
        View.OnClickListener listenerOfContainer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portrait.performClick();
            }
        };
        userContainer.setOnClickListener(listenerOfContainer);
        mItemView.setOnClickListener(listenerOfContainer);
    }

    private void setFollowView(FollowView followView, ContactListModel contactFeedList, final int position) {
        // The holder itself receives the follow callbacks implemented below.
        followView.setFollowListener(this);
        followView.setSeedingStyle(true);
        followView.setFollowSize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30));
        // Type 1 disables special follow; 2 enables it with tips; 3 enables it and always hides
        // tips. Other types leave the FollowView's earlier settings in place. setData runs after
        // this configuration.
        switch (contactFeedList.getModelType()) {
            case 1:
                followView.enableSpecialFollow(false);
                followView.setAlwaysHideSpecialTips(false);
                break;
            case 2:
                followView.enableSpecialFollow(true);
                followView.setAlwaysHideSpecialTips(false);
                break;
            case 3:
                followView.enableSpecialFollow(true);
                followView.setAlwaysHideSpecialTips(true);
                break;
        }
        followView.setData(contactFeedList, position);
    }

    @Override
    public void followClickDot(int position, final FollowDotData data) {
        sendMessage(mExternalAdapter, 2131302160);
    }

    @Override
    public void cancelFollowClickDot(int position, FollowDotData data) {
        // Cancel, give-up and other-area clicks all use what = R.id.sf_status and differ only in
        // the label string in obj, so a handler must compare obj to tell them apart.
        Message msg = Message.obtain();
        msg.what = R.id.sf_status;
        msg.obj = "取消关注";
        sendMessage(mExternalAdapter, msg);
    }

    @Override
    public void giveUpCancelFollowClickDot(int position, FollowDotData data) {
        Message msg = Message.obtain();
        msg.what = R.id.sf_status;
        msg.obj = "放弃";
        sendMessage(mExternalAdapter, msg);
    }

    @Override
    public void cancelFollowResponseDot(int position, FollowDotData data) {
        // The cancel response is reported under the username view's id.
        sendMessage(mExternalAdapter, R.id.sv_username);
    }

    @Override
    public void otherAreaClickDot(int position, FollowDotData data) {
        Message msg = Message.obtain();
        msg.what = R.id.sf_status;
        msg.obj = "其他区域";
        sendMessage(mExternalAdapter, msg);
    }

    @Override
    public void specialFollowClickDot(boolean selected, int position, FollowDotData data) {
        // The special-follow toggle state is passed along with the id.
        sendMessage(mExternalAdapter, R.id.special_follow, selected);
    }

    @Override
    public void bindVM(final ContactListModel item, final int position, AdapterContext adapter) {
        // The adapter is stored before binding because bindFeedList dereferences mExternalAdapter
        // directly.
        mExternalAdapter = adapter;
        bindUserInfo(item, position);
        bindFeedList(item, position);
    }
}
