/*
 * Shows the account-security screen as one list built from two view-model results. The account
 * rows are loaded once in onCreate, and the password-free payment row is reloaded on every
 * onResume. Both LiveData observers call updateView, which rebuilds the whole adapter list from
 * the latest values, so the screen is right whichever result lands first. Toggling the
 * password-free row reaches registerAction's listener: switching on fetches a sign string and
 * opens it in an external payment app, while switching off rescinds the agreement and reloads the
 * row.
 */
package com.quanoto.modules.personalcenter.page.account;

import personalcenter.viewmodel.AccountSecurityViewModel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.viewholder.account.PCAccountSecurityHolder;
import com.quanoto.modules.personalcenter.viewholder.account.PWDFreeHolder;
import com.bradelor.title.TitleLayout;

import app.util.ToastUtils;
import app.ui.corner.ListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import task.TaskExecutor;
import app.log.KLog;
import router.RouterInitializer;

public class PersonalAccountSecurityActivity extends BaseActivity {
    private BaseSafetyRecyclerView recyclerView;
    private BrickAdapter multiTypeAdapter;

    private AccountSecurityViewModel viewModel;

    /**
     * Runs before viewModel is assigned in onCreate. This works because registerAction only stores
     * a listener, and viewModel is read later, when a row is toggled.
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.abl);
        mLoadingView = (LoadingView) findViewById(R.id.abi);
        recyclerView = (BaseSafetyRecyclerView) findViewById(R.id.abj);
        // Each holder class registered here lets BrickAdapter render one kind of row: the account
        // items and the password-free item.
        ViewHolderRegistry registry = new DefaultViewHolderRegistry();
        registry.register(PCAccountSecurityHolder.class);
        registry.register(PWDFreeHolder.class);
        multiTypeAdapter = new BrickAdapter(registry);
        // Must follow the adapter's creation, since it assigns multiTypeAdapter.itemListener.
        registerAction();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(multiTypeAdapter);
    }

    /**
     * The null check skips the request if it is called before onCreate has obtained the view
     * model; requestPWDFreeData below does the same.
     */
    private void requestAccountSecurityData() {
        if (viewModel != null) {
            viewModel.loadAccountSecurity();
        }
    }

    private void requestPWDFreeData() {
        if (viewModel != null) {
            viewModel.loadPwdFree();
        }
    }

    /**
     * Account rows come first, then at most one password-free row at the end. For example, three
     * account items with signAble 1 give four rows, and with signAble 0 or no result they give
     * three.
     */
    private void updateView() {
        List<ListItem> data = new ArrayList<>();
        AccountSecurityModel accountSecurityData = viewModel.accountSecurityData.getValue();
        if (accountSecurityData != null && accountSecurityData.getData() != null && accountSecurityData.getData().size() != 0) {
            data.addAll(accountSecurityData.getData());
        }

        PWDFreeModel pwdFreeData = viewModel.pwdFreeData.getValue();
        if (pwdFreeData != null && pwdFreeData.signAble != 0) {
            data.add(pwdFreeData);
        }

        // Replaces the list rather than appending to it, so repeated calls from either observer
        // never duplicate rows.
        multiTypeAdapter.replaceItems(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx);
        initView();
        viewModel = ViewModelProviders.of(this).get(AccountSecurityViewModel.class);
        // A null or empty account list leaves the page with nothing to show, so it shows a toast
        // and finishes after 1000 ms; otherwise the list is rebuilt.
        viewModel.accountSecurityData.observe(this, data -> {
            mLoadingView.setVisibility(View.GONE);
            if (data == null || data.getData() == null || data.getData().size() == 0) {
                ToastUtils.showTextToast("啊哦，网络不太顺畅哦~");
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000L);

            } else {
                updateView();
            }
        });
        // Fires without checking the account data, since updateView already copes with a missing
        // or empty account list.
        viewModel.pwdFreeData.observe(this, data -> updateView());
        requestAccountSecurityData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, including the first, so the row is refreshed when the user comes
        // back from the external signing flow.
        requestPWDFreeData();
    }

    /**
     * getPackageInfo throws when the package is absent, and the catch turns that into false.
     */
    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "account_security_page";
    }

    private void registerAction() {
        multiTypeAdapter.itemListener = new ActionListenerAdapter() {
            @Override
            public void onCustomAction(CommViewHolder<?> holder, int itemType, int action, Object value) {
                super.onCustomAction(holder, itemType, action, value);
                if (action == PWDFreeModel.CHANGE_PWD_FREE_STATUS_MSG) {
                    // 切换免密支付
                    if ((Boolean) value) {
                        // value is the row's new switch state: true starts signing up and false
                        // cancels the agreement.
                        showLoadingTranslate();
                        viewModel.fetchSignUrl(new CallbackHolder.Callback2<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Checked only after the sign string arrives, so a missing app
                                // still costs one request; loading is ended before returning.
                                if (!isAlipayInstalled(PersonalAccountSecurityActivity.this)) {
                                    ToastUtils.showTextToast("您还没有安装支付宝，请先安装支付宝");
                                    endLoading();
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // 非 http 链接交给支付宝客户端打开
                                if (!data.startsWith("http")) {
                                    // A non-URL sign string is URL-encoded as UTF-8 so it stays
                                    // one query value inside the payment app's scheme URI, and the
                                    // intent is pinned to that app's package.
                                    try {
                                        intent.setData(Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + URLEncoder.encode(data, "utf-8")));
                                        intent.setPackage("com.eg.android.AlipayGphone");
                                    } catch (UnsupportedEncodingException e) {
                                        KLog.errorWithThrowable("PWDFreePay", "url encode error", "urlEncodeError", e);
                                        // If encoding fails, the raw string is appended to the web
                                        // gateway URL and the intent is not pinned to any package.
                                        intent.setData(Uri.parse("https://openapi.alipay.com/gateway.do?" + data));
                                    }
                                } else {
                                    // A string starting with http is opened as it is, by whatever
                                    // handles that URL.
                                    intent.setData(Uri.parse(data));
                                }
                                RouterInitializer.createRouter(PersonalAccountSecurityActivity.this).intent(intent).start();
                                // Loading ends as soon as the router starts, not when signing
                                // finishes; onResume then picks up the new state.
                                endLoading();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                ToastUtils.showTextToast("开通失败");
                                endLoading();
                            }
                        });
                    } else {
                        showLoadingTranslate();
                        viewModel.rescindPwdFree(new CallbackHolder.Callback2<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // 重新获取免密信息
                                requestPWDFreeData();
                                // The reload's result reaches updateView through the pwdFreeData
                                // observer, which redraws the row.
                                endLoading();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                // Unlike the fixed sign-up failure text, this shows the server's
                                // own message.
                                ToastUtils.showTextToast(errorMsg);
                                endLoading();
                            }
                        });
                    }
                }
            }
        };
    }
}
