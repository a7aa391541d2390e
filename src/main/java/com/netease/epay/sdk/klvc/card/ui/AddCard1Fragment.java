/*
 * First screen of the add-card flow, where the user types a card number and taps next. onCreate
 * reads an optional AddCardConfig from the host activity and picks a presenter by config type. It
 * also registers a local receiver that hands a chosen bank to that presenter; onDestroy
 * unregisters it and calls presenter.destory(). Public methods such as initView, show, setHint,
 * setReSignCard and setAccountName only update views, so they need the views found by initView.
 * trackData adds config-derived fields to every analytics event it sends.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.model.SupportCardTypeObj;
import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.EpayClickableSpan;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.KlpFullSdkFragment;
import com.netease.epay.sdk.klvc.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.klvc.xcard.AddCardController;
import com.netease.epay.sdk.tconfig.AddCardConfig;
import com.netease.epay.sdk.tconfig.ICardConfigMade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCard1Fragment extends KlpFullSdkFragment implements View.OnClickListener {
    private View rootView;
    private InputItemLayout nameLayout;
    private InputItemLayout cardLayout;
    private AddCardFirstPresenter presenter;
    private AddCardConfig config = null;
    /**
     * Defaults to true and is replaced by config.isShowNameFirstPage once a config exists.
     */
    private boolean isShowNameFirstPage = true;
    private TitleMessageFragment titleMessageFragment;
    /**
     * The same tag is used to look up an existing dialog and to show a new one, so a dialog the
     * fragment manager kept is found again.
     */
    private String titleMessageFragmentTag = "promptlimit";
    TextView tvTopGuide;
    /**
     * Set as a view tag on both the name and the card input.
     */
    private final static String RISK_LABEL = "acNum";  //风控的识别标志，用于获取风控信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs before config is read, so this event always gets ext_label "1" and no bizType.
        trackData("enter");

        // config is still null here, so the "getBindstaus" event keeps bankid and quickpayid null
        // and gets state "1".
        Map<String, String> bankAndQucikPayId = new HashMap<>();
        bankAndQucikPayId.put("bankid", null);
        bankAndQucikPayId.put("quickpayid", null);
        trackData("getBindstaus", bankAndQucikPayId);
        // config is set only when the host activity implements ICardConfigMade; otherwise it stays
        // null and the defaults below apply.
        if (getActivity() != null && getActivity() instanceof ICardConfigMade)
            config = ((ICardConfigMade) getActivity()).getConfig();

        // Choosing the presenter: no config gives AddCardFirstPresenter, type 4 gives the upgrade
        // presenter and type 8 the re-sign presenter. Any other type, for example 2, gives
        // OnlyAddCardFirstPresenter.
        if (config == null) {
            presenter = new AddCardFirstPresenter(this);
        } else if (config.type == 4) {
            presenter = new UpgradeIdAddCardFirstPresenter(this);
        } else if (config.type == 8) {
            presenter = new ReSignAddCardFirstPresenter(this);
        } else{
            presenter = new OnlyAddCardFirstPresenter(this);
        }

        isShowNameFirstPage = config == null ? true : config.isShowNameFirstPage;
        // The action string here must match the one checked in onReceive. The receiver stays
        // registered until onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bankChangedReceiver, new IntentFilter("com.netease.epaysdk.addcard.change.bank"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container plays no part in the root's layout params.
        rootView = inflater.inflate(R.layout.klpsdk_frag_addcard_first, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null)
            presenter.initView(isShowNameFirstPage);

    }

    TextView btnNext;
    TextView tvSupportBankTip;
    TextView tvSupportBankWarming;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bankChangedReceiver);
        if (presenter != null)
            presenter.destory();
    }

    BroadcastReceiver bankChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the chosen bank from the broadcast extras and logs "cardConfirm" before
            // moving on.
            if ("com.netease.epaysdk.addcard.change.bank".equals(intent.getAction())) {
                SupportBanks bankObj = new SupportBanks();
                bankObj.cardType = intent.getStringExtra("addcard_card_type");
                bankObj.bankId = intent.getStringExtra("addcard_bank_id");
                bankObj.bankName = intent.getStringExtra("addcard_bank_name");

                trackData("cardConfirm");

                String bankDisplayName = null;
                boolean isCredit = false;
                // A display name is built only when bankId is non-empty and the type is "credit"
                // or "debit". For example, bank "X" with "credit" gives "X 信用卡" and isCredit true.
                // An empty bankId or any other type leaves the name null and isCredit false.
                if (!TextUtils.isEmpty(bankObj.bankId)) {
                    if ("credit".equals(bankObj.cardType)) {
                        bankDisplayName = bankObj.bankName + " 信用卡";
                        isCredit = true;
                    } else if ("debit".equals(bankObj.cardType)) {
                        bankDisplayName = bankObj.bankName + " 储蓄卡";
                    }
                }
                // Passes the choice and BaseData.userName to the presenter, which decides the next
                // page.
                presenter.goNextPage(isCredit, bankObj.bankId, bankDisplayName, BaseData.userName);
            }
        }
    };

    /**
     * Needs rootView from onCreateView. The title and tip come from config when present, otherwise
     * from the default text.
     */
    public void initView() {
        ActivityTitleBar titleBar = (ActivityTitleBar) rootView.findViewById(R.id.atb);
        tvTopGuide = (TextView) findV(R.id.tv_addcardnum_top_guide);
        if (config != null) {
            titleBar.setTitle(config.titleFirstPage);
            tvTopGuide.setText(config.tipsFirstPage);
        } else {
            titleBar.setTitle("添加银行卡");
            tvTopGuide.setText("请填写您本人的银行卡信息");
        }



        nameLayout = (InputItemLayout) findV(R.id.input_name);
        cardLayout = (InputItemLayout) findV(R.id.input_card);
        cardLayout.setHint("无需网银/免手续费");

        // Both inputs get the same risk label, so risk data is gathered from either field.
        nameLayout.setTag(BaseConstants.VIEW_TAG_KEY_RISK_LABEL, RISK_LABEL);
        cardLayout.setTag(BaseConstants.VIEW_TAG_KEY_RISK_LABEL, RISK_LABEL);

        btnNext = (TextView) findV(R.id.btn_addcardnum_next_c);
        btnNext.setOnClickListener(this);
        // Only the card input is bound to btnNext's helper; the name field plays no part in it.
        EditBindButtonUtil help = new EditBindButtonUtil(btnNext);

        help.addEditText(cardLayout.getEditText());

        cardLayout.getEditText().setFocusable(true);
        cardLayout.getEditText().requestFocus();

        // The name row shows only when a user name is known and the config allows the name on this
        // page.
        if (!TextUtils.isEmpty(BaseData.userName) && isShowNameFirstPage) {
            nameLayout.setVisibility(View.VISIBLE);
            nameLayout.setContent(BaseData.userName);
            findV(R.id.divider_name_card).setVisibility(View.VISIBLE);
        }

        tvSupportBankTip = (TextView) findV(R.id.tv_support_bank_tip);
        tvSupportBankWarming = (TextView) findV(R.id.tv_support_bank_infos);


        // Runs last, so a non-empty controller tip replaces the tip set from config or the default
        // above.
        AddCardController controller = (AddCardController) ControllerRouter.getController("card");
        if (controller != null && !TextUtils.isEmpty(controller.firstPageWarmString) && null != tvTopGuide) {
            tvTopGuide.setText(controller.firstPageWarmString);
        }

    }

    public void trackData(String action) {
        trackData(action, null);
    }

    /**
     * Fills the caller's map in place, or a new one when null, then sends it.
     */
    public void trackData(String action, Map<String, String> extra) {
        if (extra == null) {
            extra = new HashMap<>();
        }

        if (config != null) {
            // With a config, bizType comes from the config's forget or set password state; without
            // one only ext_label "1" is sent.
            extra.put("bizType", CoreData.biz.getEpayNetReqVal(config.isForgetPwdOrSetPwd()));
            extra.put("ext_label", config.getDCExtLabel());
        } else {
            extra.put("ext_label", "1");
        }

        extra.put("isNewUser", BaseData.isRealName() ? "1" : "0");

        // For these three actions, state is "1" unless the config type is 8. With type 8, state is
        // "2" when the controller's reSignCard reports complete and "3" otherwise, including when
        // the controller or reSignCard is missing. Only that type-8 path with a reSignCard
        // overwrites bankid and quickpayid.
        if (TextUtils.equals(action, "getBindstaus")
                || TextUtils.equals(action, "cardConfirm")
                || TextUtils.equals(action, "nextButtonClicked")) {
            extra.put("state", "1");
            if (config == null || config.type != 4) {
                if (config != null && config.type == 8) {
                    AddCardController controller = (AddCardController) ControllerRouter.getController("card");
                    boolean isReSignCardComplete = false;
                    if(controller != null && controller.reSignCard != null) {
                        isReSignCardComplete = controller.reSignCard.cardComplete();
                        extra.put("bankid",controller.reSignCard.bankId);
                        extra.put("quickpayid",controller.reSignCard.getBankQuickPayId());
                    }
                    extra.put("state", isReSignCardComplete? "2":"3");
                }else {
                    extra.put("state", "1");
                }
            } else {
                extra.put("state", "1");
            }
        }

        // resultdesc stays null when the card input is empty or initView has not run.
        if (TextUtils.equals(action, "confirmGoBack")) {
            String resultDesc = null;
            if (!TextUtils.isEmpty(cardLayout!= null ? cardLayout.getContent() : null)) {
                resultDesc = "银行卡有输入";
            }
            extra.put("resultdesc", resultDesc);
        }

        // Every event goes out under the same "addCard" and "inputCardNum" labels.
        DATrackUtil.trackEvent(action, "addCard", "inputCardNum", extra);
    }

    @Override
    protected void back(View view) {
        // Logs before super.back so the event is sent before the page goes away.
        trackData("backButtonClicked");
        super.back(view);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Hides the keyboard, then passes the raw card text to the presenter. A toast shows only
        // if no presenter exists.
        if (v.getId() == R.id.btn_addcardnum_next_c) {
            LogicUtil.hideSoftInput(getActivity());
            if (presenter != null)
                presenter.nextClick(cardLayout.getContent());
            else
                ToastUtil.show(getActivity(), "出错了");
        }
    }

    /**
     * Needs an attached activity, since both lookup and show use its fragment manager.
     */
    public void showPromptLimitDialog(String info) {
        initTitleMessageFragmentIfNeeded(info);

        titleMessageFragment.show(getActivity().getSupportFragmentManager(), titleMessageFragmentTag);
    }

    /**
     * Reuses a dialog already held or found by tag and builds a new one only when neither exists.
     * info therefore takes effect only on the first build; a later call with different text shows
     * the old message.
     */
    private void initTitleMessageFragmentIfNeeded(String info) {
        if (null == titleMessageFragment) {
            titleMessageFragment = (TitleMessageFragment) getActivity().getSupportFragmentManager().findFragmentByTag(titleMessageFragmentTag);
            if (null == titleMessageFragment) {
                titleMessageFragment = new TitleMessageFragment.Builder().setMsg(info)
                        .setLinkfyAll(true).setCallback(new TitleMessageFragment.ITitleMsgCallback() {
                            @Override
                            public void doneClick() {
                                // The done button ends the flow with USER_ABORT only when the host
                                // is CardPayActivity; in any other host it does nothing extra.
                                if(getActivity() instanceof CardPayActivity){
                                    ((CardPayActivity)getActivity()).exitNotify(ErrorCode.CUSTOM_CODE.USER_ABORT);
                                }
                            }
                        }).build();
            }
        }
    }

    /**
     * Fills the two support-bank text views, keeping respStr for the link. Tapping the link opens
     * ChooseCardBankFragment in show mode, but only when the host is a FragmentLayoutActivity.
     */
    public void show(ArrayList<SupportCardTypeObj> cardTypeList, final String respStr) {
        UiUtil.makeSupportBanksShortDisplay(cardTypeList, tvSupportBankWarming, tvSupportBankTip, new EpayClickableSpan(false, getResources().getColor(R.color.epaysdk_link)) {
            @Override
            @AutoDataInstrumented
            public void onClick(View widget) {
                ClickTracker.trackClick(widget);
                if (getActivity() instanceof FragmentLayoutActivity) {
                    ChooseCardBankFragment frag = ChooseCardBankFragment.getInstance_ShowMode(respStr);
                    ((FragmentLayoutActivity) getActivity()).setContentFragment(frag);
                }
            }
        });
    }

    /**
     * Unlike the setters below, this does not check cardLayout, so initView must have run first.
     */
    public void setHint(String hint) {
        cardLayout.setHint(hint);
    }

    /**
     * For a complete card, tail "1234" gives "**** **** **** 1234", the field is locked and its
     * tip icon hidden. Otherwise only the hint asks for that tail number.
     */
    public void setReSignCard(String bankCardTailNumber, boolean isComplete) {
        if (null != cardLayout) {
            if (isComplete) {
                cardLayout.setContent("**** **** **** " + bankCardTailNumber);
                cardLayout.disEnabledEditText();
                cardLayout.findViewById(R.id.ivTips).setVisibility(View.GONE);
            } else {
                cardLayout.setHint(getString(R.string.epaysdk_pls_input_tail_cardnum, bankCardTailNumber));
            }
        }
    }

    /**
     * Needs btnNext, which initView assigns.
     */
    public void setButtonEnable(boolean enabled) {
        btnNext.setEnabled(enabled);
    }

    /**
     * An empty name hides the name row, but the divider is made visible in both cases.
     */
    public void setAccountName(String name) {
        if (null != nameLayout) {
            nameLayout.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            nameLayout.setContent(name);
            View divider_name_card = findV(R.id.divider_name_card);
            if (null != divider_name_card) {
                divider_name_card.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showSoftInput() {
        if (null != cardLayout) {
            LogicUtil.showSoftInput(cardLayout.getEditText());
        }
    }

    /**
     * Sets the text on the EditText directly and does nothing before initView has run.
     */
    public void setBankCardNumber(String bankCardNumber) {
        if (null  != cardLayout) {
            cardLayout.getEditText().setText(bankCardNumber);
        }
    }
}
