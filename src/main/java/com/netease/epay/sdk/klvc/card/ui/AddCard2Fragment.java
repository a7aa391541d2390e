/*
 * onCreate picks the presenter from the host activity's config. onViewCreated binds the fixed
 * views and then calls presenter.initView, and the public methods let the form, pay gate limit,
 * phone prefill and next page be set from outside. The next button goes to presenter.doneClick,
 * and expiry edits go to presenter.updateCreditExpire. Every tracking event passes through
 * trackData, which adds the config-based fields.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.BankPayGateInfo;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.KlpFullSdkFragment;
import com.netease.epay.sdk.klvc.base.view.bankinput.InputItem;
import com.netease.epay.sdk.klvc.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.klvc.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.tconfig.AddCardConfig;
import com.netease.epay.sdk.tconfig.ICardConfigMade;

import java.util.HashMap;
import java.util.Map;

/**
 * Second add-card page: the card's details (for a credit card its expiry and security code; for an
 * account without a name, the holder's name and ID number) and the phone the bank knows. The
 * presenter, chosen from the host's config like the first page's, sends the bind SMS. Written from
 * its callers (the second-page presenters; the tree lacks it).
 */
public class AddCard2Fragment extends KlpFullSdkFragment implements View.OnClickListener {

    /** Row types of the form, as the presenters read them. */
    public static final int ITEM_CERT_NO = 2;
    public static final int ITEM_VALID_DATE = 3;
    public static final int ITEM_NAME = 4;
    public static final int ITEM_CVV2 = 5;

    /**
     * Package-private and kept apart from inputLayout: the phone row is fixed in the layout, while
     * the form rows are rebuilt by initBankInputItemView.
     */
    InputItemLayout phonelayout;
    private InputLayout inputLayout;
    private TextView btnNext;
    private TextView tvPayGate;
    /**
     * Set once in onCreate and never null after it; onViewCreated and the click handler rely on
     * that.
     */
    private BaseAddCardSecondPresenter presenter;
    /**
     * Null when the host activity is not an ICardConfigMade or gives none; null changes the title,
     * the presenter and the tracked ext_label.
     */
    private AddCardConfig config;

    /**
     * Of these arguments, only addcard_card_type is read in this class, as the bank line's text;
     * supportBanksJson may be null.
     */
    public static AddCard2Fragment newInstance(String cardType, boolean isCredit, String cardNumber, String bankId,
                                               String accountName, String supportBanksJson) {
        Bundle bundle = new Bundle();
        bundle.putString("addcard_card_type", cardType);
        bundle.putBoolean("addcard_is_credit", isCredit);
        bundle.putString("addcard_card_number", cardNumber);
        bundle.putString("addcard_bank_id", bankId);
        bundle.putString("addcard_account_name", accountName);
        bundle.putString("addcard_support_banks", supportBanksJson);
        AddCard2Fragment fragment = new AddCard2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ICardConfigMade) {
            config = ((ICardConfigMade) getActivity()).getConfig();
        }
        // No config: the pay flow; 8 signs a card again; any other type only adds a card.
        if (config == null) {
            presenter = new PayAddCardSecondPresenter(this);
        } else if (config.type == 8) {
            presenter = new ReSignAddCardSecondPresenter(this);
        } else {
            presenter = new OnlyAddCardSecondPresenter(this);
        }
        trackData("enter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.klpsdk_frag_addcard_second, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityTitleBar titleBar = findV(R.id.atb);
        titleBar.setTitle(config != null ? config.titleSecondPage : "填写银行卡信息");
        TextView tvBank = findV(R.id.tv_addcard_second_bank);
        tvBank.setText(getArguments() != null ? getArguments().getString("addcard_card_type") : null);
        tvPayGate = findV(R.id.tv_addcard_second_paygate);
        inputLayout = findV(R.id.input_layout);
        phonelayout = findV(R.id.input_phone);
        phonelayout.setKey("手机号");
        phonelayout.setHint("银行预留手机号");
        phonelayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        btnNext = findV(R.id.btn_addcard_second_next);
        btnNext.setOnClickListener(this);
        // Runs last, once every field it may reach is bound, with null as its argument.
        presenter.initView(null);
    }

