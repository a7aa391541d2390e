/*
 * Binds contacts to rows showing an avatar, a name and an invite button. Rows for registered users
 * get a greyed label with no click action. Other rows get an active button that logs the click,
 * reports the invitation once through ContactsActivity, and opens an SMS to the contact. The
 * activity fills the package-private fields and supplies data through setDataList.
 */
package com.quanoto.modules.seeding.contacts;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.SmsSender;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.SeedingR;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * contactsDotsHelper, mContext and mContent are assigned directly by ContactsActivity.initData
 * before any data is bound.
 */
public class ContactsAdapter extends RecyclerView.Adapter {
    ContactsDotsHelper contactsDotsHelper;
    private List<Contacts> mDataList;
    Context mContext;
    String mContent;

    static {
        ReportUtil.addClassCallTime(-2144558635);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactsViewHolder contactsViewHolder = (ContactsViewHolder) holder;
        // Positions come from getItemCount over mDataList, so binding only occurs after
        // setDataList has supplied rows.
        final Contacts contacts = mDataList.get(position);
        int size = DensityUtils.dpToPx(40);
        ImageLoader.loadImage(new ImageRequestBuilder(contactsViewHolder.ivAvatar, contacts.getPhotoUri()).setCircle(true)
                .setPlaceholder(SeedingR.SeedingDrawableRes.ic_contacts_default_avatar)
                .setFailureImage(SeedingR.SeedingDrawableRes.ic_contacts_default_avatar)
                .setDefaultImage(SeedingR.SeedingDrawableRes.ic_contacts_default_avatar), size, size);
        contactsViewHolder.tvName.setText(contacts.getName());
        // Both branches set color, background, text and listener, because recycled holders keep
        // whatever the previous row set. That is why the registered branch clears the listener.
        if (contacts.isQuanotoUser()) {
            contactsViewHolder.inviteTv.setTextColor(ContextCompat.getColor(contactsViewHolder.itemView.getContext(), SeedingR.SeedingColors.grey_999999));
            contactsViewHolder.inviteTv.setBackgroundResource(0);
            contactsViewHolder.inviteTv.setText(SeedingR.SeedingStringRes.already_registered);
            contactsViewHolder.inviteTv.setOnClickListener(null);
        } else {
            contactsViewHolder.inviteTv.setTextColor(ContextCompat.getColor(contactsViewHolder.itemView.getContext(), SeedingR.SeedingColors.text_color_white));
            contactsViewHolder.inviteTv.setBackgroundResource(SeedingR.SeedingDrawableRes.login_bt_bg);
            contactsViewHolder.inviteTv.setText(SeedingR.SeedingStringRes.invite_friends);
            contactsViewHolder.inviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (contactsDotsHelper != null) {
                        contactsDotsHelper.click("addressFriendsPage", "邀请");
                    }
                    // The invitation report happens only when the context is ContactsActivity and
                    // no report has succeeded yet.
                    if (mContext != null && mContext instanceof ContactsActivity) {
                        if (!((ContactsActivity) mContext).isHasSendInvitedRequest()) {
                            ((ContactsActivity) mContext).sendInvitedRequest();
                        }
                    }
                    // Without SMS content no message is sent; the click is still logged and
                    // reported. The body is the contact's name followed directly by mContent.
                    if (!TextUtils.isEmpty(mContent)) {
                        SmsSender.sendSms(v.getContext(), contacts.getPhone(), contacts.getName() + mContent);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactsViewHolder(LayoutInflater.from(parent.getContext()).inflate(SeedingR.SeedingLayoutRes.contacts_item, parent, false));
    }

    /**
     * 重新设置数据
     */
    public final void setDataList(List<Contacts> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        if (!CollectionUtils.isEmpty(dataList)) {
            mDataList.addAll(dataList);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class ContactsViewHolder extends RecyclerView.ViewHolder {
        QuanotoImageView ivAvatar;
        TextView tvName;
        TextView inviteTv;

        static {
            ReportUtil.addClassCallTime(-77108045);
        }

        public ContactsViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (QuanotoImageView) itemView.findViewById(SeedingR.SeedingIdRes.contacts_item_avatar_iv);
            tvName = (TextView) itemView.findViewById(SeedingR.SeedingIdRes.contacts_item_name_tv);
            inviteTv = (TextView) itemView.findViewById(SeedingR.SeedingIdRes.contacts_item_invite_tv);
        }
    }
}
