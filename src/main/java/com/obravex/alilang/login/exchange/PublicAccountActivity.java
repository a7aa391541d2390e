/*
 * Lets the user choose which account the login continues with: their own id shown at the top, or
 * one of the public accounts loaded into a list. On create and on refresh, the list is requested,
 * a progress view replaces the list and refresh button, and the result fills the adapter. Choosing
 * an available entry sends an exchange request, while choosing the own id skips the request and
 * reports success directly. mIsExchanging blocks further choices until an exchange error resets
 * it, and back, the title bar and the exchange error dialog cancel the login session and close the
 * screen.
 */
package com.obravex.alilang.login.exchange;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obravex.alilang.login.LoginCallbacks;
import com.obravex.alilang.login.ResourceIds;
import com.obravex.alilang.login.mvp.view.BaseActivity;
import com.obravex.alilang.login.utils.TitleBarHelper;
import com.obravex.alilang.login.utils.TrackUtil;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountActivity extends BaseActivity implements LoginCallbacks.EvnelorCallback, PublicAccountView {

    private PublicAccountPresenter mPresenter;

    private ListView mAccountList;
    PublicAccountAdapter mAdapter;
    private Button mRefreshBtn;
    private View mLoadingProgress;

    /**
     * 是否正在切换账号
     */
    private boolean mIsExchanging = false;

    static {
        ReportUtil.addClassCallTime(46677726);
        ReportUtil.addClassCallTime(-359152140);
        ReportUtil.addClassCallTime(-1495444503);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_alilang_public_account);
        mPresenter = new PublicAccountPresenter();
        initView();
        getAccountList();
    }

    private void initView() {
        TitleBarHelper.setupTitleBar(getLayoutInflater(),
                                            (FrameLayout) findViewById(ResourceIds.id.fl_titlebar),
                                            new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public final void onClick(View v) {
                        ClickTracker.trackClick(v);
                        interruptLogin();
                    }
                }, ResourceIds.string.alilang_account_title);

        TextView mPrivateAccount = (TextView) findViewById(
            ResourceIds.id.tv_private_account);
        // Clicking the own id passes null. The int overload cannot take null, so this resolves to
        // exchangeAccount(String), which skips the exchange request.
        mPrivateAccount.setText(PublicAccountPresenter.getUserId());
        mPrivateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                exchangeAccount(null);
            }
        });
        mAccountList = (ListView) findViewById(ResourceIds.id.lv_public_account);
        mRefreshBtn = (Button) findViewById(ResourceIds.id.btn_refresh);
        mLoadingProgress = findViewById(ResourceIds.id.pb_progress);

        // The adapter is filled only in onGetAccountSuccess, and the item click position indexes
        // its items list directly.
        mAdapter = new PublicAccountAdapter(this);
        mAccountList.setAdapter(mAdapter);
        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onItemClick(AdapterView<?> parent, View view, int position,
                                          long id) {
                ClickTracker.trackItemClick(parent, view, position);
                exchangeAccount(position);
            }
        });

        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                getAccountList();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        interruptLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicAccountPresenter.onDestroyed();
    }

    /**
     * Shows the progress view, then requests the account list. The result arrives in
     * onGetAccountSuccess or onGetAccountError, and both call showList.
     */
    void getAccountList() {
        showLoading();
        PublicAccountPresenter presenter = mPresenter;
        PublicAccountModel model = presenter.model;
        PublicAccountPresenter.AccountListCallback callback = new PublicAccountPresenter.AccountListCallback(presenter);
        PublicAccountApi api = model.api;
        PublicAccountModel.AccountListHandler handler = new PublicAccountModel.AccountListHandler(model, callback);
        api.client.execute(PublicAccountRequests.createAccountListRequest(), handler);
    }

    /**
     * Entries whose available is not exactly "T", such as "F" or null, are ignored without
     * feedback. Their rows still show the unavailable suffix.
     */
    void exchangeAccount(int position) {
        PublicAccount account = (PublicAccount) mAdapter.getItem(position);
        if ("T".equals(account.available)) {
            exchangeAccount(account.account);
        }
    }

    private void exchangeAccount(String account) {
        // Ignores any choice while an exchange is running. Only onExChangeAccountError clears the
        // flag, so after a success further taps do nothing.
        if (!mIsExchanging) {
            mIsExchanging = true;
            showLoadingDialog();
            // A null account means the user's own id, so success is reported without a request.
            if (account == null) {
                onExchangeAccountSuccess();
            } else {
                PublicAccountPresenter presenter = mPresenter;
                PublicAccountModel model = presenter.model;
                PublicAccountPresenter.ExchangeCallback callback = new PublicAccountPresenter.ExchangeCallback(presenter);
                PublicAccountApi api = model.api;
                PublicAccountModel.ExchangeHandler handler = new PublicAccountModel.ExchangeHandler(model, callback);
                api.client.execute(PublicAccountRequests.createExchangeRequest(account), handler);
            }
        }
    }

    /**
     * Hides both the list and the refresh button while loading, so nothing can be tapped during
     * the request.
     */
    private void showLoading() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        mAccountList.setVisibility(View.GONE);
        mRefreshBtn.setVisibility(View.GONE);
    }

    private void showList() {
        mLoadingProgress.setVisibility(View.GONE);
        // An empty adapter shows the refresh button instead of an empty list. After an error, the
        // list keeps whatever items it had before.
        if (mAdapter.getCount() > 0) {
            mAccountList.setVisibility(View.VISIBLE);
            mRefreshBtn.setVisibility(View.GONE);
        } else {
            mAccountList.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGetAccountSuccess(List<PublicAccount> accounts) {
        PublicAccountAdapter adapter = mAdapter;
        // Replaces the previous items rather than appending, so a refresh never duplicates
        // entries.
        adapter.items.clear();
        adapter.items.addAll(accounts);
        adapter.notifyDataSetChanged();
        showList();
    }

    @Override
    public void onGetAccountError(int errorCode, String errMsg) {
        showList();
        showAlertDialog(errMsg, null);
    }

    @Override
    public void onExchangeAccountSuccess() {
        // Only reports success. It neither finishes the screen nor clears mIsExchanging.
        TrackUtil.onSuccess(this);
    }

    @Override
    public void onExChangeAccountError(final int errorCode, String errMsg) {
        // Resets the guard and hides the loading dialog before the alert. Confirming the alert
        // reports errorCode and cancels the login.
        mIsExchanging = false;
        dismissLoadingDialog();
        showAlertDialog(errMsg, new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                TrackUtil.onError(errorCode);
                interruptLogin();
            }
        });
    }

    /**
     * 中断登录
     */
    public void interruptLogin() {
        // Cancels the presenter's login session before closing. Back, the title bar and the
        // exchange error dialog all come here.
        mPresenter.loginSession.cancel();
        finish();
    }

    /**
     * 登录成功
     */
    @Override
    public void finishLogin() {
        // Completes the login through the presenter, then closes.
        PublicAccountPresenter.completeLogin();
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * List adapter over the package-visible items list. Item ids are simply the positions.
     */
    static final class PublicAccountAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final Context mContext;
        final List<PublicAccount> items = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-447705078);
        }

        PublicAccountAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Keeps the application context for the unavailable-suffix string, not the activity.
            mContext = context.getApplicationContext();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The inflated item layout is itself the TextView; it is cached in a tag holder and
            // reused for recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(ResourceIds.layout.view_public_account_item, parent,
                                                false);
                holder.accountText = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PublicAccount account = items.get(position);
            // Rows are recycled, so both branches set the background. Available rows clear it to
            // 0, while unavailable rows get light grey RGB(243,243,243) and a suffix after the
            // account name.
            if ("T".equals(account.available)) {
                convertView.setBackgroundResource(0);
                holder.accountText.setText(account.account);
            } else {
                convertView.setBackgroundColor(Color.rgb(243, 243, 243));
                holder.accountText.setText(account.account +
                                           mContext.getString(ResourceIds.string.alilang_account_unavailable));
            }
            return convertView;
        }

        static final class ViewHolder {
            TextView accountText;

            static {
                ReportUtil.addClassCallTime(-946566741);
            }
        }
    }
}
