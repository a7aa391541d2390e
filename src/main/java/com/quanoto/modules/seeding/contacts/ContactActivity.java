/*
 * Shows either a discover-friends list or a contacts-friends list, chosen by the type extra at
 * creation. Discovery mode pages straight through /api/user/discover. Contacts mode first needs
 * READ_CONTACTS, loads device contacts through a loader, and diffs them by phone number against a
 * copy kept in the cache directory. It uploads any changes, then pages /api/user/contact/list.
 * Both paths feed refreshView, which appends each page to mContactList (the list the adapter
 * shows) and keeps the paging cursor in mContactContext.
 */
package com.quanoto.modules.seeding.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.handler.BaseWeakHandler;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.bradelor.title.TitleLayout;
import com.quanoto.base.util.LogUtils;
import app.notify.NotificationHelper;
import app.permission3.PermissionHelper;
import app.util.PreferenceUtils;
import com.quanoto.common.utils.CacheDirUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.FileUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.permission.PermissionRequest;
import com.quanoto.core.permission.listener.OnPermissionGrantedListener;
import com.quanoto.core.permission.rationale.RationaleRequest;
import app.log2.IntentExtras;
import com.quanoto.common.utils.AesCrypto;
import app.util.DeviceInfo;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks.LifefulRequestCallback1;
import com.quanoto.modules.brick.component.ComponentCallback.DataCallback;
import com.quanoto.modules.seeding.contacts.Contacts;
import com.quanoto.modules.seeding.contacts.ContactLoadListener;
import com.quanoto.modules.seeding.contacts.ContactsLoaderCallback;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.personalcenter.holder.ContactFeedListHolder;
import com.quanoto.modules.seeding.contacts.holder.ContactFooterHolder;
import com.quanoto.modules.seeding.contacts.holder.ContactHeaderHolder;
import com.quanoto.modules.seeding.contacts.holder.DivideLineHolder;
import com.quanoto.modules.seeding.contacts.sync.ContactListCallback;
import com.quanoto.modules.seeding.contacts.sync.ContactStorage;
import com.quanoto.modules.seeding.contacts.sync.ContactSyncRequester;
import com.quanoto.modules.seeding.contacts.sync.DiscoverListCallback;
import com.quanoto.modules.seeding.contact.ContactHelper;
import com.quanoto.modules.personalcenter.util.ContactFeedItemFactory;
import com.quanoto.modules.seeding.contacts.dot.SeedingContactDotHelper;
import com.quanoto.modules.seeding.contact.model.ContactContext;
import com.quanoto.modules.seeding.contact.model.ContactHeaderModel;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contacts.model.ContactSyncModel;
import com.quanoto.modules.seeding.contacts.model.ContactSyncResult;
import com.quanoto.modules.seeding.contact.model.InviteLinkModel;
import com.quanoto.modules.seeding.follow.FollowItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnEndOfListListener, ContactLoadListener {
    private static final String BUNDLE_IN_CONTACTS_NUMBER = "contact_num";
    /**
     * Request code for the contacts-friend screen that launch starts with type 2; onActivityResult
     * matches it to read back the returned contact count.
     */
    private static final int REQUEST_CONTACT_FRIEND = 256;
    /**
     * Size thresholds used by getDataManually: a list of at most 10 items in contacts mode, or 3
     * in discovery mode, triggers an automatic next-page request.
     */
    private static final int SPAN_COUNT_CONTACT_FRIEND = 10;
    private static final int SPAN_COUNT_DISCOVERY_FRIEND = 3;
    private static final String TYPE = "type";
    /**
     * These values match the literals in launch (2) and onCreate, where a missing extra defaults
     * to discovery (1).
     */
    public static final int TYPE_CONTACT_FRIEND = 2;
    public static final int TYPE_DISCOVER_FRIEND = 1;
    /**
     * Paging cursor from the server; null means the next request starts from the first page with a
     * fresh context.
     */
    private ContactContext mContactContext;
    private List<ListItem> mContactList;
    /**
     * Contact count from the latest page, handed back to the caller in finish.
     */
    private int mContactNum;
    private ContactsLoaderCallback mContactsLoaderCallback;
    private PullToRefreshRecyclerView mContactsRV;
    private View mEmptyView;
    /**
     * Whether the server reports more pages; it keeps its previous value when a response carries
     * no context.
     */
    private boolean mHasMore;
    private boolean mIsDiscoveryFriend;
    private LoadFootView mLoadFootView;
    private LoadingView mLoadingView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private View mNoPermissionView;
    /**
     * Counts automatic next-page requests made by getDataManually; it is never reset, so at most
     * five happen per activity instance.
     */
    private int mRequestTimes;
    private SeedingContactDotHelper mSeedingContactDotHelper;
    private TextView mTvSetPermission;

    /**
     * Posts a request for a page of contact friends with the current cursor and a sync sign.
     * Success goes to refreshView with the same refresh flag; failure shows the no-network state.
     * When syncSignEmpty is true the sign is sent as an empty string. Otherwise it is the
     * encryption of the stored sync sign, the device id and the server time joined by commas.
     */
    private void getContactFriendList(boolean refresh, boolean syncSignEmpty) {
        if (refresh) {
            this.mContactContext = null;
        }

        ContactContext context = this.mContactContext;
        LifefulRequestCallback1 callbackHandler = new LifefulRequestCallback1(new DataCallback() {
            @Override
            public final void onFail(int failedCode, String errorMsg) {
                // -401 calls ContactStorage.resetContactFile, the same call the sync success path
                // makes before it rewrites the stored copy.
                if (failedCode == -401) {
                    ContactStorage.resetContactFile();
                }
                ContactActivity.this.mLoadingView.noNetworkShow();
                ContactActivity.this.mContactsRV.onRefreshComplete();
            }

            @Override
            public final void onSuccess(Object result) {
                ContactModel contactModel = (ContactModel) result;
                ContactActivity.this.refreshView(refresh, contactModel);
            }
        }, this);
        RequestBuilder netRequest = new RequestBuilder();
        netRequest.setPath("/api/user/contact/list");
        netRequest.setHost("https://community.example");
        HashMap map = new HashMap();
        // Without a cursor a new ContactContext is sent, which asks for the first page;
        // mContactContext itself stays null until refreshView stores the server's one.
        if (context == null) {
            context = new ContactContext();
        }

        map.put("context", context);
        String syncSign = PreferenceUtils.getString("contact_sync_sign", "");
        String uniqueCode = DeviceInfo.getDeviceId();
        long timestamp = TimeUtils2.getServerTime();
        String signResult = "";
        if (!syncSignEmpty) {
            try {
                signResult = AesCrypto.encryptWithDefaultKey(syncSign + "," + uniqueCode + "," + timestamp);
            } catch (Exception e) {
                // If encryption throws, the method returns before posting, so neither callback
                // runs and the loading or refresh state stays as it was.
                return;
            }
        }

        map.put("syncSign", signResult);
        netRequest.setBody(map);
        netRequest.setResponseParser(ResponseParser.create(ContactModel.class));
        netRequest.setCallback(new ContactListCallback(callbackHandler));
        new QuanotoRequestEngine().post(netRequest);
    }

    /**
     * Called after a page when more pages remain. While the list is still short, it asks for the
     * next page itself instead of waiting for the user to reach the end. Example: in discovery
     * mode a list of 3 items gives 3 <= 3, so onEnd fetches again if fewer than five such requests
     * were made. With 4 items the footer switches to its load-more state.
     */
    private void getDataManually() {
        int spanCount = this.mIsDiscoveryFriend ? SPAN_COUNT_DISCOVERY_FRIEND : SPAN_COUNT_CONTACT_FRIEND;
        if (!CollectionUtils.isEmpty(this.mContactList) && this.mContactList.size() <= spanCount && this.mRequestTimes < 5) {
            ++this.mRequestTimes;
            this.onEnd();
        } else {
            this.mLoadFootView.loadMore();
        }
    }

    /**
     * Fetches the next discover page with the current cursor. Unlike the contacts path it sends no
     * sync sign.
     */
    private void getDiscoverFriendList() {
        ContactContext context = this.mContactContext;
        LifefulRequestCallback1 callbackHandler = new LifefulRequestCallback1(new DataCallback() {
            @Override
            public final void onFail(int failedCode, String errorMsg) {
                ContactActivity.this.mLoadingView.noNetworkShow();
                ContactActivity.this.mContactsRV.onRefreshComplete();
            }

            @Override
            public final void onSuccess(Object result) {
                ContactModel contactModel = (ContactModel) result;
                // Always appends; initData has already emptied mContactList, so the first page
                // still gets its header.
                ContactActivity.this.refreshView(false, contactModel);
            }
        }, this);
        RequestBuilder netRequest = new RequestBuilder();
        netRequest.setPath("/api/user/discover");
        netRequest.setHost("https://community.example");
        HashMap map = new HashMap();
        if (context == null) {
            context = new ContactContext();
        }

        map.put("context", context);
        netRequest.setBody(map);
        netRequest.setResponseParser(ResponseParser.create(ContactModel.class));
        netRequest.setCallback(new DiscoverListCallback(callbackHandler));
        new QuanotoRequestEngine().post(netRequest);
    }

    /**
     * Resets the item list and starts loading for the chosen mode; it also runs again from the
     * no-network retry. In contacts mode the device-contact load only starts after READ_CONTACTS
     * is granted.
     */
    private void initData() {
        this.mContactList = new ArrayList<>();
        if (this.mIsDiscoveryFriend) {
            this.mLoadingView.loadingShow();
            this.getDiscoverFriendList();
            // Only records whether READ_CONTACTS is already granted; discovery mode never asks for
            // it.
            if (PermissionHelper.hasPermissions(this, new String[]{"android.permission.READ_CONTACTS"})) {
                this.mSeedingContactDotHelper.contactPropertyDot(this.mIsDiscoveryFriend, true);
            } else {
                this.mSeedingContactDotHelper.contactPropertyDot(this.mIsDiscoveryFriend, false);
            }
        } else {
            // Created before the permission request so the grant handler can pass it to
            // initLoader; this activity receives onContactLoadFinished.
            this.mContactsLoaderCallback = new ContactsLoaderCallback(this, this);
            this.requestContactPermissions(true);
        }
    }

    private void initListeners() {
        this.mLoadingView.setOnClickListener(null);
        // Retry from the no-network state repeats initData, which replaces mContactList and, in
        // contacts mode, asks for the permission again.
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                ContactActivity.this.initData();
            }
        });
        this.mContactsRV.setOnEndOfListListener(this);
    }

    private void initViews() {
        this.mTitleLayout = (TitleLayout) this.findViewById(R.id.seeding_contacts_title_tl);
        this.mTitleLayout.setTitleText(this.mIsDiscoveryFriend ? this.getString(R.string.discover_friends) : this.getString(R.string.contacts_friends));
        this.mContactsRV = (PullToRefreshRecyclerView) this.findViewById(R.id.seeding_contacts_rv);
        // Pull-to-refresh is off; new pages arrive only through the end-of-list listener and
        // getDataManually.
        this.mContactsRV.setPullToRefreshEnabled(false);
        this.mContactsRV.setLayoutManager(new LinearLayoutManager(this));
        this.mLoadingView = (LoadingView) this.findViewById(R.id.seeding_contacts_loading_lv);
        this.mLoadFootView = new LoadFootView(this);
        this.mLoadFootView.setColor(R.color.all_background_color);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the width and wraps its
        // height.
        this.mContactsRV.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(-1, -2));
        this.mContactsRV.addItemDecoration(new FollowItemDecoration(this, this.mContactsRV.getRefreshableView()));
    }

    /**
     * Only type 2 (contacts friends) is started for a result, so its finish can report the contact
     * count back under REQUEST_CONTACT_FRIEND. Other types start normally.
     */
    public static void launch(Context context, int type) {
        if (type == 2) {
            Router.from(context).setTarget(ContactActivity.class).putExtra("type", type).startForResult(REQUEST_CONTACT_FRIEND, null);
        } else {
            Router.from(context).setTarget(ContactActivity.class).putExtra("type", type).start();
        }
    }

    /**
     * Merges one response into mContactList. The first item is a header holding the contact count,
     * the page items follow, and the invite link, if any, stays last. It then chooses between the
     * list and the empty view, and updates the footer or asks for more.
     */
    private void refreshView(boolean refresh, ContactModel contactModel) {
        boolean empty = true;
        // A refresh drops the cursor, the more flag and all items, so the response rebuilds the
        // list from a new header.
        if (refresh) {
            this.mContactContext = null;
            this.mHasMore = false;
            this.mContactList.clear();
        }
        this.mLoadingView.setVisibility(View.GONE);
        this.mContactsRV.onRefreshComplete();
        this.mContactContext = contactModel.getContext();
        this.mContactNum = contactModel.getContactNum();
        ContactContext context = this.mContactContext;
        // A response without context keeps the previous more flag; after a refresh that flag is
        // false, so the footer shows everything as loaded.
        boolean hasMore = this.mHasMore;
        if (context != null) {
            hasMore = this.mContactContext.hasMore();
        }

        this.mHasMore = hasMore;
        // Size before this page is appended; it is compared later to decide whether to notify the
        // list.
        int count = this.mContactList.size();
        List<ListItem> list = this.mContactList;
        int type = this.mIsDiscoveryFriend ? TYPE_DISCOVER_FRIEND : TYPE_CONTACT_FRIEND;
        if (!CollectionUtils.isEmpty(list)) {
            ContactHelper.updateContactNumber(list, type, contactModel.getContactNum());
            // The previous page's invite link is removed so it can be appended again after the new
            // items and stay at the end.
            if (list.get(list.size() - 1) instanceof InviteLinkModel) {
                list.remove(list.size() - 1);
            }
        } else {
            ContactHeaderModel contactHeaderModel = ContactHelper.createHeader(type, contactModel.getContactNum());
            list.add(contactHeaderModel);
        }

        // Size 1 means only the new header is present, so the page is built as the first one
        // (true); later pages pass false.
        if (list.size() == 1) {
            list.addAll(ContactFeedItemFactory.build(contactModel.getContactList(), true, type));
        } else {
            list.addAll(ContactFeedItemFactory.build(contactModel.getContactList(), false, type));
        }

        InviteLinkModel inviteLinkModel = contactModel.getInviteLink();
        if (inviteLinkModel != null) {
            list.add(inviteLinkModel);
        }

        // The list counts as empty while it holds no friend entry
        List<ListItem> list1 = this.mContactList;
        if (!CollectionUtils.isEmpty(list1)) {
            Iterator<ListItem> iterator = list1.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof ContactListModel) {
                    empty = false;
                    break;
                }
            }
        }

        // Discovery mode always shows the list, even with no friend entry. Contacts mode with no
        // friend entry shows the invite empty view instead.
        if (!empty || this.mIsDiscoveryFriend) {
            // The adapter is created on the first shown page, with the four holder types and
            // ClickHandler for item messages. Later pages only point it at mContactList again,
            // which initData may have replaced.
            if (this.mMultiTypeAdapter == null) {
                HolderTypeRegistry registry = new HolderTypeRegistry().register(ContactHeaderHolder.class).register(ContactFeedListHolder.class).register(ContactFooterHolder.class).register(DivideLineHolder.class);
                this.mMultiTypeAdapter = new MultiTypeAdapter(this.mContactList, registry);
                this.mMultiTypeAdapter.itemListener = this;
                this.mMultiTypeAdapter.handler = new ClickHandler(this);
                this.mContactsRV.setAdapter(this.mMultiTypeAdapter);
            } else {
                this.mMultiTypeAdapter.items = this.mContactList;
            }

            // With more pages, getDataManually may fetch the next one at once; otherwise the
            // footer shows that everything is loaded.
            if (!this.mHasMore) {
                this.mLoadFootView.loadAll();
            } else {
                this.getDataManually();
            }

            // Notifies when the size changed or the page brought items; an empty page that leaves
            // the size unchanged causes no redraw.
            if (count != this.mContactList.size() || !CollectionUtils.isEmpty(contactModel.getContactList())) {
                this.mContactsRV.notifyDataSetChanged();
            }
        } else {
            this.showEmptyView(contactModel.getInviteLink());
        }
    }

    /**
     * Asks for READ_CONTACTS. A grant starts the contacts loader, while PermissionCallback handles
     * denial. firstRequest is true from initData and false from the set-permission button.
     * PermissionCallback uses it to choose between the no-permission view and opening settings.
     */
    private void requestContactPermissions(final boolean firstRequest) {
        PermissionRequest.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, new OnPermissionGrantedListener() {
            @Override
            public final void onGranted(Context context, String[] permissions) {
                ContactActivity.this.mSeedingContactDotHelper.contactPropertyDot(ContactActivity.this.mIsDiscoveryFriend, true);
                ContactActivity.this.mLoadingView.loadingShow();
                // mContactsLoaderCallback is created in initData before the first permission
                // request, so it is set on this path.
                // initLoader (loader 1, as ContactsLoaderCallback serves): a later grant or retry gets the rows the
                // loader already read, which the sync compares with the stored copy again.
                ContactActivity.this.getSupportLoaderManager().initLoader(1, null, ContactActivity.this.mContactsLoaderCallback);
            }
        }, null, new ContactActivity.PermissionCallback(firstRequest));
    }

    /**
     * Shows the invite layout as the loading view's empty state; with a null link nothing is
     * shown. The layout is inflated only once and then reused.
     */
    private void showEmptyView(final InviteLinkModel model) {
        if (model != null) {
            if (this.mEmptyView == null) {
                this.mEmptyView = View.inflate(this, R.layout.seeding_contact_invite_item, null);
                this.mEmptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                this.mEmptyView.findViewById(R.id.seeding_contact_invite_desc_tv).setVisibility(View.VISIBLE);
                this.mLoadingView.setEmptyView(this.mEmptyView);
                ((LinearLayout.LayoutParams) this.mEmptyView.getLayoutParams()).gravity = Gravity.CENTER;
            }

            // Text and click target are set on every call, so they follow the latest model.
            TextView tvInvite = ((TextView) this.mEmptyView.findViewById(R.id.seeding_contact_invite_tv));
            tvInvite.setText(model.getDesc());
            tvInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Router.with(ContactActivity.this).url(model.getLink()).start();
                }
            });
            this.mLoadingView.emptyShow();
        }
    }

    /**
     * Inflated once and reused. It is set as the empty view on each call because showEmptyView may
     * have replaced it.
     */
    private void showNoPermissionView() {
        if (this.mNoPermissionView == null) {
            this.mNoPermissionView = View.inflate(this, R.layout.contacts_empty_view, null);
            this.mTvSetPermission = (TextView) this.mNoPermissionView.findViewById(R.id.contacts_no_permission_set_tv);
        }
        this.mLoadingView.setEmptyView(this.mNoPermissionView);
        this.mLoadingView.emptyShow();
        this.mTvSetPermission.setOnClickListener(this);
    }

    /**
     * Every finish, in either mode, reports RESULT_OK (-1) with the latest contact count under
     * "contact_num", reusing the launching intent when there is one.
     */
    @Override
    public void finish() {
        Intent intent = this.getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        intent.putExtra("contact_num", this.mContactNum);
        this.setResult(-1, intent);
        super.finish();
    }

    @Override
    public String getStatisticPageType() {
        return this.mIsDiscoveryFriend ? "communityFindFriendsPage" : "communityAddressFriendsPage";
    }

    /**
     * Only REQUEST_CONTACT_FRIEND is handled here. The count returned by the contacts screen
     * updates the discover header in mContactList, then the list redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        switch(requestCode) {
            case REQUEST_CONTACT_FRIEND: {
                int contactNum = data.getIntExtra("contact_num", 0);
                ContactHelper.updateContactNumber(this.mContactList, TYPE_DISCOVER_FRIEND, contactNum);
                this.mContactsRV.notifyDataSetChanged();
                break;
            }
            default: {
                super.onActivityResult(requestCode, responseCode, data);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // The set-permission button asks again with firstRequest false, so a plain denial then
            // opens the settings screen.
            case R.id.contacts_no_permission_set_tv: {
                this.requestContactPermissions(false);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Receives the device contacts from the loader and diffs them against the stored copy. Each
     * change becomes a ContactSyncModel: type 2 for a changed name, type 3 for a stored number
     * that is gone. Numbers not stored go through ContactStorage.addNewContacts. Changes are
     * uploaded before the friend list is fetched; with no changes the list is fetched right away.
     */
    @Override
    public void onContactLoadFinished(final List<Contacts> list) {
        List<Contacts> localContacts = null;
        if (!CollectionUtils.isEmpty(list)) {
            ContactSyncResult syncResult = new ContactSyncResult();
            List<ContactSyncModel> contactList = new ArrayList<>();
            syncResult.contactList = contactList;
            // The stored copy is read from contact.db in the cache directory and decrypted before
            // deserializing; an absent or empty file leaves localContacts null.
            File file = new File(CacheDirUtils.getCacheDir(this, null), "contact.db");
            if (file.exists()) {
                StringBuilder builder = FileUtils.readFile(file.getPath(), "UTF-8");
                if (builder != null && builder.length() != 0) {
                    localContacts = ContactStorage.deserializeContacts(AesCrypto.decrypt(builder.toString()));
                    LogUtils.d("deserializeContacts: size=" + localContacts.size());
                }
            }

            // Working copy: each matched number is removed during the diff, so what remains
            // afterwards are the new numbers.
            List<Contacts> newContactList = new ArrayList<>(list);
            if (CollectionUtils.isEmpty(localContacts) && CollectionUtils.isEmpty(newContactList)) {
                syncResult.type = 2;
            } else if (CollectionUtils.isEmpty(localContacts)) {
                syncResult.type = 1;
                ContactStorage.addNewContacts(contactList, newContactList);
            } else if (CollectionUtils.isEmpty(newContactList)) {
                syncResult.type = 2;
                ContactStorage.addDeletedContacts(contactList, newContactList);
            } else {
                // Compare the stored contacts with the loaded ones by phone number
                for(Contacts contact : localContacts) {
                    // Example: stored {A:111, B:222}, loaded {A2:111, C:333}. 111 matches with a
                    // different name and yields a type 2 model from the loaded entry. 222 is not
                    // found and yields type 3. 333 is left over and goes to addNewContacts.
                    boolean found = false;
                    Iterator<Contacts> iterator = newContactList.iterator();
                    while (iterator.hasNext()) {
                        Contacts localContact = iterator.next();
                        if (localContact.getPhone().equals(contact.getPhone())) {
                            found = true;
                            if (!localContact.getName().equals(contact.getName())) {
                                ContactSyncModel syncModel = new ContactSyncModel(localContact);
                                syncModel.setType(2);
                                contactList.add(syncModel);
                            }

                            // Removing the match shortens later scans and leaves only unmatched
                            // loaded contacts for the new-contact step.
                            iterator.remove();
                            break;
                        }
                    }

                    if (!found) {
                        ContactSyncModel syncModel = new ContactSyncModel(contact);
                        syncModel.setType(3);
                        contactList.add(syncModel);
                    }

                }
                if (!CollectionUtils.isEmpty(newContactList)) {
                    ContactStorage.addNewContacts(contactList, newContactList);
                }

                syncResult.type = 2;
            }

            LogUtils.d("ContactSyncResult: " + syncResult.type + ", " + syncResult.contactList.toString());
            List<ContactSyncModel> syncList = syncResult.contactList;
            // Nothing changed, so the friend list is fetched with a refresh and the sync sign.
            if (CollectionUtils.isEmpty(syncList)) {
                this.getContactFriendList(true, false);
            } else {
                ContactSyncRequester.syncContacts(syncList, syncResult.type, new LifefulRequestCallback1(new DataCallback() {
                    @Override
                    public final void onFail(int failedCode, String errorMsg) {
                        ContactActivity.this.mLoadingView.noNetworkShow();
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        List<Contacts> contacts = list;
                        // After a successful upload, the stored copy is rewritten with the full
                        // loaded list. That list becomes the baseline for the next diff, and the
                        // friend list is then fetched fresh.
                        File contactFile = ContactStorage.resetContactFile();
                        if (!CollectionUtils.isEmpty(contacts)) {
                            LogUtils.d("serializeContacts: size=" + contacts.size());
                            String contactJson = ContactStorage.serializeContacts(contacts);
                            FileUtils.writeFile(contactFile.getPath(), contactJson, false);
                        }
                        ContactActivity.this.getContactFriendList(true, false);
                    }
                }, this));
            }
        } else if (CollectionUtils.isEmpty(this.mContactList)) {
            // No device contacts: the list is fetched, with an empty sync sign, only when nothing
            // is displayed yet.
            this.getContactFriendList(true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.seeding_contact_activity);
        // Discovery mode when the type extra is 1 or missing; any other value selects contacts
        // mode.
        this.mIsDiscoveryFriend = IntentExtras.getIntExtra(this.getIntent(), "type", 1) == 1;
        // The same dot helper is kept as the base builder and in mSeedingContactDotHelper, which
        // the item and permission handlers use.
        this.baseDotBuilder = new SeedingContactDotHelper();
        this.mSeedingContactDotHelper = (SeedingContactDotHelper) this.baseDotBuilder;
        this.initViews();
        this.initListeners();
        this.initData();
    }

    @Override
    public void onEnd() {
        // Requests the next page with the stored cursor only while the server reported more; the
        // contacts path also sends the sync sign.
        if (this.mHasMore) {
            if (this.mIsDiscoveryFriend) {
                this.getDiscoverFriendList();
            } else {
                this.getContactFriendList(false, false);
            }
            return;
        }
    }

    @Override
    public void onLoaderReset() {
    }

    /**
     * Receives adapter messages whose what is a view id. Each one is forwarded to the matching
     * SeedingContactDotHelper call with the message arguments; other ids are ignored.
     */
    private static final class ClickHandler extends BaseWeakHandler<ContactActivity> {
        protected ClickHandler(ContactActivity reference) {
            super(reference);
        }

        @Override
        protected final void onHandleMessage(Message msg) {
            SeedingContactDotHelper seedingContactDotHelper = get().mSeedingContactDotHelper;
            switch(msg.what) {
                case R.id.contact_check_all_ll:
                case R.id.seeding_contact_feed_portrait_kiv:
                case R.id.seeding_contact_user_info_rl: {
                    seedingContactDotHelper.feedPageJump(msg.arg1, msg.arg2);
                    break;
                }
                case R.id.seeding_contact_feed_title_tv: {
                    seedingContactDotHelper.friendFocusClickDot(get().mIsDiscoveryFriend);
                    break;
                }
                case R.id.seeding_contact_header_ll: {
                    seedingContactDotHelper.contactFriendPageJump();
                    break;
                }
                case R.id.seeding_contact_invite_tv: {
                    seedingContactDotHelper.inviteFriendPageJump(msg.obj != null ? msg.obj.toString() : null);
                    break;
                }
                case R.id.seeding_contact_item_name_tv: {
                    seedingContactDotHelper.friendUnfocusResponseDot(get().mIsDiscoveryFriend);
                    break;
                }
                case R.id.seeding_follow_fv: {
                    seedingContactDotHelper.friendUnfocusClickDot(get().mIsDiscoveryFriend, msg.obj.toString());
                    break;
                }
                case R.id.seeding_special_follow_iv: {
                    seedingContactDotHelper.specialFollowDot(get().mIsDiscoveryFriend, (Boolean) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * Handles denial for requestContactPermissions. The grant is handled by the listener there, so
     * onGranted here does nothing.
     */
    private final class PermissionCallback implements com.quanoto.modules.seeding.contacts.PermissionCallback {
        private boolean fromSettings;

        /**
         * Receives firstRequest from requestContactPermissions.
         */
        PermissionCallback(boolean fromSettings) {
            super();
            this.fromSettings = fromSettings;
        }

        @Override
        public final void onRationale(Context context, String[] permissions, RationaleRequest request) {
        }

        @Override
        public final void onDeniedResult(Context context, String[] permissions, boolean neverPostQuery) {
            ContactActivity.this.mSeedingContactDotHelper.contactPropertyDot(ContactActivity.this.mIsDiscoveryFriend, false);
            // On the first request, or when the system will not ask again, the no-permission view
            // is shown. A plain denial after the button opens the app settings instead.
            if (this.fromSettings || neverPostQuery) {
                ContactActivity.this.showNoPermissionView();
            } else {
                NotificationHelper.openSettings(ContactActivity.this);
            }

        }

        @Override
        public final void onSettingsBack(Context context) {
        }

        @Override
        public final void onGranted(Context context, String[] permissions) {
        }

        @Override
        public final void onMessage(String token) {
        }

        @Override
        public final void onDenied(Context context, String[] permissions) {
            // Every denial reported here shows the no-permission view, whatever the flag.
            ContactActivity.this.mSeedingContactDotHelper.contactPropertyDot(ContactActivity.this.mIsDiscoveryFriend, false);
            ContactActivity.this.showNoPermissionView();
        }

        @Override
        public final void onExplained(Context context, String[] permissions) {
        }

        @Override
        public final void onCancelled(Context context, String[] permissions) {
        }
    }

}
