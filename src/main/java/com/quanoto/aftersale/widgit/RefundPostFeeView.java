/*
 * Builds a custom Android form for sending a return parcel's tracking number and, optionally, a
 * payee account, name and postage amount for a freight refund. A host screen loads it with
 * setAlipayInfo, setFeeMax, setPostAddress and setCopyAddress, and hears back through
 * RefundPostFeeListener. Typing a tracking number of nine or more characters looks up the carrier
 * remotely; only the reply for the latest code is shown. submit checks the fields in a fixed order
 * and stops at the first failure, with a toast or dialog. On success, masked prefilled values are
 * swapped for the stored originals, encrypted and passed to onSubmit.
 */
package com.quanoto.aftersale.widgit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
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
import com.quanoto.aftersale.model.RefundCompany;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.common.utils.AesCrypto;

import app.dialog.DialogFactory2;

import app.aftersale2.AftersaleAccountBinder;

import app.image2.ImageLoaderManager;

import app.order.OrderViewHelper;

import refund.RefundApi;

import res.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Vertical LinearLayout that inflates its own layout and keeps the form state in the fields below.
 * mFreight is null until setAlipayInfo runs, and the bind button click, submit with fee entry
 * shown, and showSubmit all read it.
 */
public class RefundPostFeeView extends LinearLayout {
    private Context mContext;
    private QuanotoImageView mFeeDescIcon;
    private TextView mTvFillFeeDesc;
    private LinearLayout mAlipayInfo;
    private LinearLayout mAlipayButton;
    private LinearLayout mRefundFeeLayout;
    private TextView mRefundPaymentName;
    private TextView mTvAlipayAccount;

    private EditText mAlipayAccountView;
    private EditText mAlipayNameView;
    private EditText mMoney;

    private EditText mLogisticsCode;
    private TextView mLogisticsCompany;
    /**
     * Carrier id passed to onSubmit, set either by a successful lookup in getCompany or by
     * setLogisticsCompany; it stays 0 if neither has run.
     */
    private long mCompanyId;

    private LinearLayout mAddressContainer;
    /**
     * Tracking-number watcher, built once in addCodeTextChangeListener. setLogisticsCode detaches
     * and reattaches it so that text set from code does not start a lookup.
     */
    private TextWatcher mTextWatcher;
    /**
     * Most recent tracking number sent for carrier lookup, compared in the callback so that
     * replies for older codes are dropped.
     */
    private String mMidCode;
    private ImageView mScanButton;
    /**
     * True when the scan button asks the listener for a scan, false when it clears the tracking
     * number; it is kept in step with the icon shown.
     */
    private boolean mIsScan;

    private RefundPostFeeListener mListener;
    /**
     * Upper limit for the entered amount, checked only when mFreight.needFeeBack is set. Left at
     * its default of 0, any positive amount is rejected.
     */
    private float mMaxFee;
    /**
     * Message shown both in a dialog and under the amount field when the amount is over mMaxFee.
     */
    private String mExceedString;
    private TextView mExceedView;
    private String mCopyAddress;

    // 支付宝原始信息
    private String mAlipayAccount;
    /**
     * Together with mAlipayAccount, holds the decrypted original value behind the masked text
     * shown in the input. It is used when the input still contains '*'.
     */
    private String mAlipayName;
    private RefundFreight mFreight;
    /**
     * Set false only by hideFee; when false, submit, getPostInfo and isFillLogistics ignore the
     * account, name and amount fields.
     */
    private boolean mShowRefundFee;

