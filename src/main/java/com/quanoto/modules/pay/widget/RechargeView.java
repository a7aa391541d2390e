/*
 * Lets the user pick or type a recharge account and reports the choice through
 * OnAccountSelectedListener. Each constructor stores the Activity in mContext for dialogs and
 * calls initView, which inflates layout arz into this view and wires the listeners, so the child
 * views exist before setDate fills the list and the ClearEditText. Tapping a list row fills the
 * text and reports at once. The submit button first validates the text as a phone number or email,
 * then asks for confirmation before reporting.
 */
package com.quanoto.modules.pay.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.util.AccountFormatUtil;
import com.quanoto.base.util.ObjectUtils;
import app.util.ToastUtils;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.pay.adapter.RechargeAccountAdapter;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@Deprecated
public class RechargeView extends LinearLayout {
    private ClearEditText mTvAccount;
    private ListView mLvAccounts;
    private Button mBtnSubmit;
    private TextView mHistroy;

    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * Optional; both the submit path and the list-click path check it and do nothing when it is
     * absent.
     */
    private OnAccountSelectedListener rechargeViewCallback;

    private RechargeAccountAdapter mRechargeAccountAdapter;

    /**
     * Set by setDate; onAccountItemClick indexes into it by row position, so it must stay in the
     * order the adapter was built with.
     */
    private List<String> accounts;

    static {
        ReportUtil.addClassCallTime(1786271353);
    }

    public RechargeView(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    public RechargeView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RechargeView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public void setRechargeViewCallback(OnAccountSelectedListener onAccountSelectedListener) {
        rechargeViewCallback = onAccountSelectedListener;
    }

    private void assignViews(View view) {
        mTvAccount = (ClearEditText) view.findViewById(R.id.eue);
        mLvAccounts = (ListView) view.findViewById(R.id.eug);
        mBtnSubmit = (Button) view.findViewById(R.id.cj5);
        mHistroy = (TextView) view.findViewById(R.id.euf);
    }

    public void initView() {
        mInflater = LayoutInflater.from(mContext);
        // With attachToRoot true the inflated content becomes a child of this view and inflate
        // returns this, so assignViews searches this view's own children.
        View mainView = mInflater.inflate(R.layout.arz, this, true);
        assignViews(mainView);
        initAction();
    }

    public void initAction() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                if (checkInfo()) {
                    // The text is captured before the dialog opens, so the confirm callback
                    // reports the value that passed checkInfo even if the field is edited while
                    // the dialog is up.
                    final String account = mTvAccount.getText().toString();
                    DialogUtils.getInstance()
                            .createConfirmDialog(mContext, getContext().getString(R.string.ady) + account, mContext.getString(R.string.je), mContext.getString(R.string.a7h))
                            .setOnConfirmListener(new DialogClickListener() {
                                @Override
                                public void onClick() {
                                    // With no callback set, confirming just closes the flow
                                    // without reporting anything.
                                    if (ObjectUtils.isNotEmpty(rechargeViewCallback)) {
                                        rechargeViewCallback.onAccountSelected(account);
                                    }
                                }
                            }).setCancelable(false).show();

                }
            }
        });

        mLvAccounts.setOnItemClickListener((adapterView, itemView, position, id) -> onAccountItemClick(adapterView, itemView, position, id));
    }

    /**
     * The row position i indexes accounts directly; without a callback neither the text is filled
     * nor the account reported.
     */
    final void onAccountItemClick(AdapterView adapterView, View view, int i, long l) {
        if (ObjectUtils.isNotEmpty(rechargeViewCallback)) {
            mTvAccount.setText(accounts.get(i));
            rechargeViewCallback.onAccountSelected(accounts.get(i));
        }
    }

    /**
     * Example: accounts ["a","b"] with no defaultName puts "a" in the field and shows the list and
     * history label; a list ObjectUtils treats as empty hides both and shows view euh instead.
     */
    public void setDate(List<String> accounts, String defaultName) {
        this.accounts = accounts;
        if (ObjectUtils.isNotEmpty(this.accounts)) {
            mRechargeAccountAdapter = new RechargeAccountAdapter(mContext, this.accounts);
            mLvAccounts.setAdapter(mRechargeAccountAdapter);
            if (ObjectUtils.isNotEmpty(defaultName)) {
                mTvAccount.setText(defaultName);
            } else {
                // The first account becomes the default when no defaultName is given.
                mTvAccount.setText(accounts.get(0));
            }
            findViewById(R.id.euh).setVisibility(View.GONE);
            mLvAccounts.setVisibility(View.VISIBLE);
            mHistroy.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.euh).setVisibility(View.VISIBLE);
            mLvAccounts.setVisibility(View.GONE);
            mHistroy.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: an empty field shows a toast, a phone number or email passes, and
     * anything else, such as "abc", shows an alert dialog; both failures return false.
     */
    public boolean checkInfo() {
        String account = mTvAccount.getText().toString();
        if (ObjectUtils.isEmpty(account)) {
            ToastUtils.show(getContext().getString(R.string.adx));
            return false;
        } else if (AccountFormatUtil.isMobileNumber(account) || AccountFormatUtil.isEmail(account)) {
            return true;
        } else {
            DialogUtils.getInstance().createAlertDialog(mContext, mContext.getString(R.string.adz), mContext.getString(R.string.a7h), (DialogClickListener) null).show();
            return false;
        }
    }

    /**
     * Receives the account string from either the list-click path or the confirmed submit path.
     */
    public interface OnAccountSelectedListener {
        void onAccountSelected(String acc);
    }
}
