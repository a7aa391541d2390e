/*
 * Shows the signed-in user's real-name certification entries and lets them add, edit, delete or
 * pick a default entry. onCreate sets up the views and calls initData. initData either sends the
 * user to login (request 3) or builds the requester and adapter and fetches the list with a POST.
 * Results from the login and certification screens (requests 1, 2, 3) reload the list or rerun
 * initData. Row actions reach adapterListener, which sends delete or set-default requests and
 * updates the adapter's names and defaultApi. The firstEnter flag, kept across instance-state
 * saves, makes an empty first load open the create screen once, and authReason from each list
 * response is passed to that screen and to the reason dialog.
 */
package com.quanoto.spring.ui.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.base.util.ActivityUtils;
import app.util.ViewAnimUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.NameAuthRequester;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.model.certification.NameAuthList;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.address.dialog.AuthReasonDialog;
import com.quanoto.spring.ui.authentication.adapter.CertificatedNameAdapter;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificatedNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by a new instance on every logged-in initData call, so names held by an earlier
     * adapter are dropped on retry or after login.
     */
    CertificatedNameAdapter adapter;
    Button addCertificationButton;
    /**
     * Reason text from the latest successful list response; null until then, and forwarded as is
     * to NewCertificationActivity and AuthReasonDialog.
     */
    String authReason;
    /**
     * Stays true until the first list response is handled; while true, an empty list opens the
     * create screen automatically.
     */
    boolean firstEnter = true;
    ListView listView;
    LoadingView loadingView;
    View noCertificationView;
    /**
     * Set only on the logged-in branch of initData; loadNameAuthList and every row action wrap
     * their callbacks through it, so they rely on that branch having run first.
     */
    NameAuthRequester presenter;
    HeaderBar titleBar;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CertificatedNameActivity.class));
    }

    @Override
    public final String getPageName() {
        return "certificatedListPage";
    }

    @Override
    protected void onCreate(Bundle saved) {
        // Window features must be requested before setContentView adds the content, so this call
        // comes first.
        requestWindowFeature(1);
        super.onCreate(saved);
        setContentView(R.layout.activity_certificated_name);
        this.titleBar = (HeaderBar) findViewById(R.id.certificated_name_hb_header_bar);
        this.titleBar.setTitle(getString(R.string.title_activity_identify));
        this.titleBar.updateFunctionVisibility(false);
        // The inflated layout becomes the list footer, so its add button sits after the last
        // entry; its click listener is attached only once a list response (success or failure)
        // arrives.
        View footView = getLayoutInflater().inflate(R.layout.header_certicated_name_add, null);
        this.addCertificationButton = (Button) footView.findViewById(R.id.certificated_name_btn_add_certification);
        // Both empty-state controls are handled by this activity's onClick.
        findViewById(R.id.no_certification_btn_create_certification).setOnClickListener(this);
        findViewById(R.id.no_certification_tv_comprehend_certification).setOnClickListener(this);
        this.listView = (ListView) findViewById(R.id.certificated_name_lv_list);
        this.listView.addFooterView(footView);
        this.noCertificationView = findViewById(R.id.certificated_name_no_certification);
        this.loadingView = (LoadingView) findViewById(R.id.certificated_name_lv_loading);
        // Retrying reruns initData, which rebuilds presenter and adapter before reloading.
        this.loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                CertificatedNameActivity.this.initData();
            }
        });
        initData();
    }

    /**
     * Picks one of three paths: no network shows the loading view, a logged-in user gets a fresh
     * adapter and a list request, and otherwise login opens for a result.
     */
    final void initData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            this.loadingView.showLoading();
        } else if (LoginUtils.isLogin(this)) {
            this.presenter = new NameAuthRequester();
            this.adapter = new CertificatedNameAdapter(this);
            this.adapter.listener = this.adapterListener;
            this.listView.setAdapter(this.adapter);
            loadNameAuthList();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(67108864);
            // Request code 3 is handled in onActivityResult by calling initData again, so the list
            // loads once login succeeds.
            startActivityForResult(intent, 3);
        }
    }

    private void loadNameAuthList() {
        NameAuthRequester nameAuthRequester = this.presenter;
        // The callback fills the page from a NameAuthList response and decides between the list
        // and the empty view.
        ResponseCallbacks.ResultCallback<NameAuthList> resultCallback = new ResponseCallbacks.ResultCallback<NameAuthList>() {
            @Override
            public final void onFail(int code, String desc) {
                // On failure only the footer button gets the add action; the header's add function
                // is set up only on success.
                CertificatedNameActivity.this.addCertificationButton.setOnClickListener(CertificatedNameActivity.this.addClickListener);
                // A negative code carries a message shown as received; any other code shows a
                // fixed text. The delete and set-default callbacks follow the same rule.
                if (code < 0) {
                    ToastUtils.show(CertificatedNameActivity.this, desc);
                } else {
                    ToastUtils.show(CertificatedNameActivity.this, "获取实名认证信息失败");
                }
                CertificatedNameActivity.this.loadingView.showLoading();
            }

            @Override
            public final void onSuccess(NameAuthList nameAuthList) {
                NameAuthList nameAuthList2 = nameAuthList;
                CertificatedNameActivity.this.titleBar.setFunctionText(CertificatedNameActivity.this.getString(R.string.add));
                CertificatedNameActivity.this.titleBar.setClickFunctionListener(CertificatedNameActivity.this.addClickListener);
                CertificatedNameActivity.this.addCertificationButton.setOnClickListener(CertificatedNameActivity.this.addClickListener);
                List<NameAuthApi> list = nameAuthList2.getNameAuthList();
                // Stored on every success so later create or edit screens get the newest reason.
                CertificatedNameActivity.this.authReason = nameAuthList2.getAuthReason();
                try {
                    // Example: first load returns no entries, so firstEnter is true, the create
                    // screen opens with request 1, and 500 ms later the empty view shows; when
                    // that screen returns with result -1 the list reloads, firstEnter is now
                    // false, and only the empty view appears.
                    if (CollectionUtils.isEmpty(list)) {
                        if (CertificatedNameActivity.this.firstEnter) {
                            CertificatedNameActivity.this.openCertificationPage();
                        }
                        // The view switch is posted with a 500 ms delay on the list view rather
                        // than done at once.
                        CertificatedNameActivity.this.listView.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                CertificatedNameActivity.this.loadingView.setVisibility(View.GONE);
                                CertificatedNameActivity.this.noCertificationView.setVisibility(View.GONE);
                                CertificatedNameActivity.this.listView.setVisibility(View.GONE);
                                CertificatedNameActivity.this.noCertificationView.setVisibility(View.VISIBLE);
                            }
                        }, 500L);
                    } else {
                        // With entries present the loading and empty views hide before the adapter
                        // gets the list and the list shows.
                        CertificatedNameActivity.this.loadingView.setVisibility(View.GONE);
                        CertificatedNameActivity.this.noCertificationView.setVisibility(View.GONE);
                        CertificatedNameActivity.this.adapter.setNames(list);
                        CertificatedNameActivity.this.listView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after either branch, including when an exception was caught, so
                // automatic opening of the create screen happens at most once per activity state.
                CertificatedNameActivity.this.firstEnter = false;
            }
        };
        // The requester's listCallback wraps resultCallback, so the response of this POST reaches
        // the onSuccess or onFail above.
        new HttpRequests().post(ApiConfig.baseUrl, "/api/user/nameAuth", null, RequestHeaders.buildCommonHeaders(), "/api/user/nameAuth",
                nameAuthRequester.listCallback(resultCallback));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than -1 is ignored, so a cancelled create, edit or login screen
        // changes nothing here.
        if (-1 != resultCode) {
            return;
        }
        // Codes 1 (create) and 2 (edit) only reload the list, as presenter and adapter already
        // exist; code 3 (login) needs the full initData path to build them.
        switch (requestCode) {
            case 1:
            case 2:
                loadNameAuthList();
                return;
            case 3:
                initData();
                return;
            default:
                return;
        }
    }

    final void openCertificationPage() {
        // A null entry with request code 1 makes this the create path; the edit path passes the
        // chosen entry with code 2.
        NewCertificationActivity.start(this, null, this.authReason, 1);
    }

    /**
     * Shared by the header's add function and the footer button.
     */
    View.OnClickListener addClickListener = new OnSingleClickListener() {
        @Override
        public final void onSingleClick(View v) {
            CertificatedNameActivity.this.openCertificationPage();
        }
    };
    /**
     * Given to each new adapter in initData; type selects delete, edit or set-default handling for
     * the tapped row's entry.
     */
    private CertificatedNameAdapter.OnItemActionListener adapterListener = new CertificatedNameAdapter.OnItemActionListener() {
        @Override
        public final void onItemAction(final View view, final NameAuthApi api, CertificatedNameAdapter.Type type) {
            switch (type) {
                case DELETE:
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(CertificatedNameActivity.this);
                    String message = CertificatedNameActivity.this.getString(R.string.certificated_name_delete_account);
                    // When the adapter reports a single entry, the dialog warns with the
                    // last-account message instead.
                    if (CertificatedNameActivity.this.adapter.getCount() == 1) {
                        message = CertificatedNameActivity.this.getString(R.string.certificated_name_delete_account_last);
                    }
                    alertDialog.setMessage(message);
                    alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            NameAuthRequester nameAuthRequester = CertificatedNameActivity.this.presenter;
                            // The ids are read from the entry when OK is pressed and become the
                            // DELETE parameters.
                            long authId = api.getAuthId();
                            String accountId = api.getAccountId();
                            ResponseCallbacks.ResultCallback<NameAuthList> deleteCallback = new ResponseCallbacks.ResultCallback<NameAuthList>() {
                                @Override
                                public final void onFail(int code, String desc) {
                                    if (code < 0) {
                                        ToastUtils.show(CertificatedNameActivity.this, desc);
                                    } else {
                                        ToastUtils.show(CertificatedNameActivity.this, getString(R.string.certificated_name_delete_fail));
                                    }
                                }

                                @Override
                                public final void onSuccess(NameAuthList nameAuthList) {
                                    final NameAuthList authList = nameAuthList;
                                    // The response may arrive after the activity has gone, so
                                    // views are touched only while it is still valid.
                                    if (ActivityUtils.isActivityValid(CertificatedNameActivity.this)) {
                                        final List<NameAuthApi> names = authList.getNameAuthList();
                                        ToastUtils.show(CertificatedNameActivity.this, getString(R.string.certificated_name_delete_success));
                                        // The tapped row collapses first; the server's remaining
                                        // list replaces the adapter data only when the animation
                                        // ends, so the row shrinks before the data changes.
                                        ViewAnimUtils.collapseHeight(view, new Animation.AnimationListener() {
                                            @Override
                                            public final void onAnimationEnd(Animation animation) {
                                                CertificatedNameActivity.this.adapter.setNames(names);
                                                // Deleting the last entry swaps the list for the
                                                // empty view.
                                                if (CollectionUtils.isEmpty(names)) {
                                                    CertificatedNameActivity.this.listView.setVisibility(View.GONE);
                                                    CertificatedNameActivity.this.noCertificationView.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            @Override
                                            public final void onAnimationRepeat(Animation animation) {
                                            }

                                            @Override
                                            public final void onAnimationStart(Animation animation) {
                                            }
                                        });
                                    }
                                }
                            };
                            HttpRequests request = new HttpRequests();
                            Map<String, String> params = new HashMap<>();
                            // The numeric authId is sent as its decimal string.
                            params.put("authId", String.valueOf(authId));
                            params.put("accountId", accountId);
                            // The DELETE response carries the list left after deletion, which
                            // onSuccess above shows.
                            request.delete(ApiConfig.baseUrl, "/api/user/nameAuth", params, RequestHeaders.buildCommonHeaders(), "/api/user/nameAuth",
                                    nameAuthRequester.listCallback(deleteCallback));
                        }
                    });
                    alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    return;
                case UPDATE:
                    NewCertificationActivity.start(CertificatedNameActivity.this, api, CertificatedNameActivity.this.authReason, 2);
                    return;
                // The default mark changes before the request is sent. Example: entries 5, 7, 9
                // with 5 default; tapping 7 marks only 7 at once, a failure re-marks 5 from
                // defaultApi, and a success makes 7's entry the new defaultApi.
                case SET_DEFAULT:
                    CertificatedNameAdapter certificatedNameAdapter = CertificatedNameActivity.this.adapter;
                    // With no names or a null entry the local marking is skipped, but the request
                    // below is still sent.
                    if (!CollectionUtils.isEmpty(certificatedNameAdapter.names) && api != null) {
                        for (NameAuthApi tmp : certificatedNameAdapter.names) {
                            if (tmp.getAuthId() == api.getAuthId()) {
                                tmp.setIsDefault(true);
                            } else {
                                tmp.setIsDefault(false);
                            }
                        }
                        certificatedNameAdapter.notifyDataSetChanged();
                    }
                    NameAuthRequester nameAuthRequester = CertificatedNameActivity.this.presenter;
                    ResponseCallbacks.ResultCallback<NameAuthList> resultCallback = new ResponseCallbacks.ResultCallback<NameAuthList>() {
                        @Override
                        public final void onFail(int code, String desc) {
                            CertificatedNameAdapter adapter = CertificatedNameActivity.this.adapter;
                            // Restore the previous default entry
                            if (adapter.defaultApi != null) {
                                for (NameAuthApi tmp : adapter.names) {
                                    if (tmp.getAuthId() == adapter.defaultApi.getAuthId()) {
                                        tmp.setIsDefault(true);
                                    } else {
                                        tmp.setIsDefault(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (code < 0) {
                                ToastUtils.show(CertificatedNameActivity.this, desc);
                            } else {
                                ToastUtils.show(CertificatedNameActivity.this, getString(R.string.certificated_name_set_fail));
                            }
                        }

                        @Override
                        public final void onSuccess(NameAuthList nameAuthList) {
                            // Only a confirmed change moves defaultApi, which onFail uses as the
                            // value to roll back to.
                            CertificatedNameActivity.this.adapter.defaultApi = api;
                            ToastUtils.show(CertificatedNameActivity.this, getString(R.string.certificated_name_set_success));
                        }
                    };
                    HttpRequests request = new HttpRequests();
                    // The selected entry api is passed to postJson, and the response reaches
                    // resultCallback through the requester's listCallback.
                    request.postJson(ApiConfig.baseUrl, "/api/user/nameAuth/default", null, api, "/api/user/nameAuth/default",
                            nameAuthRequester.listCallback(resultCallback));
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag keeps a recreated activity from reopening the create screen on an empty
        // list.
        outState.putBoolean("isFirstEnter", this.firstEnter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already called initData, so the restored value affects only
        // list responses handled after this point.
        this.firstEnter = savedInstanceState.getBoolean("isFirstEnter");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certificated_name_btn_add_certification:
            // Both create buttons open the create screen with request code 1, the same as
            // addClickListener.
            case R.id.no_certification_btn_create_certification:
                openCertificationPage();
                return;
            case R.id.no_certification_tv_comprehend_certification:
                AuthReasonDialog dialog = new AuthReasonDialog(this);
                // setAuthReason returns the dialog, whose spacer is then hidden; before the first
                // successful load the reason passed is null.
                dialog.setAuthReason(this.authReason).spaceView.setVisibility(View.GONE);
                dialog.show();
                return;
            default:
                return;
        }
    }
}
