/*
 * Shows the find-friends list, built from a discover-friends request and a banner request that
 * start together when data is initialized. Both success callbacks, and the banner failure
 * callback, go through refreshViewInternal. It counts down a shared AtomicInteger and renders only
 * once both requests have returned and friend data is present. During rendering,
 * parseContactListData inserts the pending banner. onEnd requests another page while mHasMore
 * holds, and a result from the contact-friend screen updates a contact number in the existing
 * list.
 */
package com.quanoto.modules.seeding.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.quanoto.annotation.page.PageName;
import com.quanoto.annotation.page.PageAnnotation;
import app.permission3.PermissionHelper;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.contact.ContactHelper;
import com.quanoto.modules.seeding.contacts.model.ContactBannerModel;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contacts.holder.ContactBannerHolder;
import com.quanoto.modules.seeding.contacts.manager.ContactManager;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@PageAnnotation
@PageName(name = "communityFindFriendsPage")
public class DiscoveryFriendActivity extends BaseContactActivity {

    /**
     * Extra key read from the REQUEST_CONTACT_FRIEND result Intent; a missing extra reads as 0.
     */
    static final String BUNDLE_IN_CONTACTS_NUMBER = "contact_num";
    private static final int REQUEST_CONTACT_FRIEND = 0x100;
    private AtomicInteger mAtomicInteger;
    private ContactModel mContactModel;
    private ContactBannerModel mContactBannerModel;

    static {
        ReportUtil.addClassCallTime(1766347510);
    }

    public static void launch(Context context) {
        Router.with(context).to(DiscoveryFriendActivity.class).start();
    }

    @Override
    protected void initViewChild() {
        mTitleLayout.setTitleText(getString(R.string.discover_friends));
    }

    @Override
    protected void initDataChild() {
        mLoadingView.loadingShow();
        // Set to 2 before both requests start, so the first reply only decrements it to 1 and the
        // second reaches 0 and renders. Later page replies from onEnd take it below zero, which
        // still passes the <= 0 check.
        mAtomicInteger = new AtomicInteger(2);
        getDiscoverFriendList();
        getBannerList();
    }

    @Override
    protected HolderTypeRegistry getTypeFactory() {
        HolderTypeRegistry typeFactory = super.getTypeFactory();
        typeFactory.register(ContactBannerHolder.class);
        return typeFactory;
    }

    @Override
    protected final boolean isDiscoveryFriend() {
        return true;
    }

    @Override
    public void onEnd() {
        if (mHasMore) {
            getDiscoverFriendList();
        }
    }

    /**
     * Used both for the first page and for each later page from onEnd. Failure shows the
     * no-network view and ends the refresh without counting down.
     */
    private void getDiscoverFriendList() {
        ContactManager.requestDiscoverFriends(mContactContext, new RequestCallbacks.LifefulRequestCallback1<ContactModel>(new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object object) {
                mContactModel = (ContactModel) object;
                refreshViewInternal();
            }

            @Override
            public void onFail(int code, String msg) {
                mLoadingView.noNetworkShow();
                mContactsRV.onRefreshComplete();
            }
        }, this));
    }

    /**
     * A banner failure still counts down, so a missing banner never blocks the friend list.
     * mContactBannerModel then stays null and no banner is inserted.
     */
    private void getBannerList() {
        ContactManager.requestBanners(new RequestCallbacks.LifefulRequestCallback1<ContactBannerModel>(new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object object) {
                mContactBannerModel = (ContactBannerModel) object;
                refreshViewInternal();
            }

            @Override
            public void onFail(int code, String msg) {
                refreshViewInternal();
            }
        }, this));
    }

    // Counts down the two initial requests; the list is shown once both have returned and friend data exists.
    private void refreshViewInternal() {
        int decrementAndGet = mAtomicInteger.decrementAndGet();
        synchronized (DiscoveryFriendActivity.this) {
            if (decrementAndGet <= 0 && mContactModel != null) {
                refreshView(false, mContactModel);
                // Cleared after rendering so a later countdown call without new friend data cannot
                // render the same model again.
                mContactModel = null;
                // Reports whether READ_CONTACTS is granted and whether the freshly rendered
                // mContactList contains a banner.
                mSeedingContactDotHelper.discoveryFriendPropertyDot(PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}),
                        ContactHelper.hasBanner(mContactList));
            }
        }
    }

    @Override
    protected void parseContactListData(List<ListItem> mData, ContactModel data) {
        super.parseContactListData(mData, data);
        // The banner is consumed once: clearing it stops later pages parsed here from inserting it
        // again.
        if (mContactBannerModel != null) {
            ContactHelper.insertBanner(mData, mContactBannerModel);
            mContactBannerModel = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONTACT_FRIEND:
                // A result with no Intent is ignored. Otherwise the returned number is applied to
                // mContactList and the list is redrawn without a new request.
                if (data != null) {
                    int contactsNumber = data.getIntExtra(BUNDLE_IN_CONTACTS_NUMBER, 0);
                    ContactHelper.updateContactNumber(mContactList, 1, contactsNumber);
                    mContactsRV.notifyDataSetChanged();
                }
                break;
            default:
                // Every other request code is left to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "communityFindFriendsPage";
    }
}
