/*
 * Runs the SMS-code step of adding a bank card and hands the real work to one of three presenters
 * chosen by the bizMode argument. newInstance packs the phone, ids, amount and resend data into
 * the argument bundle. onCreate picks the presenter and has it load those values, or load them
 * from the saved state when the fragment is being recreated, and onSaveInstanceState lets the
 * presenter write them back. onViewCreated wires the code field and buttons before calling the
 * presenter's initViews, and tapping the done button passes the typed code to clickDone. trackData
 * tags each analytics event with the business type, a label and the real-name flag.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base_kl.view.KLSmsErrorTextView;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.KlpFullSdkFragment;
import com.netease.epay.sdk.klvc.card.model.AddCardInfoPay;
import com.netease.epay.sdk.tconfig.AddCardConfig;
import com.netease.epay.sdk.tconfig.ICardConfigMade;

import java.util.HashMap;
import java.util.Map;

public class AddCard3Fragment extends KlpFullSdkFragment implements View.OnClickListener{

    /**
     * Stays null when onCreate meets an unknown mode, so onViewCreated, onClick and
     * onSaveInstanceState each check it before use.
     */
    AddCard3SmsBasePresenter presenter = null;

    /**
     * Argument key for the mode, and the constants below are its accepted values; any other value,
     * including a missing one read as 0, shows an error toast and finishes the activity.
     */
    public static final String BIZ_MODE = "AddCard3SmsActivity_biz_mode";
    public static final int BIZ_MODE_ADDCARD_PAY = 1;
    public static final int BIZ_MODE_ADDCARD = 2;
    public static final int BIZ_MODE_FORGET_PWD_HAS_CARD = 3;

    public static final String KEY_RESEND_SMS_JSON = "reSendSmsJsonString";
    public static final String KEY_PAY_SCHEMA_ID = "paySchemaId";

    private TextView btnDone;
    private KLSmsErrorTextView tvSmsError;
    private EditText etInputSms;

    /**
     * Set as a view tag on the done button under BaseConstants.VIEW_TAG_KEY_RISK_LABEL.
     */
    private static final String RISK_LABEL = "acSms";

    /**
     * Comes from the host activity only when it implements ICardConfigMade; while null, the title
     * and the tracking fields fall back to fixed defaults.
     */
    private AddCardConfig config = null;

    public static AddCard3Fragment newInstance(final int bizMode,
                                      final String phone,
                                      final String quickPayId,
                                      final String attach,
                                      final String chargeId,
                                      AddCardInfoPay.Amount payOrderAmount,
                                      final String reSendSmsJsonString,
                                      final String paySchemaId) {
        // These key strings must match the ones the base presenter reads in getExDatasBeforeView
        // and writes in saveExData, or values are lost on recreation.
        Bundle bundle = new Bundle();
        bundle.putInt(BIZ_MODE, bizMode);
        bundle.putString("addcard_phone", phone);
        bundle.putString(KEY_RESEND_SMS_JSON, reSendSmsJsonString);
        bundle.putString("addcard_quickPayId", quickPayId);
        bundle.putString("addcard_sms_attach", attach);
        bundle.putString("addcard_chargeId", chargeId);
        bundle.putString(KEY_PAY_SCHEMA_ID, paySchemaId);
        bundle.putParcelable("pay_order_amount", payOrderAmount);

        AddCard3Fragment fragment = new AddCard3Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ICardConfigMade) {
            config = ((ICardConfigMade)getActivity()).getConfig();
        }
        // Sent before the mode check, so "enter" is tracked even when the mode is rejected and the
        // activity finishes.
        trackData("enter");
        switch (getArguments().getInt(BIZ_MODE, 0)) {
            case BIZ_MODE_ADDCARD_PAY:
                this.presenter = new AddCardPay3SmsPresenter(this);
                break;
            case BIZ_MODE_ADDCARD:
                this.presenter = new OnlyAddCard3SmsPresenter(this);
                break;
            case BIZ_MODE_FORGET_PWD_HAS_CARD:
                this.presenter = new ForgetPwd3SmsPresenter(this);
                break;
            default:
                ToastUtil.show(getActivity(), "出错了");
                getActivity().finish();
                return;
        }
        // On recreation the presenter reloads from the bundle its own saveExData filled, not from
        // the original arguments.
        if (savedInstanceState==null) {
            presenter.getExDatasBeforeView(getArguments());
        }else{
            presenter.getExDatasBeforeView(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.klpsdk_frag_addcard_sms, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode was rejected in onCreate and the activity is finishing, so no views are wired.
        if (presenter == null) {
            return;
        }
        ActivityTitleBar bar = rootView.findViewById(R.id.atb);
        if (config!=null)
            bar.setTitle(config.titleThirdPage);
        else
            bar.setTitle("验证手机号");
        // Views are assigned before presenter.initViews runs, so the presenter can rely on them
        // there.
        etInputSms = findV(R.id.etSmsCode);
        btnDone = findV(R.id.btnPay);
        this.tvSmsError = findV(R.id.tv_receiving_sms_error);

        this.tvSmsError.setOnClickListener(this);
        this.btnDone.setOnClickListener(this);
        this.btnDone.setTag(BaseConstants.VIEW_TAG_KEY_RISK_LABEL, RISK_LABEL);
        new EditBindButtonUtil(btnDone).addEditText(etInputSms);

        tvSmsError.setNoSmsType(2);
        // Focus comes first so the soft keyboard opens for the code field.
        etInputSms.requestFocus();
        presenter.initViews();
        LogicUtil.showSoftInput(etInputSms);
    }

    public void trackData(String event) {
        trackData(event, null);
    }

    /**
     * Adds the fields to the caller's map in place, or to a new map when none is given. For
     * example, with no config "enter" is sent with ext_label "1" and isNewUser "1" or "0" from
     * BaseData.isRealName(), and bizType is omitted.
     */
    public void trackData(String event, Map<String, String> jsonObjectExt){
        if (jsonObjectExt == null) {
            jsonObjectExt = new HashMap<>();
        }
        if (config != null) {
            jsonObjectExt.put("bizType", CoreData.biz.getEpayNetReqVal(config.isForgetPwdOrSetPwd()));
            jsonObjectExt.put("ext_label", config.getDCExtLabel());
        } else {
            jsonObjectExt.put("ext_label", "1");
        }
        jsonObjectExt.put("isNewUser", BaseData.isRealName() ? "1" : "0");
        DATrackUtil.trackEvent(event, "addCard", "inputVerificationCode", jsonObjectExt);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(final View v) {
        ClickTracker.trackClick(v);
        if (v == btnDone) {
            if (this.presenter != null) {
                presenter.clickDone(etInputSms.getText().toString());
            }else{
                ToastUtil.show(getActivity(), "出错了");
            }
        }else if (v == tvSmsError) {
            // Forwards the tap to the view's own click handling, then logs that the user could not
            // receive the code.
            tvSmsError.onClick(tvSmsError);
            trackData("canNotReceiveVerificationCodeButtonClicked");
        }
    }

    @Override
    protected void back(View v) {
        // The base back handling runs first, then the event is logged and the keyboard hidden.
        super.back(v);
        trackData("backButtonClicked");
        LogicUtil.hideSoftInput(getActivity());
    }

    /**
     * Works only after onViewCreated has assigned etInputSms.
     */
    public void clearInput(){
        etInputSms.setText("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a presenter there is no order data to keep.
        if (presenter != null) {
            if (outState != null) {
                presenter.saveExData(outState);
            }
        }
    }
}
