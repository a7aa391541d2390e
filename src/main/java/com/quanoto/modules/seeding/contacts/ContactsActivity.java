/*
 * Shows the device's contacts, checks which of them are already registered users, and lets the
 * user invite the rest by SMS. Reading is gated on the READ_CONTACTS permission; once it is
 * granted, a loader delivers the contact list to onContactLoadFinished, and typing in the search
 * box restarts the same loader with search arguments. The full list is kept in mContactsList and
 * sent to the server in pages of PAGE_SIZE numbers. Each page is appended to mShowList, then
 * mergeData flags registered users and refreshView hands the sorted list to ContactsAdapter.
 * Analytics events go through a shared ContactsDotsHelper that this class and the adapter both
 * use.
 */
package com.quanoto.modules.seeding.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import app.util.KeyboardUtils;
import settings.SettingsLauncher;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.permission.PermissionRequest;
import com.quanoto.core.permission.callback.PermissionListener;
import com.quanoto.core.permission.chooser.PermissionChooser;
import com.quanoto.core.permission.listener.OnPermissionGrantedListener;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.SeedingR;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener, end-of-list listener for paging and ContactLoadListener for
 * loader results.
 */
public class ContactsActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnEndOfListListener, ContactLoadListener {
    /**
     * Number of contacts sent to the registration check per page; it also drives the offset
     * arithmetic in postContacts.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Set by postContacts when contacts remain beyond the current page; onEnd loads a further page
     * only while this is true.
     */
    private boolean mHasMore;
    //顶部搜索框
    private TextView mTvCancel;
    private EditText mSearchET;
    private View mSearchView;
    //搜索完成后界面变化的相关view
    private View mSearchInputView;
    private View mDataView;
    //没有权限情况下界面变化的相关view
    private View mNoPermissionView;
    private TextView mTvSetPermission;
    //中间联系人列表部分
    private PullToRefreshRecyclerView mContactsRV;
    private ContactsAdapter mAdapter;
    //当前状态和页码
    private static final String KEY_CONTACTS_SMS_CONTENT = "key_contacts_sms_content";
    /**
     * One-based page index; it is reset to 1 on every loader result, so a new search restarts
     * paging.
     */
    private int mPage = 1;

    /**
     * Every contact from the latest loader result, in loader order.
     */
    private List<Contacts> mContactsList;
    /**
     * Contacts from all pages checked so far; it is appended page by page and sorted before
     * display.
     */
    private List<Contacts> mShowList;
    private LoadingView mLoadingView;
    private LoadFootView mLoadFootView;
    private ContactsLoaderCallback mContactsLoaderCallback;
    /**
     * Ensures the page-status analytics event is reported at most once per activity instance.
     */
    private boolean mFirstView = true;

    private ContactsDotsHelper mContactsDotsHelper;

    /**
     * Becomes true after one successful reportInvitation, so later invite taps skip that request.
     */
    private boolean hasSendInvitedRequest = false;