    /**
     * Returns the account to send: the stored original if the field still shows masked text with
     * '*', otherwise what the user typed. A blank value is returned as is, and any other value is
     * returned as hex from AesCrypto.encryptHex with the default key.
     */
    public String getAlipayAccount() {
        String account = mAlipayAccountView.getText().toString();
        if (StringHelper.isNotEmpty(account)
                && account.contains("*") && StringHelper.isNotEmpty(mAlipayAccount)) {
            account = mAlipayAccount;
        }
        if (StringHelper.isBlank(account)) {
            return account;
        }
        try {
            return AesCrypto.encryptHex(account, AesCrypto.defaultKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Same flow as getAlipayAccount applied to the name field: unmask from mAlipayName when the
     * text has '*', return blank as is, otherwise encrypt to hex.
     */
    public String getAlipayName() {
        String name = mAlipayNameView.getText().toString();
        if (StringHelper.isNotEmpty(name)
                && name.contains("*") && StringHelper.isNotEmpty(mAlipayName)) {
            name = mAlipayName;
        }
        if (StringHelper.isBlank(name)) {
            return name;
        }
        try {
            return AesCrypto.encryptHex(name, AesCrypto.defaultKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Callbacks to the host: onSubmit gets the checked form values, and the other three report
     * taps on the carrier field, scan button and copy-address button.
     */
    public interface RefundPostFeeListener {
        void onSubmit(long companyId, String code, String name, String account, float money);
        void onCompanyClick();
        void onScanRequested();
        void onAddressCopied();
    }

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
     * Shared setup for all three constructors: inflates the layout into this view, finds the child
     * views and wires click, focus and text listeners. mTextWatcher is built before it is attached
     * to the tracking field, and setLogisticsCode relies on that field being set.
     */
    private void init(Context context) {
        mContext = context;
        mShowRefundFee = true;
        LayoutInflater.from(context).inflate(R.layout.fragment_refund_post_fee, this);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(mContext, R.color.tv));

        mAlipayAccountView = (EditText) findViewById(R.id.et_input_alipay_account);
        mAlipayNameView = (EditText) findViewById(R.id.et_alipay_name);
        mMoney = (EditText) findViewById(R.id.tv_alipay_money);
        mAddressContainer = (LinearLayout) findViewById(R.id.ll_company_address);
        mLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
        mLogisticsCode = (EditText) findViewById(R.id.tv_logistics_code);
        final View copyAddress = findViewById(R.id.tv_copy_address);
        mExceedView = (TextView) findViewById(R.id.tv_exceed);

        mRefundPaymentName = (TextView) findViewById(R.id.tv_refund_payment_name);
        mTvAlipayAccount = (TextView) findViewById(R.id.tv_alipay_account);
        mFeeDescIcon = (QuanotoImageView) findViewById(R.id.ico_fill_fee_desc);
        mTvFillFeeDesc = (TextView) findViewById(R.id.tv_fill_fee_desc);
        mAlipayInfo = (LinearLayout) findViewById(R.id.alipay_info);
        mRefundFeeLayout = (LinearLayout) findViewById(R.id.refund_fee_layout);


        mAlipayButton = (LinearLayout) findViewById(R.id.alipay_button);
        // Opens the binding dialog with mFreight.bindMsg, so setAlipayInfo must have run before
        // this button can be tapped.
        mAlipayButton.setOnClickListener(v -> AftersaleAccountBinder.showUnbindDialog(getContext(), "收款账号绑定", mFreight.bindMsg));

        // Tapping the carrier field clears its error look from a failed submit, then lets the host
        // choose a carrier.
        mLogisticsCompany.setOnClickListener(view -> {
            mLogisticsCompany.setBackgroundResource(R.drawable.shape_fill_input);
            mLogisticsCompany.setHintTextColor(ResourceUtils.getColor(context, R.color.rb));
            if (mListener != null) {
                mListener.onCompanyClick();
            }
        });

        mScanButton = (ImageView) findViewById(R.id.et_scan_code);
        mIsScan = true;
        // With mIsScan true the tap asks the host for a scan; otherwise the button shows the clear
        // icon and empties the tracking number, which the watcher then turns back into scan mode.
        mScanButton.setOnClickListener(view -> {
            if (!mIsScan) {
                mLogisticsCode.setText(null);
            } else {
                if (mListener != null) {
                    mListener.onScanRequested();
                }
            }
        });

        // Copies mCopyAddress to the clipboard as plain text, then shows a toast and notifies the
        // listener. It does nothing while no address has been set.
        copyAddress.setOnClickListener(view -> {
            if (StringHelper.isNotEmpty(mCopyAddress)) {
                ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", mCopyAddress);
                cm.setPrimaryClip(myClip);
                ToastUtils.showTextToast(context.getString(R.string.copy_success));
                if (mListener != null) {
                    mListener.onAddressCopied();
                }
            }

        });

        // Order matters here: the watcher must exist before addTextChangedListener receives it,
        // and the tracking field's focus listener is set in initTexchChangeListener.
        editAlipayInfo();
        addCodeTextChangeListener();
        mLogisticsCode.addTextChangedListener(mTextWatcher);
        initTexchChangeListener();
        mLogisticsCode.clearFocus();
    }

    /**
     * Any edit to the account or name field resets its background and hint colour, undoing the
     * error look that submit applies.
     */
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
                mAlipayAccountView.setBackgroundResource(R.drawable.shape_fill_input);
                mAlipayAccountView.setHintTextColor(ResourceUtils.getColor(mContext, R.color.rb));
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
                mAlipayNameView.setBackgroundResource(R.drawable.shape_fill_input);
                mAlipayNameView.setHintTextColor(ResourceUtils.getColor(mContext, R.color.rb));
            }
        });

        // Losing focus always restores the scan icon and scan mode. Gaining focus switches to the
        // padded clear icon only when the field already holds text, so an empty field keeps
        // scanning.
        mLogisticsCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                mScanButton.setImageResource(R.drawable.icon_scan);
                mIsScan = true;
                mScanButton.setPadding(0, 0, 0, 0);
            } else {
                if (StringHelper.isNotEmpty(mLogisticsCode.getText().toString())) {
                    mScanButton.setImageResource(R.drawable.clear_code);
                    mIsScan = false;
                    int padds = DensityUtils.scaleInt(5);
                    mScanButton.setPadding(padds, padds, padds, padds);
                }
            }
        });


    }

    /**
     * Builds one 12dp address line with the given top padding for setPostAddress.
     */
    private TextView createTextView(String content, int top) {
        TextView contentView = new TextView(mContext);
        contentView.setText(content);
        contentView.setTextColor(ResourceUtils.getColor(mContext, R.color.rc));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contentView.setPadding(0, top, 0, 0);
        return contentView;
    }

    /**
     * Besides the focus handlers, limits the amount field to two decimal places.
     */
    private void editAlipayInfo() {
        // A prefilled name or account is masked with '*'. Focusing that field empties it, so the
        // user retypes the whole value instead of editing the masked text; after that the getters
        // no longer swap in the stored original.
        mAlipayNameView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mAlipayNameView.getText().toString().contains("*")) {
                mAlipayNameView.setText(null);
            }
        });

        mAlipayAccountView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && mAlipayAccountView.getText().toString().contains("*")) {
                mAlipayAccountView.setText(null);
            }
        });

        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mMoney.setBackgroundResource(R.drawable.shape_fill_input);
                mMoney.setHintTextColor(ResourceUtils.getColor(mContext, R.color.rb));

                // Cuts input to two decimals. For "12.345" the dot is at 2 and 2 < 6 - 3, so the
                // text becomes "12.34" with the cursor at 5. The setText call fires this watcher
                // again, but then 2 < 5 - 3 is false, so it stops.
                String amount = s.toString();
                if (StringHelper.isNotEmpty(amount)) {
                    if (amount.contains(".")) {
                        int position = amount.indexOf(".");
                        if (position < amount.length() - 3) {
                            mMoney.setText(amount.substring(0, position + 3));
                            mMoney.setSelection(position + 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the tracking-number watcher. Each edit resets the error look, switches the scan
     * button between scan and clear modes, and starts a carrier lookup once the code is long
     * enough.
     */
    private void addCodeTextChangeListener() {
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLogisticsCode.setBackgroundResource(R.drawable.shape_fill_input);
                mLogisticsCode.setHintTextColor(ResourceUtils.getColor(mContext, R.color.rb));
                String code = s.toString();
                // Empty or whitespace-only text returns the button to scan mode with no padding.
                if (StringHelper.isBlank(code) || code.length() == 0) {
                    mScanButton.setImageResource(R.drawable.icon_scan);
                    mScanButton.setPadding(0, 0, 0, 0);
                    mIsScan = true;
                } else {
                    mScanButton.setImageResource(R.drawable.clear_code);
                    int padds = DensityUtils.scaleInt(5);
                    mScanButton.setPadding(padds, padds, padds, padds);
                    mIsScan = false;
                    // Each edit at nine or more characters sends a new lookup, so typing
                    // "123456789" and then "1234567890" sends two requests; getCompany keeps only
                    // the last one's reply.
                    if (code.length() >= 9) {
                        getCompany(code.trim());
                    }
                }
            }
        };
    }

    /**
     * Records midCode as the latest request and asks RefundApi for the carrier of that tracking
     * number. Errors are ignored, leaving the carrier field as it was.
     */
    private void getCompany(final String midCode) {
        if (StringHelper.isNotEmpty(midCode)) {
            mMidCode = midCode;
            RefundApi.getRefundCompanyByLogisticNo(midCode, new QuanotoRequestEngine.ResponseCallback<RefundCompany>() {
                @Override
                public void onSuccess2(RefundCompany result) {
                    // The callback's midCode is captured per request, so a reply whose code no
                    // longer matches mMidCode is stale and dropped; only a reply with a non-empty
                    // name fills in the company and its id.
                    if (!StringHelper.isBlank(mMidCode) && !StringHelper.isBlank(midCode) && mMidCode.equals(midCode)) {
                        if (result != null) {
                            if (StringHelper.isNotEmpty(result.getLogisticsName())) {
                                mLogisticsCompany.setText(result.getLogisticsName());
                                mCompanyId = result.getLogisticsId();
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, Object errorResult) {

                }
            });
        }
    }

    /**
     * Sets the tracking number from code, such as after a scan, without running the watcher. It
     * runs the lookup only when getCompany is true and code is non-empty, and puts the cursor at
     * the end.
     */
    public void setLogisticsCode(String code, boolean getCompany) {
        mIsScan = true;
        // Removing the watcher first stops setText from starting a second lookup and from
        // switching the button to clear mode; scan mode and the scan icon are set directly
        // instead.
        if (mTextWatcher != null) {
            mLogisticsCode.removeTextChangedListener(mTextWatcher);
        }
        mLogisticsCode.setText(code);
        mLogisticsCode.setBackgroundResource(R.drawable.shape_fill_input);
        mLogisticsCode.setHintTextColor(ResourceUtils.getColor(mContext, R.color.rb));
        if (StringHelper.isNotEmpty(code)) {
            Editable etext = mLogisticsCode.getText();
            Selection.setSelection(etext, etext.length());
        }
        if (getCompany && StringHelper.isNotEmpty(code)) {
            getCompany(code);
        }
        mScanButton.setImageResource(R.drawable.icon_scan);
        // Reattached only after setText so later typing by the user is watched again.
        if (mTextWatcher != null) {
            mLogisticsCode.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Used when the host picks a carrier; overwrites any id found by lookup.
     */
    public void setLogisticsCompany(String company, long id) {
        mLogisticsCompany.setText(company);
        mCompanyId = id;
    }

    public void setListener(RefundPostFeeListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before submit when the freight needs a fee back, since submit compares the
     * amount against max.
     */
    public void setFeeMax(float max, String content) {
        mMaxFee = max;
        mExceedString = content;
    }

    public void hideLine() {
        findViewById(R.id.line2).setVisibility(GONE);
    }

    /**
     * Returns false when carrier and tracking number are both blank. Otherwise, with fee entry
     * shown, it returns false only if account, name and amount are all blank; with fee entry
     * hidden it returns true.
     */
    public boolean isFillLogistics() {
        boolean logFilled = StringHelper.isBlank(getCompanyString()) && StringHelper.isBlank(getCodeString());
        boolean feeFilled = !logFilled && mShowRefundFee ? StringHelper.isBlank(mAlipayAccountView.getText().toString()) && StringHelper.isBlank(mAlipayNameView.getText().toString()) && StringHelper.isBlank(getAmount()) : logFilled;
        return !feeFilled;
    }

    /**
     * Checks fields in this order, stopping at the first problem: tracking number, carrier,
     * binding, account, name, amount, number length and spaces, account and name spaces, then the
     * amount limit. Trimming means only inner spaces reach the space check.
     */
    public void submit() {
        final String code = mLogisticsCode.getText().toString().trim();
        TrackHelper.trackAction(getContext(), new MonitorAction()
                .startBuild()
                .buildID("aftersale")
                .buildNextId("退运费")
                .buildPosition("mLogisticsCode")
                .buildZone("RefundPostFeeView.submit")
                .buildContent("运单号码：" + code)
                .commit());
        if (StringHelper.isBlank(code)) {
            ToastUtils.showTextToast(mContext.getString(R.string.inputline));
            mLogisticsCode.setBackgroundResource(R.drawable.shape_fill_error_input);
            mLogisticsCode.setHintTextColor(ResourceUtils.getColor(mContext, R.color.tv));
            mScanButton.setImageResource(R.drawable.icon_scan_error);
            return;
        }

        String company = mLogisticsCompany.getText().toString();
        if (StringHelper.isBlank(company)) {
            ToastUtils.showTextToast(mContext.getString(R.string.please_select_refund_post_company));
            mLogisticsCompany.setBackgroundResource(R.drawable.shape_fill_error_input);
            mLogisticsCompany.setHintTextColor(ResourceUtils.getColor(mContext, R.color.tv));
            return;
        }
        // A compensateType other than 0 lets account and name stay blank; with no freight loaded
        // it counts as 0.
        int type = mFreight != null ? mFreight.compensateType : 0;

        // The bind button is visible while binding is still needed, and submit is blocked until
        // showSubmit or a new setAlipayInfo hides it.
        if (mAlipayButton.getVisibility() == View.VISIBLE) {
            ToastUtils.showTextToast("请先绑定支付宝账号再提交哦～");
            return;
        }
        String alipayAccount = null;
        String alipayName = null;
        String amountStr = null;
        if (mShowRefundFee) {
            alipayAccount = mAlipayAccountView.getText().toString().trim();
            // A masked prefilled value is not blank, so it passes here and is swapped for the
            // original before encryption further down.
            if (StringHelper.isBlank(alipayAccount) && type == 0) {
                mAlipayAccountView.setBackgroundResource(R.drawable.shape_fill_error_input);
                mAlipayAccountView.setHintTextColor(ResourceUtils.getColor(mContext, R.color.tv));
                ToastUtils.showTextToast(mContext.getString(R.string.please_fill_alipay_account));
                return;
            }
            alipayName = mAlipayNameView.getText().toString().trim();
            if (StringHelper.isBlank(alipayName) && type == 0) {
                mAlipayNameView.setBackgroundResource(R.drawable.shape_fill_error_input);
                mAlipayNameView.setHintTextColor(ResourceUtils.getColor(mContext, R.color.tv));
                ToastUtils.showTextToast(mContext.getString(R.string.please_fill_alipay_name));
                return;
            }
            // Reads mFreight directly, so fee entry needs setAlipayInfo to have run; otherwise
            // amountStr stays null and money stays 0.
            if (mFreight.needFeeBack) {
                amountStr = mMoney.getText().toString().trim();
                if (StringHelper.isBlank(amountStr)) {
                    mMoney.setBackgroundResource(R.drawable.shape_fill_error_input);
                    mMoney.setHintTextColor(ResourceUtils.getColor(mContext, R.color.tv));
                    ToastUtils.showTextToast(mContext.getString(R.string.pay_amount_is_null));
                    return;
                }
            }
        }

        float money = 0;
        // Trimmed tracking numbers over 30 characters are logged and refused with a dialog.
        if (code.length() > 30) {
            TrackHelper.trackAction(getContext(), new MonitorAction()
                    .startBuild()
                    .buildID("aftersale")
                    .buildNextId("退运费")
                    .buildPosition("mLogisticsCode")
                    .buildZone("RefundPostFeeView.submit")
                    .buildContent("物流单号超过30个字符：" + code)
                    .commit());
            showDialog(getResources().getString(R.string.logistics_too_long));
            return;
        }
        // Spaces inside the trimmed number are logged and refused too.
        if (code.contains(" ")) {
            TrackHelper.trackAction(getContext(), new MonitorAction()
                    .startBuild()
                    .buildID("aftersale")
                    .buildNextId("退运费")
                    .buildPosition("mLogisticsCode")
                    .buildZone("RefundPostFeeView.submit")
                    .buildContent("物流单号包含空格：" + code)
                    .commit());
            showDialog(getResources().getString(R.string.refund_code_cannot_contains_space));
            return;
        }

        // alipayAccount and alipayName were set above whenever fee entry is shown, so these
        // contains calls have values to check.
        if (mShowRefundFee) {
            if (alipayAccount.contains(" ")) {
                showDialog(getResources().getString(com.quanoto.order.R.string.alipay_account_contains_blank));
                return;
            }
            if (alipayName.contains(" ")) {
                showDialog(getResources().getString(com.quanoto.order.R.string.alipay_name_contains_blank));
                return;
            }
            // An amount such as "15.50" against a limit of 10 shows mExceedString in a dialog and
            // under the field; a valid amount hides that message again.
            if (mFreight.needFeeBack) {
                try {
                    money = Float.parseFloat(amountStr);
                    // 退运费不能大于xx元
                    if (money > mMaxFee) {
                        showDialog(mExceedString);
                        mExceedView.setVisibility(VISIBLE);
                        mExceedView.setText(mExceedString);
                        return;
                    }
                    mExceedView.setVisibility(GONE);
                } catch (Exception ex) {
                    return;
                }
            }
        }

        if (mListener != null) {
            if (mShowRefundFee) {
                // Restores the originals behind masked text, then encrypts both values to hex with
                // the default key before handing them to the listener. When fee entry is hidden,
                // nulls and 0 are passed on.
                if (alipayName.contains("*") && StringHelper.isNotEmpty(mAlipayName)) {
                    alipayName = mAlipayName;
                }
                if (alipayAccount.contains("*") && StringHelper.isNotEmpty(mAlipayAccount)) {
                    alipayAccount = mAlipayAccount;
                }
                // Encryption runs on values already checked for blanks and spaces, so a blank
                // value allowed by a nonzero compensateType also reaches encryptHex here.
                try {
                    alipayName = AesCrypto.encryptHex(alipayName, AesCrypto.defaultKey);
                    alipayAccount = AesCrypto.encryptHex(alipayAccount, AesCrypto.defaultKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mListener.onSubmit(mCompanyId, code, alipayName, alipayAccount, money);
        }
    }

    /**
     * Shows a one-button dialog with no title, and skips it when the context is an Activity that
     * ActivityStack no longer reports as alive.
     */
    private void showDialog(String content) {
        if (mContext instanceof Activity && !ActivityStack.isActivityAlive(mContext)) {
            return;
        }
        DialogFactory2.INSTANCE.createCommonDialog2(
                mContext,
                "",
                content,
                null,
                null,
                getResources().getString(R.string.i_know))
                .setCancelableValue(true)
                .show();
    }

    /**
     * Joins the keys and values with no separators and reuses the key "name=" for both carrier and
     * payee. The account and name come from the getters, so they are unmasked and encrypted.
     */
    public String getPostInfo() {
        String info = "name=" + getCompanyString() + "code=" + getCodeString();
        if (mShowRefundFee) {
            return info + "account=" + getAlipayAccount() + "name=" + getAlipayName() + "amount=" + getAmount();
        }
        return info;
    }

    /**
     * Fills the form from freight and keeps it for submit and the bind dialog; null is ignored. It
     * chooses between the bind button and the prefilled payee fields, and masks the decrypted
     * originals it displays.
     */
    public void setAlipayInfo(RefundFreight freight) {
        if (freight == null) {
            return;
        }
        mFreight = freight;
        if (!TextUtils.isEmpty(freight.postageInfoWarnIcon)) {
            // The warning icon keeps its aspect ratio at an 18dp height. For example, a ratio of 2
            // with 18dp at 54px gives a width of 108px.
            float wh = StringHelper.getImageRatio(freight.postageInfoWarnIcon);
            int height = DensityUtils.dpToPx(18f);
            int width = (int) (wh * height);
            mFeeDescIcon.setLayoutParams(new LayoutParams(width, height));
            ImageLoaderManager.displayImageSized(new ImageOptions2(mFeeDescIcon, freight.postageInfoWarnIcon), width, height);
        }
        OrderViewHelper.setHtmlText(mTvFillFeeDesc, freight.postageInfoWarn);
        // Warning text takes one of two fixed colours, the first when postageInfoWarnType is 1.
        mTvFillFeeDesc.setTextColor(Color.parseColor(freight.postageInfoWarnType == 1 ? "#DB991A" : "#999999"));

        if (freight.needFeeBack) {
            mRefundFeeLayout.setVisibility(VISIBLE);
        } else {
            mRefundFeeLayout.setVisibility(GONE);
        }
        // Binding is asked for only when showBindAlipay is 1 and compensateType is 0; in that case
        // the payee fields stay hidden and unfilled.
        if (freight.showBindAlipay == 1 && freight.compensateType == 0) {
            mAlipayButton.setVisibility(VISIBLE);
            mAlipayInfo.setVisibility(GONE);
        } else {
            mAlipayButton.setVisibility(GONE);
            mAlipayInfo.setVisibility(VISIBLE);

            // Originals are kept here, decrypted, so submit and the getters can restore them when
            // the user leaves the masked text unchanged.
            mAlipayAccount = freight.getCreditedAccountId();
            mAlipayName = freight.getCreditedRealName();

            String account = null;
            if (StringHelper.isNotEmpty(mAlipayAccount)) {
                mAlipayAccount = AesCrypto.tryDecrypt(mAlipayAccount);
                // An 11-character account with no '@' keeps its first three and last four
                // characters: "12345678901" becomes "123****8901".
                if (mAlipayAccount.length() == 11 && !mAlipayAccount.contains("@")) {
                    account = mAlipayAccount.substring(0, 3) + "****" + mAlipayAccount.substring(7);
                } else if (!mAlipayAccount.contains("@")) {
                    // Any other account without '@' keeps only its first character, so "zhang"
                    // shows as "z***".
                    account = mAlipayAccount.substring(0, 1) + "***";
                }  else {
                    int position = mAlipayAccount.indexOf("@");
                    if (position > 3) {
                        account = mAlipayAccount.substring(0, 3) + "***" + mAlipayAccount.substring(position);
                    } else if (position > 0) {
                        account = mAlipayAccount.substring(0, 1) + "***" + mAlipayAccount.substring(position);
                    }
                }
            }
            mAlipayAccountView.setText(account);
            // The length check runs on the stored value before decryption. The shown name replaces
            // the first character with '*', so "Lee" appears as "*ee"; a one-character or empty
            // value clears the field.
            if (StringHelper.isNotEmpty(mAlipayName) && mAlipayName.length() > 1) {
                mAlipayName = AesCrypto.tryDecrypt(mAlipayName);
                mAlipayNameView.setText("*" + mAlipayName.substring(1));
            } else {
                mAlipayNameView.setText(null);
            }

            // A positive amount is prefilled with two decimals, so 5.5 shows as "5.50"; zero or
            // less leaves the field empty.
            if (freight.getPayFreightAmount() > 0) {
                mMoney.setText(new DecimalFormat("#0.00").format(freight.getPayFreightAmount()));
            } else {
                mMoney.setText("");
            }

            // A compensateType of 0 shows the payment-name, account and name views; any other type
            // hides them, matching submit's rule that they may then be blank.
            if (freight.compensateType == 0) {
                mRefundPaymentName.setVisibility(VISIBLE);
                mTvAlipayAccount.setVisibility(VISIBLE);
                mAlipayAccountView.setVisibility(VISIBLE);
                mAlipayNameView.setVisibility(VISIBLE);
            } else {
                mRefundPaymentName.setVisibility(GONE);
                mTvAlipayAccount.setVisibility(GONE);
                mAlipayAccountView.setVisibility(GONE);
                mAlipayNameView.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the shown address with one line per entry. A null or empty list leaves the
     * container empty.
     */
    public void setPostAddress(List<String> addrs) {
        mAddressContainer.removeAllViews();
        if (addrs != null && addrs.size() > 0) {
            int top = DensityUtils.scaleInt(5);
            for (int i = 0; i < addrs.size(); i++) {
                mAddressContainer.addView(createTextView(addrs.get(i), top));
            }
        }
    }

    /**
     * Only stores the text; it is read when the copy button is tapped.
     */
    public void setCopyAddress(String content) {
        mCopyAddress = content;
    }

    /**
     * Runs after binding is done: clearing showBindAlipay and re-running setAlipayInfo hides the
     * bind button and shows the payee fields. mFreight must already be set.
     */
    public void showSubmit() {
        mFreight.showBindAlipay = 0;
        setAlipayInfo(mFreight);
    }

    /**
     * Trimmed like the code submit checks, so isFillLogistics treats a whitespace-only number as
     * blank.
     */
    public String getCodeString() {
        return mLogisticsCode.getText().toString().trim();
    }

    public String getCompanyString() {
        return mLogisticsCompany.getText().toString();
    }

    /**
     * Returned untrimmed, unlike the value submit parses.
     */
    public String getAmount() {
        return mMoney.getText().toString();
    }

    /**
     * Turns off fee entry for the rest of the view's life: submit then checks only tracking number
     * and carrier, and passes null account, null name and 0. A later setAlipayInfo call makes the
     * payee area visible again but does not reset mShowRefundFee.
     */
    public void hideFee() {
        mShowRefundFee = false;
        View line3 = findViewById(R.id.line3);
        line3.setVisibility(View.GONE);
        mAlipayButton.setVisibility(View.GONE);
        mAlipayInfo.setVisibility(View.GONE);
    }
}