    /** Shows the bank's payment limits that its pay gate gave. */
    public void initPayGateInfos(BankPayGateInfo info) {
        // Stays hidden while the view is unbound or the limit text is empty; once shown, it is
        // never hidden again here.
        if (tvPayGate != null && info != null && !TextUtils.isEmpty(info.quotaDesc)) {
            tvPayGate.setText(info.quotaDesc);
            tvPayGate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the form: expiry and security code for a credit card; the holder's name (locked when
     * the account has one) and, for an account without a name, the ID number.
     */
    public void initBankInputItemView(boolean isCredit, String accountName, String cardType) {
        // Before onViewCreated there is no form, so the call is dropped rather than kept for
        // later.
        if (inputLayout == null) {
            return;
        }
        // Clearing first lets a second call rebuild the rows instead of adding copies.
        inputLayout.clear();
        if (isCredit) {
            // Max length 5 fits the month/year form, e.g. "09/28".
            InputItem validDate = row(ITEM_VALID_DATE, "有效期", "月/年，如 09/28", 5);
            inputLayout.add(validDate);
            InputItem cvv2 = row(ITEM_CVV2, "安全码", "卡背面后三位", 3);
            cvv2.textInputType = InputType.TYPE_CLASS_NUMBER;
            inputLayout.add(cvv2);
        }
        // A credit card for an account without a name gives four rows (expiry, code, editable
        // name, ID). A debit card for a named account gives one locked name row.
        InputItem name = row(ITEM_NAME, "持卡人", "持卡人姓名", 0);
        if (!TextUtils.isEmpty(accountName)) {
            name.cacheContent = accountName;
            name.canEdit = false;
        }
        inputLayout.add(name);
        if (TextUtils.isEmpty(accountName)) {
            inputLayout.add(row(ITEM_CERT_NO, "身份证", "持卡人身份证号", 18));
        }
        inputLayout.inflate();

        // One EditBindButtonUtil is shared by the form and the phone row, so btnNext follows all
        // their fields together. It is bound after inflate() has built the rows.
        EditBindButtonUtil help = new EditBindButtonUtil(btnNext);
        inputLayout.bindButton(help);
        phonelayout.bindButton(help);
        if (isCredit) {
            // Only credit cards have the expiry row, hence the isCredit guard.
            inputLayout.getItem(ITEM_VALID_DATE).getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change passes the whole text, so typing "09/28" reports "0", "09",
                    // "09/", "09/2", then "09/28".
                    presenter.updateCreditExpire(s.toString());
                }
            });
        }
    }

    private InputItem row(int type, String key, String hint, int maxLength) {
        // The item only joins the form once the caller adds it to inputLayout.
        InputItem item = inputLayout.createItem(type);
        item.leftKey = key;
        item.hint = hint;
        item.inputMaxLength = maxLength;
        return item;
    }

    public void showPrefillMobile(String mobilePhone) {
        // An empty number or an unbound view leaves the phone row as it is, so an empty prefill
        // never wipes typed text.
        if (phonelayout != null && !TextUtils.isEmpty(mobilePhone)) {
            phonelayout.setContent(mobilePhone);
        }
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Shows the next page on top of this one (back returns here). */
    public void addNextFragment2Activity(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // A missing or destroyed manager drops the move silently. commitAllowingStateLoss lets the
        // commit run even after state was saved, though the change may be lost if the activity is
        // restored.
        if (fm != null && !fm.isDestroyed()) {
            fm.beginTransaction().replace(R.id.fragment_content, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    public void trackData(String action) {
        trackData(action, null);
    }

    /** Adds the common fields to extra (changed in place) and sends the event. */
    public void trackData(String action, Map<String, String> extra) {
        // A null map becomes a fresh one. A caller's map is changed in place, and any bizType,
        // ext_label or isNewUser keys it holds are overwritten.
        if (extra == null) {
            extra = new HashMap<>();
        }
        // With no config, only ext_label "1" is added, so those events carry no bizType.
        if (config != null) {
            extra.put("bizType", CoreData.biz.getEpayNetReqVal(config.isForgetPwdOrSetPwd()));
            extra.put("ext_label", config.getDCExtLabel());
        } else {
            extra.put("ext_label", "1");
        }
        // For example, a call with {"result":"fail"} and no config sends result, ext_label "1",
        // and isNewUser as "1" or "0" by BaseData.isRealName().
        extra.put("isNewUser", BaseData.isRealName() ? "1" : "0");
        DATrackUtil.trackEvent(action, "addCard", "inputCardInfo", extra);
    }

    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            LogicUtil.hideSoftInput(getActivity());
            presenter.doneClick();
        }
    }

    @Override
    protected void back(View view) {
        trackData("backButtonClicked");
        super.back(view);
    }
}
