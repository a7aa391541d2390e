/*
 * Shows the user's real-name certifications in one of two modes, chosen by the "fromSource" extra.
 * From the payment flow (1) it lists entries to pick: picking one submits it for the order and
 * closes with RESULT_OK. Otherwise it is a management list where entries can be set as default,
 * edited or deleted. initData reads the extras, checks network and login, picks the adapter and
 * loads the list through NameAuthManager. Results from NewCertificationActivity come back through
 * onActivityResult, which reloads the list or closes. mAuthReason, mPhotoSampleUrl and
 * mAuthReasonTitle are filled from list responses and passed on each time NewCertificationActivity
 * is launched.
 */
package com.quanoto.modules.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.auth.adapter.CertificatedNameAdapter;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.auth.model.NameAuthList;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;

import app.ui.touch.ForbidFastClickListener;
import app.util2.ListUtils;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import hotline.HotlineDialog;
import app.nameauth.CertificatedCountStore;
import app.nameauth.NameAuthManager;
import app.auth2.PayCertificatedNameAdapter;
import app.util.DialogUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.ViewAnimUtils;

import java.util.List;

public class CertificatedNameActivity extends BaseActivity implements View.OnClickListener {
    private NameAuthManager mCertificatedNameManager;
    private String mAuthReason;
    private String mPhotoSampleUrl;
    /**
     * Besides the adapter choice, this value also decides the transition animation on open and
     * finish, and whether a returning OK result closes this page.
     */
    private int mFromSource;// fromSource=1表示从付款流程发起该页
    /**
     * Defaults to 2 when the extra is missing; it is only passed through to
     * NewCertificationActivity.
     */
    private int mPhoneSwitch;
    private ListView mLvCertificatedList;
    private LoadingView mLoadingView;
    private Button mBtnAddCertification;
    private String mAuthReasonTitle;
    private String mAccountId;
    private View mCertificationAddView;
    private String mGorderId;
    private View mViewEmptyCertification;
    /**
     * True until the first successful personal-center list load. It is saved and restored with
     * instance state, so an empty list opens the add screen automatically only once.
     */
    private boolean isFirstEnter = true;
    private CertificatedNameAdapter mCertificatedNameAdapter;
    /**
     * Set when the cashier list has at most one entry; onActivityResult then closes this page with
     * RESULT_OK on any return.
     */
    private boolean mIsOnlyOneAuth;
    private PayCertificatedNameAdapter mPayCertificatedNameAdapter;
    /**
     * Attached to the footer add button only after the personal-center list request finishes, on
     * success or failure, so the button has no listener before that.
     */
    private View.OnClickListener mAddCertificationListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            addCertification();
        }
    };
    private CertificatedNameAdapter.OnItemActionListener mOnTypeClickListener = new CertificatedNameAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View convertView, final NameAuthApi nameAuthApi, CertificatedNameAdapter.Type type) {
            switch (type) {
                case SET_DEFAULT:
                    setDefaultCertification(nameAuthApi);
                    break;
                case UPDATE:
                    // Entries with authType 1 cannot be edited, so the tap is ignored. Request
                    // code 2 makes onActivityResult reload the list on RESULT_OK.
                    if (nameAuthApi.authType != 1) {
                        NewCertificationActivity.launchActivity(CertificatedNameActivity.this, nameAuthApi, mAuthReason,
                                mPhotoSampleUrl, mFromSource, mPhoneSwitch, mAuthReasonTitle, mGorderId,
                                2);
                    }
                    break;
                case DELETE:
                    showDeleteDialog(convertView, nameAuthApi);
                    break;
            }
        }
    };

    @Override
    public String getStatisticPageType() {
        return "certificatedListPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_certificate_activity_list);
        // initView must run first because initData uses mLoadingView, mLvCertificatedList and the
        // footer view it creates.
        initView();
        initData();
        //从付款页面来，无动画
        if (mFromSource == 1) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Runs again from the loading view's retry and for request code 3, so each run rereads the
     * extras and rebuilds the adapter.
     */
    private void initData() {
        mFromSource = getIntent().getIntExtra("fromSource", 0);
        mGorderId = getIntent().getStringExtra("gorderId");
        mAccountId = getIntent().getStringExtra("accountId");
        mPhoneSwitch = getIntent().getIntExtra("phoneSwitch", 2);
        // When offline, it shows the no-network state and stops. Its retry listener calls initData
        // again.
        if (!NetworkUtils2.isConnected()) {
            mLoadingView.noNetworkShow();
            return;
        }
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            mCertificatedNameManager = new NameAuthManager();
            if (mFromSource == 1) {
                mPayCertificatedNameAdapter = new PayCertificatedNameAdapter(this);
                mPayCertificatedNameAdapter.setOnAuthClickListener(new PayCertificatedNameAdapter.OnAuthClickListener() {
                    @Override
                    public void onAuthClick(final View view, final NameAuthApi api) {
                        if (api == null) {
                            return;
                        }
                        // Stamps the order id and a verify level onto the chosen entry before
                        // submitting it.
                        api.setGorderId(mGorderId);
                        api.setNeedVerifyLevel(8);
                        // The selection is shown at once. On success, setSelectedAuth commits it
                        // and the page closes with RESULT_OK. On either failure, syncSelection
                        // restores the previous selection and the message is shown in a dialog.
                        mPayCertificatedNameAdapter.selectAuth(api);
                        mCertificatedNameManager.submitAfterPay(api, new CallbackHolder.JsonCallback<JSONObject>() {
                            @Override
                            public void onJsonFail(int code, String msg, JSONObject errorJson) {
                                mPayCertificatedNameAdapter.syncSelection();
                                DialogUtils.showSafely(DialogFactory.
                                        getInstance().createMessageDialog(CertificatedNameActivity.this, msg, null));
                            }

                            @Override
                            public void onSuccess(JSONObject data) {
                                mPayCertificatedNameAdapter.setSelectedAuth(api);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                mPayCertificatedNameAdapter.syncSelection();
                                DialogUtils.showSafely(DialogFactory.
                                        getInstance().createMessageDialog(CertificatedNameActivity.this, msg, null));
                            }
                        });
                    }
                });
                findViewById(R.id.certificated_name_container).setBackgroundColor(getResources().getColor(R.color.tv));
                mLvCertificatedList.setAdapter(mPayCertificatedNameAdapter);
                getPayCertificatedNameList();
            } else {
                // initData can run several times, so the footer is added only when the list has
                // none; otherwise the add button would appear twice.
                if (mLvCertificatedList.getFooterViewsCount() == 0) {
                    mLvCertificatedList.addFooterView(mCertificationAddView);
                }
                CertificatedNameAdapter adapter = new CertificatedNameAdapter(this);
                mCertificatedNameAdapter = adapter;
                adapter.listener = mOnTypeClickListener;
                mLvCertificatedList.setAdapter(adapter);
                getCertificatedNameList();
            }
        } else {
            // No list is loaded while logged out; control passes to AccountService.showBadge.
            ServiceRegistry.getService(AccountService.class).showBadge(this, 3);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation so a restored page does not auto-open the add screen a second
        // time.
        outState.putBoolean("isFirstEnter", isFirstEnter);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isFirstEnter = savedInstanceState.getBoolean("isFirstEnter");
    }

    private void initView() {
        mTitleLayout = ((TitleLayout) findViewById(R.id.rl_title));
        // The title's add action stays hidden until the personal-center list loads. Its tag is the
        // same value onTitleAction checks.
        mTitleLayout.findViewWithTag(524288).setVisibility(View.GONE);
        // Inflated without a parent; it is added to the list only in management mode.
        mCertificationAddView = getLayoutInflater().inflate(R.layout.name_certificate_list_footer, null);
        mBtnAddCertification = (Button) mCertificationAddView.findViewById(R.id.btn_add_certification);
        findViewById(R.id.have_record_add_tv).setOnClickListener(this);
        findViewById(R.id.ask_certificate_action).setOnClickListener(this);
        mLvCertificatedList = (ListView) findViewById(R.id.lv_certificated_list);
        mViewEmptyCertification = findViewById(R.id.view_empty_certification);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                initData();
            }
        });
    }

    /**
     * No extras are sent, so fromSource is 0 (management mode), phoneSwitch is 2 and the order and
     * account ids are null.
     */
    public static void launchActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CertificatedNameActivity.class), requestCode);
    }

    /**
     * The adapter is updated before the request. Success records the new default; failure calls
     * syncDefault to revert it. A negative error code shows the server message, and any other code
     * shows a generic failure string.
     */
    private void setDefaultCertification(final NameAuthApi nameAuthApi) {
        mCertificatedNameAdapter.setDefault(nameAuthApi);
        mCertificatedNameManager.setDefaultAuth(nameAuthApi, new CallbackHolder.Callback2<org.json.JSONObject>() {

            @Override
            public void onSuccess(org.json.JSONObject rst) {
                mCertificatedNameAdapter.defaultAuth = nameAuthApi;
                ToastUtils.showTextToastCompat(CertificatedNameActivity.this, getString(R.string.cert_set_as_default_success));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mCertificatedNameAdapter.syncDefault();
                if (errorCode < 0) {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, errorMsg);
                } else {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, getString(R.string.cert_set_as_default_fail));
                }
            }
        });
    }

    private void showDeleteDialog(final View view, final NameAuthApi api) {
        // When exactly one entry remains, the dialog uses the "last record" wording.
        int title = (mCertificatedNameAdapter.getCount() == 1) ? R.string.cert_last_have_record_delete : R.string.cert_have_record_delete;
        DialogFactory.getInstance().createSimpleDialog(this, getString(title), getString(R.string.cancel), getString(R.string.confirm))
                .setOnConfirmListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        deleteCertification(view, api);
                    }
                }).show();
    }

    @Override
    public void finish() {
        // Only management mode creates this adapter, so the cached certification count is saved
        // only there.
        if (mCertificatedNameAdapter != null) {
            CertificatedCountStore.saveCertificatedCount(mCertificatedNameAdapter.getCount());
        }
        super.finish();
        // 仅在付款页面来的关闭本页时需要关闭动画
        if (mFromSource == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从付款页面来且证件不超过一个时，返回后直接关闭页面
        if (mIsOnlyOneAuth && mFromSource == 1) {
            setResult(RESULT_OK);
            finish();
        }
        // Apart from the case above, non-OK results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // In payment mode, any OK result closes this page with RESULT_OK, whatever the request
        // code.
        if (mFromSource == 1) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        switch (requestCode) {
            // Request codes 1 (add) and 2 (edit) reload the list; 3 reruns the whole setup.
            case 1:
            case 2:
                getCertificatedNameList();
                break;
            case 3:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_record_add_tv:
            case R.id.btn_add_certification:
                addCertification();
                break;
            case R.id.ask_certificate_action:
                getRealNameCertificationInfo();
                break;
            default:
                break;
        }
    }

    private void addCertification() {
        toNewCertificationActivity();
    }

    private void getRealNameCertificationInfo() {
        // Shows mAuthReason from the latest list response; it is null before any list has loaded.
        HotlineDialog hotlineDialog = new HotlineDialog(this, R.style.real_name_authentication_reason_message_dialog_style);
        hotlineDialog.setContentText(mAuthReason)
                .setHotlineVisible(false);
        DialogUtils.showSafely(hotlineDialog);
    }

    // 删除证件列表CELL
    private void deleteCell(View view, final List<NameAuthApi> authList) {
        // The adapter data is replaced only when the collapse animation ends, so the row shrinks
        // away before the list redraws. If nothing is left, the empty view takes over.
        ViewAnimUtils.collapseHeight(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCertificatedNameAdapter.setData(authList);
                if (ListUtils.isEmptyCollection(authList)) {
                    showEmptyCertificationView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void deleteCertification(final View view, final NameAuthApi api) {
        // On success, the server's remaining list replaces the adapter data.
        mCertificatedNameManager.deleteAuth(api.authType, api.getAuthId(), api.getAccountId(), new CallbackHolder.Callback2<NameAuthList>() {
            @Override
            public void onSuccess(NameAuthList result) {
                // UI work is skipped if the activity is no longer alive when the response arrives.
                if (activityIsAlive()) {
                    List<NameAuthApi> authList = result.getNameAuthList();
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, getString(R.string.cert_delete_success));
                    deleteCell(view, authList);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (errorCode < 0) {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, errorMsg);
                } else {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, getString(R.string.cert_delete_fail));
                }
            }
        });
    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        // Same tag that initView hides and getCertificatedNameList shows.
        if (actionId == 524288) {
            addCertification();
        }
    }

    private void getCertificatedNameList() {
        mCertificatedNameManager.getAuthListForPersonalCenter(new CallbackHolder.Callback2<NameAuthList>() {
            @Override
            public void onSuccess(NameAuthList result) {
                // The title add action and the footer button become usable only once a response
                // has arrived.
                mTitleLayout.findViewWithTag(524288).setVisibility(View.VISIBLE);
                mBtnAddCertification.setOnClickListener(mAddCertificationListener);
                List<NameAuthApi> authList = result.getNameAuthList();
                mAuthReason = result.getAuthReason();
                mPhotoSampleUrl = result.getPhotoIllustrateUrl();
                try {
                    if (!ListUtils.isEmptyCollection(authList)) {
                        mLoadingView.setVisibility(View.GONE);
                        mViewEmptyCertification.setVisibility(View.GONE);
                        mCertificatedNameAdapter.setData(authList);
                        mLvCertificatedList.setVisibility(View.VISIBLE);
                    } else {
                        // On the first load, an empty list opens the add screen right away. On
                        // later loads it only shows the empty view, after a 500 ms delay.
                        if (isFirstEnter) {
                            toNewCertificationActivity();
                        }
                        mLvCertificatedList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingView.setVisibility(View.GONE);
                                mViewEmptyCertification.setVisibility(View.GONE);
                                showEmptyCertificationView();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after any successful response, empty or not, including when the try
                // block throws.
                isFirstEnter = false;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mBtnAddCertification.setOnClickListener(mAddCertificationListener);
                if (errorCode < 0) {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, errorMsg);
                } else {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, "获取实名认证信息" + "失败");
                }
                // Any failure ends in the no-network state, whose retry reruns initData.
                mLoadingView.noNetworkShow();
            }
        });
    }

    private void showEmptyCertificationView() {
        mLvCertificatedList.setVisibility(View.GONE);
        mViewEmptyCertification.setVisibility(View.VISIBLE);
    }

    private void getPayCertificatedNameList() {
        // Uses the account and order ids taken from the intent extras.
        mCertificatedNameManager.getAuthListForCashier(mAccountId, mGorderId, new CallbackHolder.Callback2<NameAuthList>() {
            @Override
            public void onSuccess(NameAuthList result) {
                List<NameAuthApi> authList = result.getNameAuthList();
                mAuthReason = result.getAuthReason();
                mAuthReasonTitle = result.getAuthReasonTitle();
                try {
                    // The list is shown only when there are two or more entries. With zero or one
                    // entry (for example a single card), the list is skipped and the add screen
                    // opens. mIsOnlyOneAuth then makes the return from that screen close this
                    // page.
                    if (!ListUtils.isEmptyCollection(authList) && authList.size() > 1) {
                        mLoadingView.setVisibility(View.GONE);
                        mViewEmptyCertification.setVisibility(View.GONE);
                        mPayCertificatedNameAdapter.setAuthList(authList);
                        mLvCertificatedList.setVisibility(View.VISIBLE);
                        // The bottom button container and its action exist only in this branch;
                        // tapping the action opens the add screen.
                        findViewById(R.id.rl_btn_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_cash_action).setOnClickListener(v -> {
                            onRetryClick(v);
                        });
                    } else {
                        mIsOnlyOneAuth = true;
                        toNewCertificationActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (errorCode < 0) {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, errorMsg);
                } else {
                    ToastUtils.showTextToastCompat(CertificatedNameActivity.this, "获取实名认证信息" + "失败");
                }
                mLoadingView.noNetworkShow();
            }

            private void onRetryClick(View v) {
                toNewCertificationActivity();
            }
        });
    }

    /**
     * A null entry means a new certification rather than an edit. Request code 1 makes
     * onActivityResult reload the list on RESULT_OK.
     */
    private void toNewCertificationActivity() {
        NewCertificationActivity.launchActivity(CertificatedNameActivity.this, null, mAuthReason,
                mPhotoSampleUrl, mFromSource, mPhoneSwitch, mAuthReasonTitle, mGorderId, 1);
    }
}