    static {
        ReportUtil.addClassCallTime(1888208201);
        ReportUtil.addClassCallTime(-1839714579);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1746968124);
        ReportUtil.addClassCallTime(-1550417991);
        ReportUtil.addClassCallTime(-911275777);
    }

    /**
     * The content extra becomes the SMS body suffix that the adapter appends after each contact's
     * name.
     */
    public static void launch(Context context, String content) {
        Router.with(context).to(ContactsActivity.class).putExtra(KEY_CONTACTS_SMS_CONTENT, content).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SeedingR.SeedingLayoutRes.contacts_activity);
        initViews();
        initListeners();
        initData();
    }

    /**
     * Opts into the base activity's keyboard tracking, which drives onKeyboardShow and
     * onKeyboardHide.
     */
    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    /**
     * Sets the loading view's height to the value passed in while the keyboard is shown;
     * onKeyboardHide restores MATCH_PARENT.
     */
    @Override
    public void onKeyboardShow(int height) {
        super.onKeyboardShow(height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoadingView.getLayoutParams();
        params.height = height;
        mLoadingView.setLayoutParams(params);
    }

    @Override
    public void onKeyboardHide(int height) {
        super.onKeyboardHide(height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoadingView.getLayoutParams();
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mLoadingView.setLayoutParams(params);
    }

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(SeedingR.SeedingIdRes.contacts_title_tl);
        mSearchET = (EditText) findViewById(SeedingR.SeedingIdRes.contacts_search_et);
        mContactsRV = (PullToRefreshRecyclerView) findViewById(SeedingR.SeedingIdRes.contacts_rv);
        // Pull-to-refresh is off; new data comes only from the loader, and the end-of-list
        // callback is used for paging.
        mContactsRV.setPullToRefreshEnabled(false);
        mContactsRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactsAdapter();
        mContactsRV.setAdapter(mAdapter);
        mLoadingView = (LoadingView) findViewById(SeedingR.SeedingIdRes.contacts_loading_lv);
        // The empty view is the state that emptyShow reveals when there are no contacts or the
        // first page fails.
        mLoadingView.setEmptyView(generateEmptyView());
        mLoadingView.loadingShow();
        mLoadFootView = new LoadFootView(this);
        mContactsRV.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvCancel = (TextView) findViewById(SeedingR.SeedingIdRes.contacts_cancel_tv);
        mSearchView = findViewById(SeedingR.SeedingIdRes.contacts_search_view);
        mSearchInputView = findViewById(SeedingR.SeedingIdRes.contacts_search_input_view);
        mDataView = findViewById(SeedingR.SeedingIdRes.contacts_data_view);
        mNoPermissionView = findViewById(SeedingR.SeedingIdRes.contacts_no_permission_view);
        mTvSetPermission = (TextView) findViewById(SeedingR.SeedingIdRes.contacts_no_permission_set_tv);
    }

    private void initListeners() {
        // Clears any click listener on the loading overlay.
        mLoadingView.setOnClickListener(null);
        mContactsRV.setOnEndOfListListener(this);
        mTvCancel.setOnClickListener(this);
        mSearchView.setOnClickListener(this);

        // Any editor action, such as the keyboard's search key, only hides the keyboard; searching
        // already happens on each text change.
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideKeyboard(mSearchET, ContactsActivity.this);
                return true;
            }
        });
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit restarts loader 1 with the new query, so the result arrives again through
            // onContactLoadFinished and replaces the current list.
            @Override
            public void afterTextChanged(Editable s) {
                //restart, 不初始化，完成联系人搜索
                getSupportLoaderManager().restartLoader(1, ContactSearchHelper.buildSearchArgs(s.toString()), mContactsLoaderCallback);
            }
        });

        // Tapping the field reveals the cancel button; the cancel click hides it again.
        mSearchET.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (!mTvCancel.isShown()) {
                    mTvCancel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs after initViews, because it writes the SMS content, the dots helper and the context
     * into the adapter created there.
     */
    private void initData() {
        hasSendInvitedRequest = false;

        mShowList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra(KEY_CONTACTS_SMS_CONTENT);
            mAdapter.mContent = content;
        }


        // The same helper instance is kept both as baseDotBuilder and as mContactsDotsHelper, so
        // page and click events share the status it stores.
        baseDotBuilder = new ContactsDotsHelper();
        mContactsDotsHelper = (ContactsDotsHelper) baseDotBuilder;
        if (baseDotBuilder instanceof ContactsDotsHelper) {
            mAdapter.contactsDotsHelper = (ContactsDotsHelper) baseDotBuilder;
        }

        mAdapter.mContext = this;
        if (mAdapter.contactsDotsHelper == null) {
            mAdapter.contactsDotsHelper = new ContactsDotsHelper();
        }
        // The callback must exist before the permission request, because onGranted and
        // afterTextChanged both pass it to the loader manager.
        mContactsLoaderCallback = new ContactsLoaderCallback(this, this);
        requestContactPermissions(true);
    }

    /**
     * isFirstRequest separates the automatic request made on creation from one started by the
     * "set" button; PermissionCallback uses it to choose between showing the no-permission view
     * and opening app settings.
     */
    private void requestContactPermissions(final boolean isFirstRequest) {
        PermissionRequest.request(this, new String[]{Manifest.permission.READ_CONTACTS}, new OnPermissionGrantedListener() {
            @Override
            public void onGranted(Context context, String[] denyPermissions) {
                mLoadingView.loadingShow();
                // Uses initLoader with null args, so the first load is unfiltered; later queries
                // use restartLoader.
                getSupportLoaderManager().initLoader(1, null, mContactsLoaderCallback);
            }
        }, null, new PermissionCallback(isFirstRequest));
    }

    /**
     * Reports the "NO" page status, but only when no status has been reported yet, then replaces
     * the data and loading views with the permission prompt.
     */
    private void showNoPermissionView() {
        pageProperty("NO");
        mDataView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mNoPermissionView.setVisibility(View.VISIBLE);
        mTvSetPermission.setOnClickListener(this);
    }

    private View generateEmptyView() {
        EmptyView view = new EmptyView(this);
        view.setEmptyImage(SeedingR.SeedingDrawableRes.ic_contacts_empty);
        view.setEmptyText(getString(SeedingR.SeedingStringRes.no_contacts_friends));
        return view;
    }

    /**
     * Creates the lists lazily and empties them, so every loader result starts from an empty
     * state.
     */
    private void initAndClearList() {
        if (mContactsList == null) {
            mContactsList = new ArrayList<>();
        }
        mContactsList.clear();
        if (mShowList == null) {
            mShowList = new ArrayList<>();
        }
        mShowList.clear();
    }


    /**
     * 将需要提交的联系人信息传给后端进行判断
     */
    private void postContacts() {
        // Returns early when there is nothing to check; the loading view is left as it is.
        if (CollectionUtils.isEmpty(mContactsList)) {
            return;
        }
        List<String> phoneList = new ArrayList<>();
        //避免提交的一下。这里分页提交
        int offset = (mPage - 1) * PAGE_SIZE;
        // Example with 45 contacts: page 1 covers 0–19 and page 2 covers 20–39 with more
        // remaining. Page 3 has offset 40, and since 60 is not below 45, mHasMore turns false and
        // the page ends at 45.
        mHasMore = (offset + PAGE_SIZE) < mContactsList.size();
        int endPosition = mHasMore ? offset + PAGE_SIZE : mContactsList.size();
        for (int i = offset; i < endPosition; i++) {
            if (mContactsList.get(i) != null) {
                // The plain contact goes into mShowList, while only the encrypted number is sent;
                // mergeData matches the two by decrypting the server's reply.
                phoneList.add(encryptPhoneNum(mContactsList.get(i).getPhone()));
                mShowList.add(mContactsList.get(i));
            }
        }

        // The lifeful wrapper is given this activity as well as the callback.
        ContactsApi.checkRegistered(phoneList, new RequestCallbacks.LifefulRequestCallback1(new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                mergeData(data);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                ToastUtils.show(errorMsg);
                // A failure on the first page shows the empty view. On later pages, rows already
                // loaded stay visible and only the overlay is hidden.
                if (mPage == 1) {
                    mLoadingView.emptyShow();
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
                mLoadFootView.finish();
            }
        }, this));
    }

    /**
     * Phone numbers are AES-encrypted with the default key before they leave the device.
     */
    private static String encryptPhoneNum(String phoneNum) {
        try {
            phoneNum = AesCrypto.encryptWithDefaultKey(phoneNum);
        } catch (Exception e) {

        }
        return phoneNum;
    }

    /**
     * 和app内部的数据进行合并
     */
    private void mergeData(List<String> list) {
        // For each returned encrypted number, the first contact in mShowList whose phone equals
        // the decrypted value is marked as a registered user. The list is refreshed even when the
        // reply is empty.
        if (!CollectionUtils.isEmpty(list)) {
            for (String phone : list) {
                for (Contacts contacts : mShowList) {
                    if (contacts != null && !TextUtils.isEmpty(phone)) {
                        // Decryption runs inside the inner loop, once per contact compared.
                        String decryptedPhone = AesCrypto.decrypt(phone);
                        if (!TextUtils.isEmpty(decryptedPhone) && decryptedPhone.equals(contacts.getPhone())) {
                            contacts.setQuanotoUser(true);
                            break;
                        }
                    }
                }
            }
        }
        refreshView();
    }


    /**
     * 在ui上进行更新
     */
    private void refreshView() {
        mLoadingView.setVisibility(View.GONE);
        // The whole accumulated list is re-sorted after each page using the natural order of
        // Contacts, so rows from a new page can land among earlier ones.
        Collections.sort(mShowList);
        // setDataList copies the list into the adapter, so later changes to mShowList show only
        // after the next call.
        mAdapter.setDataList(mShowList);
        mContactsRV.notifyDataSetChanged();
        //设置加载更多还是完成了
        if (!mHasMore) {
            // 第一页直接结束，否则显示已经加载所有
            if (mPage == 1) {
                // A single page that holds all contacts just finishes the footer; after several
                // pages, loadAll marks the end of the list.
                mLoadFootView.finish();
            } else {
                mLoadFootView.loadAll();
            }
        } else {
            mLoadFootView.setVisibility(View.VISIBLE);
            mLoadFootView.loadMore();
        }
    }

    /**
     * Empties both lists and the adapter without touching the loading or footer state, which
     * callers set afterwards.
     */
    private void clearAll() {
        if (mContactsList != null) {
            mContactsList.clear();
        }
        if (mShowList != null) {
            mShowList.clear();
        }
        if (mAdapter != null) {
            mAdapter.setDataList(null);
            mContactsRV.notifyDataSetChanged();
        }
    }

    @Override
    public void onEnd() {
        // Scrolling to the end does nothing once the last page has been requested.
        if (mHasMore) {
            mPage++;
            postContacts();
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Cancel only hides the keyboard and the button; the search text, and with it the filtered
        // list, is kept.
        if (id == SeedingR.SeedingIdRes.contacts_cancel_tv) {
            KeyboardUtils.hideKeyboard(mSearchET, this);
            mTvCancel.setVisibility(View.GONE);
        } else if (id == SeedingR.SeedingIdRes.contacts_search_view) {
            //变更界面状态，搜索输入
            mSearchView.setVisibility(View.GONE);
            mSearchInputView.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(mSearchET);
        } else if (id == SeedingR.SeedingIdRes.contacts_no_permission_set_tv) {
            // Logs the tap with the status stored in the helper, then requests again with
            // isFirstRequest false. A permanent denial then leads to the app settings screen
            // instead of this view.
            mContactsDotsHelper.click(getStatisticPageType(), "马上设置");
            requestContactPermissions(false);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "addressFriendsPage";
    }

    /**
     * Only the first status reached is reported, whether "NO", "0" or "1".
     */
    private void pageProperty(String status) {
        if (mFirstView) {
            mFirstView = false;
            mContactsDotsHelper.pageProperty(getStatisticPageType(), status);
        }
    }

    /**
     * Called for both the initial load and each search result. It always shows the data view and
     * restarts paging from page 1.
     */
    @Override
    public void onContactLoadFinished(List<Contacts> contactsList) {
        initAndClearList();
        mDataView.setVisibility(View.VISIBLE);
        mNoPermissionView.setVisibility(View.GONE);
        mPage = 1;
        if (CollectionUtils.isEmpty(contactsList)) {
            pageProperty("0");
            clearAll();
            //通讯录中无联系人时展示空视图
            mLoadFootView.finish();
            mLoadingView.emptyShow();
        } else {
            pageProperty("1");
            // The list was just cleared by initAndClearList, so it holds only this result before
            // page 1 is posted.
            mContactsList.addAll(contactsList);
            postContacts();
        }
    }

    @Override
    public void onLoaderReset() {
        //将list数据清空
        clearAll();
    }

    /**
     * Read by the adapter's invite button to avoid repeating the invitation report.
     */
    public boolean isHasSendInvitedRequest() {
        return hasSendInvitedRequest;
    }

    /**
     * On failure the flag stays false, so the next invite tap tries the report again.
     */
    public void sendInvitedRequest() {
        ContactsApi.reportInvitation(new RequestCallbacks.LifefulRequestCallback1(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                hasSendInvitedRequest = true;
            }

            @Override
            public void onFail(int code, String errorMsg) {
            }
        }, this));
    }

    /**
     * Reacts to the permission outcome; its other callbacks are empty.
     */
    private final class PermissionCallback implements PermissionListener {
        private boolean firstRequest;

        PermissionCallback(boolean firstRequest) {
            this.firstRequest = firstRequest;
        }

        @Override
        public void onRequest(String requestPermission) {

        }

        @Override
        public void onComplete(Context context) {

        }

        @Override
        public void onShowRationale(Context context, String[] denyAndForeverDenyPermissions, PermissionChooser permissionChooser) {

        }

        @Override
        public void onDenied(Context context, String[] denyPermissions) {

        }

        @Override
        public void onForeverDenied(Context context, String[] foreverDenyPermissions, boolean setDefaultIntent) {
            // On the first automatic request, or when the framework indicates a default intent,
            // the no-permission view is shown. Otherwise the app settings screen is opened.
            if (firstRequest || setDefaultIntent) {
                showNoPermissionView();
            } else {
                SettingsLauncher.openAppSettings(ContactsActivity.this);
            }
        }

        @Override
        public void onDialogAllowed(Context context, String[] grantedPermissions) {
            mContactsDotsHelper.dialogClick("申请获取通讯录权限弹窗", "好");
        }

        /**
         * Refusing the system dialog logs the choice and switches to the no-permission view, where
         * the "set" button can ask again.
         */
        @Override
        public void onDialogDenied(Context context, String[] denyPermissions) {
            mContactsDotsHelper.dialogClick("申请获取通讯录权限弹窗", "不允许");
            showNoPermissionView();
        }

        @Override
        public void onDialogShown(Context context, String[] permissions) {
            mContactsDotsHelper.dialogPageView("申请获取通讯录权限弹窗");
        }
    }
}
