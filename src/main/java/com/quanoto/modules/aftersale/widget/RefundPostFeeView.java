/*
 * Android form for refunding return postage in an after-sale flow. The user enters a logistics
 * company and a tracking code, and optionally an Alipay account, an Alipay name and a fee amount.
 * Typing a tracking code of nine or more characters queries the refund API and fills in the
 * matching company. The host screen supplies scanned codes, picked companies, prefilled Alipay
 * data, a fee cap and a copyable address through public setters. Field watchers reset error
 * styling as the user edits, and submit() checks fields in a fixed order, marks the first failing
 * one, then passes the values to PostFeeListener.onSubmit.
 */
package com.quanoto.modules.aftersale.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.aftersale.model.RefundCompany;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundPostFeeView extends LinearLayout {

    public static final int FEE_EXCEED_CODE = -422;
    private EditText mAlipayAccountView;
    private EditText mAlipayNameView;
    private LinearLayout mAddressContainer;
    private EditText mLogisticsCode;
    private EditText mLogisticsCompany;
    private ImageView mScanButton;
    private TextView mExceedView;
    private EditText mMoney;
    /**
     * Text put on the clipboard by the copy-address button; while it is empty or null the button
     * does nothing, with no toast and no listener call.
     */
    private String mCopyAddress;
    /**
     * Company id sent in onSubmit; a successful lookup in getCompany or a call to
     * setLogisticsCompany sets it, and it stays 0 until then.
     */
    private long mCompanyId;
    /**
     * Latest code sent to getCompany; a response is applied only when its captured code still
     * equals this value, so an older, slower lookup cannot overwrite the company for a newer code.
     */
    private String mMidCode;
    /**
     * True until hideFee(); when false, submit, getPostInfo and isFillLogistics ignore the Alipay
     * and amount fields, and onSubmit receives null name and account with amount 0.
     */
    private boolean mShowRefundFee;
    private Context mContext;
    private PostFeeListener mListener;
    private TextWatcher mTextWatcher;
    /**
     * Mode of the scan button: true means a tap asks the listener to scan, false means the code
     * field holds text and a tap clears it.
     */
    private boolean mIsScan;
    /**
     * Upper bound checked in submit; it stays 0 until setFeeMax is called, so until then any
     * positive amount counts as exceeding it.
     */
    private float mMaxFee;
    private String mExceedString;
    /**
     * Account value after AesCrypto.decrypt in setAlipayInfo; the field shows only a masked copy,
     * and input still containing '*' is swapped back to this value before it is encrypted for
     * output.
     */
    private String mAlipayAccount;
    /**
     * Name value after AesCrypto.decrypt, used the same way as mAlipayAccount when the name field
     * still shows its mask.
     */
    private String mAlipayName;

    public RefundPostFeeView(Context context) {
        super(context);
        init(context);
    }

    public RefundPostFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefundPostFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, binds the child fields
     * and wires the click, focus and text listeners.
     */
    private void init(Context context) {
        this.mContext = context;
        mShowRefundFee = true;
        LayoutInflater.from(context).inflate(R.layout.ac4, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.pl));

        mAlipayAccountView = (EditText) findViewById(R.id.d_8);
        mAlipayNameView = (EditText) findViewById(R.id.d_9);
        mMoney = (EditText) findViewById(R.id.d__);

        mAddressContainer = (LinearLayout) findViewById(R.id.a6y);
        mLogisticsCompany = (EditText) findViewById(R.id.d_6);
        mLogisticsCode = (EditText) findViewById(R.id.d_3);

        final View copyAddressView = findViewById(R.id.a6z);
        mExceedView = (TextView) findViewById(R.id.d_a);

        // Tapping the company field resets its error styling and hands the choice to the listener;
        // the view fills the field only through setLogisticsCompany or a code lookup.
        mLogisticsCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogisticsCompany.setBackgroundResource(R.drawable.vk);
                mLogisticsCompany.setHintTextColor(ContextCompat.getColor(mContext, R.color.o1));
                if (mListener != null) {
                    mListener.onLogisticsCompanyClick();
                }
            }
        });
        mScanButton = (ImageView) findViewById(R.id.d_4);
        // Starts in scan mode because the code field starts empty.
        mIsScan = true;
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In clear mode a tap empties the code; the code watcher then switches the button
                // back to scan mode.
                if (!mIsScan) {
                    mLogisticsCode.setText(null);
                } else {
                    if (mListener != null) {
                        mListener.onScanClick();
                    }
                }
            }
        });
        copyAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(mCopyAddress)) {
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", mCopyAddress));
                    ToastUtils.show(mContext.getString(R.string.np));
                    if (mListener != null) {
                        mListener.onCopyAddressClick();
                    }
                }
            }
        });
        editAlipayInfo();
        // addCodeTextChangeListener only builds mTextWatcher, so it must run before the watcher is
        // attached; keeping one instance lets setLogisticsCode detach and reattach it.
        addCodeTextChangeListener();
        mLogisticsCode.addTextChangedListener(mTextWatcher);
        initTexchChangeListener();
        mLogisticsCode.clearFocus();
    }

    /**
     * 编辑支付宝信息
     */
    private void editAlipayInfo() {
        mAlipayNameView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing a field that still shows a masked value (it contains '*') empties it,
                // so the user types a complete new value instead of editing the mask.
                if (b && mAlipayNameView.getText().toString().contains("*")) {
                    mAlipayNameView.setText(null);
                }
            }
        });
        mAlipayAccountView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && mAlipayAccountView.getText().toString().contains("*")) {
                    mAlipayAccountView.setText(null);
                }
            }
        });
        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mMoney.setBackgroundResource(R.drawable.vk);
                mMoney.setHintTextColor(ContextCompat.getColor(mContext, R.color.o1));
                String money = editable.toString();
                // Cuts the amount to two decimals. Example: "12.345" has the point at index 2 and
                // length 6; 2 < 3, so the text becomes "12.34" with the cursor at 5. setText runs
                // this watcher again, but for "12.34" the test is 2 < 2, which is false, so it
                // stops.
                if (StringUtils.isNotEmpty(money) && money.contains(".")) {
                    int pointIndex = money.indexOf(".");
                    if (pointIndex < money.length() - 3) {
                        mMoney.setText(money.substring(0, pointIndex + 3));
                        mMoney.setSelection(pointIndex + 3);
                    }
                }
            }
        });
    }

    /**
     * 给快递单号添加内容修改事件
     */
    private void addCodeTextChangeListener() {
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mLogisticsCode.setBackgroundResource(R.drawable.vk);
                mLogisticsCode.setHintTextColor(ContextCompat.getColor(mContext, R.color.o1));
                String logistsNo = editable.toString();
                // Empty code: show the scan icon with no padding and return to scan mode.
                if (StringUtils.isEmpty(logistsNo) || logistsNo.length() == 0) {
                    mScanButton.setImageResource(R.drawable.b9k);
                    mScanButton.setPadding(0, 0, 0, 0);
                    mIsScan = true;
                } else {
                    // Non-empty code: switch to the clear icon with 5dp padding. Codes of nine or
                    // more characters start a lookup with the trimmed text, so every keystroke
                    // past the eighth character sends a new request.
                    mScanButton.setImageResource(R.drawable.aiv);
                    int padding = DensityUtils.dpToPx(5);
                    mScanButton.setPadding(padding, padding, padding, padding);
                    mIsScan = false;
                    if (logistsNo.length() >= 9) {
                        getCompany(logistsNo.trim());
                    }
                }
            }
        };
    }

    /**
     * 快递单号更改获取快递公司名称
     *
     * @param code 快递单号
     */
    private void getCompany(final String code) {
        // Empty codes send nothing. mMidCode is updated before the request so that onSuccess can
        // compare it with the code this callback captured.
        if (StringUtils.isNotEmpty(code)) {
            mMidCode = code;
            QuanotoRequestEngine.NetCallback2 netCallback2 = new QuanotoRequestEngine.NetCallback2() {
                @Override
                public void onFail(int errorCode, String msg, Object postData) {
                }

                @Override
                public void onSuccess(Object data) {
                    RefundCompany company = (RefundCompany) data;
                    if (!StringUtils.isEmpty(mMidCode) && !StringUtils.isEmpty(code) && mMidCode.equals(code)) {
                        // A null result or a blank name leaves both the company text and
                        // mCompanyId unchanged.
                        if (company != null && StringUtils.isNotEmpty(company.getLogisticsName())) {
                            mLogisticsCompany.setText(company.getLogisticsName());
                            mCompanyId = company.getLogisticsId();
                        }
                    }
                }
            };

            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            QuanotoResponseParser requestType = ResponseParsers.objectParser(RefundCompany.class);
            Map<String, String> map = new HashMap<>();
            map.put("logisticNo", code);
            RequestBuilder requestBuilder = new RequestBuilder<>();
            requestBuilder.setResponseParser(requestType).setCallback(netCallback2);
            // The gateway route sends the code as a POST body and the other route as GET query
            // parameters; both parse the reply into RefundCompany.
            if (RefundApi.isGatewayEnabled()) {
                netClient.post(requestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/logisticNo").setBody(map));
            } else {
                netClient.get(requestBuilder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/logisticNo").setParams(map));
            }
        }
    }

    /**
     * Hides the fee section and switches off fee checks and fee output; no method in this class
     * turns them back on.
     */
    public void hideFee() {
        mShowRefundFee = false;
        findViewById(R.id.d_7).setVisibility(GONE);
    }


    public void hideLine() {
        findViewById(R.id.d_1).setVisibility(GONE);
    }


    /**
     * Prefills the Alipay and amount fields from a RefundFreight, showing masked values and
     * keeping the decrypted ones in mAlipayAccount and mAlipayName for later output. A null info
     * changes nothing.
     */
    public void setAlipayInfo(RefundFreight info) {
        if (info != null) {
            mAlipayAccount = info.getCreditedAccountId();
            mAlipayName = info.getCreditedRealName();
            String account = null;
            String name = null;
            if (StringUtils.isNotEmpty(mAlipayAccount)) {
                mAlipayAccount = AesCrypto.decrypt(mAlipayAccount);
                if (mAlipayAccount.length() == 11 && !mAlipayAccount.contains("@")) {
                    account = mAlipayAccount.substring(0, 3) + "****" + mAlipayAccount.substring(7);
                } else {
                    if (!mAlipayAccount.contains("@")) {
                        account = mAlipayAccount.substring(0, 1) + "***";
                    } else {
                        int atIndex = mAlipayAccount.indexOf("@");
                        if (atIndex > 3) {
                            account = mAlipayAccount.substring(0, 3) + "***" + mAlipayAccount.substring(atIndex);
                        } else if (atIndex > 0) {
                            account = mAlipayAccount.substring(0, 1) + "***" + mAlipayAccount.substring(atIndex);
                        }
                    }
                }
            }
            mAlipayAccountView.setText(account);

            // The length test runs on the stored value before AesCrypto.decrypt; the shown name
            // replaces the first character with '*', so "abc" becomes "*bc".
            if (StringUtils.isNotEmpty(mAlipayName) && mAlipayName.length() > 1) {
                mAlipayName = AesCrypto.decrypt(mAlipayName);
                name = "*" + mAlipayName.substring(1);
                mAlipayNameView.setText(name);
            } else {
                mAlipayNameView.setText(null);
            }
            // Positive amounts show with two decimals, so 5.5 appears as "5.50"; zero or a
            // negative amount leaves the field empty.
            if (info.getPayFreightAmount() > 0) {
                mMoney.setText(new DecimalFormat("#0.00").format(info.getPayFreightAmount()));
            } else {
                mMoney.setText("");
            }
        }
    }

    /**
     * Sets the code from outside with the watcher detached around setText, so no automatic lookup
     * or icon change happens. A lookup runs only when isGetCompany is true and the code is
     * non-empty. The cursor moves to the end of non-empty text, and the button is left in scan
     * mode with the scan icon.
     */
    public void setLogisticsCode(String code, boolean isGetCompany) {
        mIsScan = true;
        if (mTextWatcher != null) {
            mLogisticsCode.removeTextChangedListener(mTextWatcher);
        }
        mLogisticsCode.setText(code);
        mLogisticsCode.setBackgroundResource(R.drawable.vk);
        mLogisticsCode.setHintTextColor(ContextCompat.getColor(mContext, R.color.o1));
        if (StringUtils.isNotEmpty(code)) {
            Editable etext = mLogisticsCode.getText();
            Selection.setSelection(etext, etext.length());
        }
        if (isGetCompany && StringUtils.isNotEmpty(code)) {
            getCompany(code);
        }
        mScanButton.setImageResource(R.drawable.b9k);
        if (mTextWatcher != null) {
            mLogisticsCode.addTextChangedListener(mTextWatcher);
        }
    }

    public void setLogisticsCompany(String logisticsCompany, long logisticsCompanyId) {
        this.mLogisticsCompany.setText(logisticsCompany);
        this.mCompanyId = logisticsCompanyId;
    }

    /**
     * Rebuilds the address list: old rows are always removed, then one 12dp text row with 5dp top
     * padding is added per entry; a null or empty list leaves the container empty.
     */
    public void setPostAddress(List<String> addressList) {
        mAddressContainer.removeAllViews();
        if (addressList != null && addressList.size() > 0) {
            int padding = DensityUtils.dpToPx(5);
            for (String address : addressList) {
                mAddressContainer.addView(createTextView(address, padding));
            }
        }
    }

    private TextView createTextView(String text, int top) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.o2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setPadding(0, top, 0, 0);
        return textView;
    }

    /**
     * Returns the account to send. If the field still shows the mask and a full value is stored,
     * the stored value is used. Non-empty text goes through AesCrypto.encrypt with DEFAULT_KEY; if
     * that throws, the unencrypted text is returned. Empty text is returned unchanged.
     */
    public String getAlipayAccount() {
        String account = mAlipayAccountView.getText().toString();
        if (StringUtils.isNotEmpty(account) && account.contains("*") && StringUtils.isNotEmpty(mAlipayAccount)) {
            account = mAlipayAccount;
        }
        if (!StringUtils.isEmpty(account)) {
            try {
                account = AesCrypto.encrypt(account, AesCrypto.DEFAULT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return account;
    }

    /**
     * Same rules as getAlipayAccount, applied to the name field and mAlipayName.
     */
    public String getAlipayName() {
        String name = mAlipayNameView.getText().toString();
        if (StringUtils.isNotEmpty(name) && name.contains("*") && StringUtils.isNotEmpty(mAlipayName)) {
            name = mAlipayName;
        }
        if (!StringUtils.isEmpty(name)) {
            try {
                name = AesCrypto.encrypt(name, AesCrypto.DEFAULT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    public String getAmount() {
        return mMoney.getText().toString();
    }

    /**
     * Plain concatenation with no separators between pairs, for example "name=Xcode=123". With
     * fees shown it appends account, name and amount from the getters, so account and name are the
     * encrypted forms and the key "name" appears twice.
     */
    public String getPostInfo() {
        String post = "name=" + getCompanyString() + "code=" + getCodeString();
        if (mShowRefundFee) {
            post += "account=" + getAlipayAccount() + "name=" + getAlipayName() + "amount=" + getAmount();
        }
        return post;
    }

    public String getCompanyString() {
        return mLogisticsCompany.getText().toString();
    }

    public String getCodeString() {
        return mLogisticsCode.getText().toString().trim();
    }

    /**
     * Returns false when both company and code are empty. When either is filled and fees are
     * shown, it returns true unless the account, name and amount fields are all empty. With fees
     * hidden, a filled company or code alone gives true.
     */
    public boolean isFillLogistics() {
        boolean isEmpty = StringUtils.isEmpty(getCompanyString()) && StringUtils.isEmpty(getCodeString());
        if (!isEmpty && mShowRefundFee) {
            isEmpty = StringUtils.isEmpty(mAlipayAccountView.getText().toString()) &&
                    StringUtils.isEmpty(mAlipayNameView.getText().toString()) &&
                    StringUtils.isEmpty(getAmount());
        }
        return !isEmpty;
    }

    private void initTexchChangeListener() {
        mAlipayAccountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAlipayAccountView.setBackgroundResource(R.drawable.vk);
                mAlipayAccountView.setHintTextColor(ContextCompat.getColor(mContext, R.color.o1));
            }
        });
        mAlipayNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAlipayNameView.setBackgroundResource(R.drawable.vk);
                mAlipayNameView.setHintTextColor(ContextCompat.getColor(mContext, R.color.o1));
            }
        });
        mLogisticsCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mScanButton.setImageResource(R.drawable.b9k);
                    mIsScan = true;
                    mScanButton.setPadding(0, 0, 0, 0);
                } else if (StringUtils.isNotEmpty(mLogisticsCode.getText().toString())) {
                    mScanButton.setImageResource(R.drawable.aiv);
                    mIsScan = false;
                    int padding = DensityUtils.dpToPx(5);
                    mScanButton.setPadding(padding, padding, padding, padding);
                }
            }
        });
    }

    public void submit() {
        String code = mLogisticsCode.getText().toString().trim();//物流单号
        // The tracking code is logged before any check, so empty and rejected codes are reported
        // as well.
        TrackUtils.trackMonitor(getContext(),
                new MonitorAction().startBuild().buildID("aftersale").buildNextId("退运费").buildPosition("mLogisticsCode").buildZone("RefundPostFeeView.submit").buildContent("运单号码：" + code).commit());
        // Checks run in this order: code, company, then (with fees shown) account, name and
        // amount. Only the first failing field gets the error background and a toast, and the
        // method stops there.
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show(mContext.getString(R.string.a1z));
            mLogisticsCode.setBackgroundResource(R.drawable.w2);
            mLogisticsCode.setHintTextColor(ContextCompat.getColor(mContext, R.color.pl));
            mScanButton.setImageResource(R.drawable.ae6);
        } else if (StringUtils.isEmpty(mLogisticsCompany.getText().toString())) {
            ToastUtils.show(mContext.getString(R.string.ath));
            mLogisticsCompany.setBackgroundResource(R.drawable.w2);
            mLogisticsCompany.setHintTextColor(ContextCompat.getColor(mContext, R.color.pl));
        } else {
            String alipayNum = null;
            String alipayName = null;
            String amoutString = null;
            if (mShowRefundFee) {
                alipayNum = mAlipayAccountView.getText().toString().trim();//支付宝账号
                if (StringUtils.isEmpty(alipayNum)) {
                    mAlipayAccountView.setBackgroundResource(R.drawable.w2);
                    mAlipayAccountView.setHintTextColor(ContextCompat.getColor(mContext, R.color.pl));
                    ToastUtils.show(mContext.getString(R.string.xq));
                    return;
                }

                alipayName = mAlipayNameView.getText().toString().trim();//支付宝姓名
                if (StringUtils.isEmpty(alipayName)) {
                    mAlipayNameView.setBackgroundResource(R.drawable.w2);
                    mAlipayNameView.setHintTextColor(ContextCompat.getColor(mContext, R.color.pl));
                    ToastUtils.show(mContext.getString(R.string.xr));
                    return;
                }

                amoutString = mMoney.getText().toString().trim();//运费字符串
                if (StringUtils.isEmpty(amoutString)) {
                    mMoney.setBackgroundResource(R.drawable.w2);
                    mMoney.setHintTextColor(ContextCompat.getColor(mContext, R.color.pl));
                    ToastUtils.show(mContext.getString(R.string.xv));
                    return;
                }
            }

            // Codes longer than 30 characters, or with a space inside (trim has already removed
            // outer ones), are logged and rejected with a dialog; nothing reaches the listener.
            if (code.length() > 30) {
                TrackUtils.trackMonitor(getContext(),
                        new MonitorAction().startBuild().buildID("aftersale").buildNextId("退运费").buildPosition("mLogisticsCode").buildZone("RefundPostFeeView.submit").buildContent("物流单号超过30个字符：" + code).commit());
                showDialog(getResources().getString(R.string.a8j));
            } else if (code.contains(" ")) {
                TrackUtils.trackMonitor(getContext(),
                        new MonitorAction().startBuild().buildID("aftersale").buildNextId("退运费").buildPosition("mLogisticsCode").buildZone("RefundPostFeeView.submit").buildContent("物流单号包含空格：" + code).commit());
                showDialog(getResources().getString(R.string.a8l));
            } else {
                float amout = 0f;
                if (mShowRefundFee) {
                    // With fees shown, a space inside the account or name also rejects. A
                    // non-numeric amount makes parseFloat throw, and the method returns with no
                    // message. An amount above mMaxFee shows mExceedString both in a dialog and in
                    // the inline view; an amount within the cap hides the inline view again.
                    if (alipayNum.contains(" ")) {
                        showDialog(getResources().getString(R.string.g_));
                        return;
                    }

                    if (alipayName.contains(" ")) {
                        showDialog(getResources().getString(R.string.gb));
                        return;
                    }
                    try {
                        amout = Float.parseFloat(amoutString);
                        if (amout > mMaxFee) {
                            showDialog(mExceedString);
                            mExceedView.setVisibility(VISIBLE);
                            mExceedView.setText(mExceedString);
                            return;
                        } else {
                            mExceedView.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                // Without a listener, a form that passes every check does nothing further.
                if (mListener != null) {
                    if (mShowRefundFee) {
                        // Masked values still in the fields are swapped for the stored full values
                        // before AesCrypto.encrypt; if encryption throws, whatever values are held
                        // at that point are passed on.
                        if (alipayName.contains("*") && StringUtils.isNotEmpty(mAlipayName)) {
                            alipayName = mAlipayName;
                        }
                        if (alipayNum.contains("*") && StringUtils.isNotEmpty(mAlipayAccount)) {
                            alipayNum = mAlipayAccount;
                        }
                        try {
                            alipayName = AesCrypto.encrypt(alipayName, AesCrypto.DEFAULT_KEY);
                            alipayNum = AesCrypto.encrypt(alipayNum, AesCrypto.DEFAULT_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mListener.onSubmit(mCompanyId, code, alipayName, alipayNum, amout);
                }
            }
        }
    }

    public void setListener(PostFeeListener listener) {
        this.mListener = listener;
    }

    /**
     * Sets the cap and the message that submit shows when the amount exceeds it.
     */
    public void setFeeMax(float maxFee, String exceMaxText) {
        this.mMaxFee = maxFee;
        this.mExceedString = exceMaxText;
    }

    public void setCopyAddress(String copyAddress) {
        this.mCopyAddress = copyAddress;
    }

    private void showDialog(String message) {
        // Does nothing when the context is an Activity that is no longer alive; for other contexts
        // the dialog is shown. The dialog has one button with no click handler and closes on a
        // touch outside it.
        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive(mContext)) {
            return;
        }
        CommonDialog dialog;
        DialogUtils.getInstance();
        dialog = DialogUtils.createAlertDialog(mContext, (CharSequence) message, getResources().getString(R.string
                        .acg),
                (DialogCallbacks.DialogClickListener) null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Callbacks to the host. Scan and company taps are forwarded without data, and the view fills
     * nothing itself for them. onSubmit receives the company id, the trimmed code, the
     * AesCrypto-encrypted name and account (null with fees hidden) and the parsed amount.
     */
    public interface PostFeeListener {
        void onScanClick();

        void onLogisticsCompanyClick();

        void onSubmit(long companyId, String logyticsCode, String alipayName, String alipayNum, float money);

        void onCopyAddressClick();
    }
}
