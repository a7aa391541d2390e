/*
 * Shows the user's phone-contact friends after asking for READ_CONTACTS. A granted permission
 * starts a loader whose results come back through onContactLoadFinished. Changed local contacts
 * are uploaded with ContactManager.syncContacts before the friend list is fetched from its first
 * page, and reaching the list's end fetches the next page with the saved context. A denied
 * permission shows a view whose button asks again, and on a repeat denial it can open the app
 * settings instead. finish() returns the contact count to the caller.
 */
package com.quanoto.modules.seeding.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import settings.SettingsLauncher;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.permission.PermissionRequest;
import com.quanoto.modules.seeding.contacts.PermissionCallback;
import com.quanoto.core.permission.rationale.RationaleRequest;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.contact.ContactListParser;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contact.model.InviteLinkModel;
import com.quanoto.modules.seeding.contacts.manager.ContactManager;
import com.quanoto.modules.seeding.contacts.manager.ContactSyncHelper;
import com.quanoto.modules.seeding.contacts.model.ContactSyncData;
import com.quanoto.modules.seeding.contacts.model.ContactSyncModel;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ContactFriendActivity extends BaseContactActivity implements View.OnClickListener, ContactLoadListener {
    /**
     * Request code for startForResult; the result intent carries the contact count that finish()
     * adds.
     */
    private static final int REQUEST_CONTACT_FRIEND = 256;
    private View mEmptyView;
    private TextView mTvSetPermission;
    private View mNoPermissionView;
    private ContactsLoaderCallback mContactsLoaderCallback;

    static {
        ReportUtil.addClassCallTime(-720277594);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1746968124);
        // ContactPermissionCallback's (an inner class can't hold a static block in Java 8)
        ReportUtil.addClassCallTime(1668202454);
        ReportUtil.addClassCallTime(-911275777);
    }

    public static void launch(Context context) {
        Router.with(context).target(ContactFriendActivity.class).startForResult(REQUEST_CONTACT_FRIEND, null);
    }

    @Override
    protected void initViewChild() {
        mTitleLayout.setTitleText(getString(R.string.contacts_friends));
    }

    @Override
    protected void initDataChild() {
        mContactsLoaderCallback = new ContactsLoaderCallback(this, this);
        // init is true for the first request, so a denial here always shows the no-permission view
        // and never jumps to settings.
        requestContactPermissions(true);
    }

    private void requestContactPermissions(final boolean init) {
        PermissionRequest.requestPermissions(this,
                new String[]{"android.permission.READ_CONTACTS"},
                (context, permissions) -> {
                    mSeedingContactDotHelper.contactPropertyDot(true);
                    mLoadingView.loadingShow();
                    // The loader always uses id 1, so a second grant reuses the loader that
                    // already exists instead of starting another.
                    getSupportLoaderManager().initLoader(1, null, mContactsLoaderCallback);
                }, null, new ContactPermissionCallback(init));
    }

    /**
     * A null invite link leaves the current view as it is; the view is inflated once and reused,
     * while its text and click target are reset on each call.
     */
    private void showEmptyView(final InviteLinkModel inviteLink) {
        if (inviteLink == null) {
            return;
        }
        if (mEmptyView == null) {
            mEmptyView = View.inflate(this, R.layout.seeding_contact_invite_item, null);
            mEmptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mEmptyView.findViewById(R.id.seeding_contact_invite_desc_tv).setVisibility(View.VISIBLE);
            mLoadingView.setEmptyView(mEmptyView);
            ViewGroup.LayoutParams layoutParams = mEmptyView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        TextView textView = (TextView) mEmptyView.findViewById(R.id.seeding_contact_invite_tv);
        textView.setText(inviteLink.getDesc());
        textView.setOnClickListener(v -> Router.with(ContactFriendActivity.this).url(inviteLink.getLink()).start());
        mLoadingView.emptyShow();
    }

    @Override
    protected final boolean isDiscoveryFriend() {
        return false;
    }

    private void showNoPermissionView() {
        // The no-permission view is inflated only once, and later calls show the same instance
        // again.
        if (mNoPermissionView == null) {
            mNoPermissionView = View.inflate(this, R.layout.contacts_empty_view, null);
            mTvSetPermission =
                    (TextView) mNoPermissionView.findViewById(R.id.contacts_no_permission_set_tv);
        }
        mLoadingView.setEmptyView(mNoPermissionView);
        mLoadingView.emptyShow();
        mTvSetPermission.setOnClickListener(this);
    }

    @Override
    public void onEnd() {
        // Paging stops once the last reply reports no more pages.
        if (mHasMore) {
            getContactFriendList(false, false);
        }
    }

    private void getContactFriendList(final boolean refresh, final boolean syncContacts) {
        // Dropping the context makes the fetch start from the first page.
        if (refresh) {
            mContactContext = null;
        }
        ContactManager.fetchContactFriends(mContactContext, syncContacts,
                new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback<ContactModel>() {
                    @Override
                    public final void onSuccess(ContactModel contactModel) {
                        refreshView(refresh, contactModel);
                    }

                    @Override
                    public final void onFail(final int dataErrorCode, final String dataErrorMsg) {
                        // Error code -401 also clears the stored sync state before the
                        // network-error view is shown.
                        if (dataErrorCode == -401) {
                            ContactSyncHelper.resetSyncState();
                        }
                        mLoadingView.noNetworkShow();
                        mContactsRV.onRefreshComplete();
                    }
                }, this));
    }

    @Override
    protected void refreshView(boolean refresh, ContactModel contactModel) {
        super.refreshView(refresh, contactModel);
        // When the parsed list holds no contact, the invite prompt from the reply replaces the
        // list.
        if (ContactListParser.hasNoContact(mContactList)) {
            showEmptyView(contactModel.getInviteLink());
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.contacts_no_permission_set_tv) {
            requestContactPermissions(false);
        }
    }

    @Override
    public void finish() {
        // The launching intent is reused when present, so its extras go back with the added
        // contact count.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(BUNDLE_IN_CONTACTS_NUMBER, getContactNum());
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public String getStatisticPageType() {
        return "communityAddressFriendsPage";
    }

    @Override
    public void onContactLoadFinished(final List<Contacts> list) {

        // A non-empty load is compared against the stored sync data; when nothing needs uploading,
        // the friend list is fetched straight from the first page.
        if (!CollectionUtils.isEmpty(list)) {
            ContactSyncData syncBean = ContactSyncHelper.buildSyncData(list);
            List<ContactSyncModel> syncList = syncBean.getSyncList();
            if(CollectionUtils.isEmpty(syncList)) {
                getContactFriendList(true, false);
            } else {
                ContactManager.syncContacts(syncList, syncBean.getDeleteList(), new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback<Void>() {
                    @Override
                    public final void onSuccess(Void aVoid) {
                        // Contacts are saved as synced only after the upload succeeds, so a failed
                        // upload leaves them pending for the next load.
                        ContactSyncHelper.saveSyncedContacts(list);
                        getContactFriendList(true, false);
                    }

                    @Override
                    public final void onFail(int dataErrorCode, String dataErrorMsg) {
                        mLoadingView.noNetworkShow();
                    }
                }, this));
            }
        } else if (CollectionUtils.isEmpty(mContactList)) {
            getContactFriendList(true, true);
        }
    }

    @Override
    public void onLoaderReset() {

    }

    /**
     * Holds whether the request came from the first load or from the settings button, which
     * decides how a denial is handled.
     */
    private final class ContactPermissionCallback implements PermissionCallback {
        private boolean init;

        ContactPermissionCallback(boolean init) {
            this.init = init;
        }

        @Override
        public final void onGranted(Context context, String[] permissions) {

        }

        @Override
        public final void onDenied(Context context, String[] permissions) {
            // This denial path shows the no-permission view whatever init is.
            mSeedingContactDotHelper.contactPropertyDot(false);
            showNoPermissionView();
        }

        @Override
        public final void onCancelled(Context context, String[] permissions) {

        }

        @Override
        public final void onRationale(Context context, String[] permissions, RationaleRequest request) {

        }

        @Override
        public final void onDeniedResult(Context context, String[] permissions, boolean shouldShowRationale) {
            mSeedingContactDotHelper.contactPropertyDot(false);
            // On a retry where the system will not show a rationale, the app settings open instead
            // of the in-page prompt.
            if (init || shouldShowRationale) {
                showNoPermissionView();
            } else {
                SettingsLauncher.openAppSettings(ContactFriendActivity.this);
            }
        }

        @Override
        public final void onSettingsBack(Context context) {

        }

        @Override
        public final void onMessage(String message) {

        }

        @Override
        public final void onExplained(Context context, String[] permissions) {

        }
    }
}
