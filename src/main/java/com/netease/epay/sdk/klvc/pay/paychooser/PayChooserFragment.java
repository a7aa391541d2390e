/*
 * Shows the list of payment methods with an optional promote-limit header, and turns a tap into a
 * change of the selected method held in KLPayData's static fields. A tap on a usable row either
 * reports an unchanged choice straight to KLPayActivity.onPayMethodChanged, or goes through
 * queryDiscountWithPayMethod, which requests the payable amount for the new method and stores the
 * result before notifying the activity. Adding a card routes to the card controller and, on
 * return, restarts KLPayActivity with the new quick-pay id handed to the pay controller. The title
 * bar and header depend on KLPayData flags and on the activity's verifyFragmentCount, so refresh
 * re-runs both after that data changes.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base_kl.util.WalletAcknowledgeUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.card.ui.CardPayActivity;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.model.Market;
import com.netease.epay.sdk.klvc.model.PayMethodResponse;
import com.netease.epay.sdk.klvc.model.PromoteLimitDto;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.tickets.GetPayAmountTicket;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*选择支付方式页*/
public class PayChooserFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onViewCreated; refresh() dereferences this and lvPayMethods, so it may only be
     * called once the view exists.
     */
    private PayChooserAdapter adapter;
    private ListView lvPayMethods;
    /**
     * Set by initTitleBar: true when there is no verify page to return to or when this is the
     * combine-pay choice page, and then a close icon replaces the back arrow.
     */
    private boolean closeable;

    //提额入口
    private TextView tvPromoteLimitFooter;
    private static final String TAG_USENEWCARD = "TAB_USENEWCARD";
    /**
     * Tag that marks the promote-limit header, so onItemClick can tell it apart from adapter rows;
     * only equality of the tag string matters.
     */
    private static final String TAG_PROMPTLIMIT = "TAB_PROMPTLIMIT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both tracking events are sent each time the view is created, before the base class
        // inflates the layout chosen in getConfigBuilder.
        trackData("enter");
        trackData("getInfo");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvPayMethods = (ListView) view.findViewById(R.id.lvPayMethods);
        lvPayMethods.setHeaderDividersEnabled(false);
        initTitleBar();
        // The header is added before setAdapter, which is the order ListView required for header
        // views on older Android releases.
        addPromoteLimitFooter(lvPayMethods);
        lvPayMethods.setOnItemClickListener(this);
        adapter = new PayChooserAdapter(getContext());
        lvPayMethods.setAdapter(adapter);
        WalletAcknowledgeUtil.walletAcknowledgeLogic(getActivity(), view);
    }

    // 是否作为一个独立页面，能被独立关闭。
    public boolean isCloseable() {
        return closeable;
    }

    @SuppressLint("RestrictedApi")
    private void initTitleBar() {
        // Example: with verifyFragmentCount 0 the page is the first screen, so closing aborts the
        // payment; with a count of 2 outside combine choice mode, it shows a back arrow that
        // returns to the verify page.
        closeable = isInChooseCombinePayPage() || getFragmentCount() <= 0;
        if (closeable) {
            titleBar.setTitle("选择付款方式");
            titleBar.getIcon(0).setLeftDrawable(0);

            titleBar.getIcon(1).setRightDrawable(R.drawable.klpbase_icon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Closing sends a USER_ABORT event to the pay controller; if no pay controller
                    // is registered, the tap only records the click.
                    KLPayController payController = (KLPayController) ControllerRouter.getController("pay");
                    if (payController != null)
                        payController.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
                }
            });

        } else {
            // The alternate title is used only when combined pay is both supported and already in
            // use.
            String title = KLPayData.supportCombinedPay && KLPayData.useCombinedPay ? "更换支付组合" : "选择付款方式";
            titleBar.setTitle(title);

            titleBar.getIcon(1).setRightDrawable(0);
            titleBar.getIcon(0).setLeftDrawable(R.drawable.klpbase_ic_back).setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    trackData("backButtonClicked");
                    goBackToVerifyFragment();
                }
            });
        }
    }

    /**
     * Returns 0 when the host is any activity other than KLPayActivity, which makes the page
     * closeable.
     */
    private int getFragmentCount() {
        int count = 0;
        if (getActivity() instanceof KLPayActivity)
            count = ((KLPayActivity) getActivity()).verifyFragmentCount;

        return count;
    }

    /**
     * Called after KLPayData changes; it recomputes the title bar mode, replaces the promote-limit
     * header and reloads the adapter rows.
     */
    public void refresh() {
        initTitleBar();
        addPromoteLimitFooter(lvPayMethods);
        adapter.refresh();
    }

    @Override
    @AutoDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.trackItemClick(parent, view, position);

        // The header fires item clicks only when its code is FACE_PROMOTE_CAN, because
        // addPromoteLimitFooter makes it selectable only in that case.
        if (view.getTag() != null && TAG_PROMPTLIMIT.equals(view.getTag())) {
            trackData("click_confirm");
            // Starts the face flow for promote_limit; afterwards the activity reloads payment
            // methods with getPayMethod(true) for any result code other than -100.
            ControllerRouter.route("face", getActivity(), ControllerJsonBuilder.getFaceJson("promote_limit", null), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    //提额流程未被取消时刷新支付方式
                    if (!TextUtils.equals(result.code, "-100")) {
                        ((KLPayActivity) getActivity()).getPayMethod(true);
                    }
                }
            });
        } else {
            // parent.getAdapter() is the ListView's header-wrapping adapter, so position already
            // accounts for the header row; rows whose isUsable() is false are ignored.
            IPayChooser payChooser = (IPayChooser) parent.getAdapter().getItem(position);
            if (payChooser.isUsable()) {
                if (payChooser instanceof QuanotoBalanceInfo) {
                    trackData("clickWalletRest");
                    // Outside combine choice mode, tapping balance while balance is already
                    // selected just returns to the activity; otherwise the amount is requested for
                    // balance.
                    if (!isInChooseCombinePayPage()) {
                        if (KLPayData.payMethod instanceof QuanotoBalanceInfo) {
                            if (getActivity() instanceof KLPayActivity) {
                                ((KLPayActivity) getActivity()).onPayMethodChanged();
                            }
                        } else {
                            queryDiscountWithPayMethod(payChooser, false, null);
                        }
                    } else {
                        // In combine choice mode, balance is paired with the first card in
                        // cardInfos, and useCombinedPay is set only after that amount request
                        // succeeds; without a usable card the user is sent to add one, with a hint
                        // showing combinedQuickPayAmount.
                        if (KLPayData.payMethodResponse.hasUsableCard()) {
                            queryDiscountWithPayMethod(KLPayData.payMethodResponse.cardInfos.get(0), true, new Runnable() {
                                @Override
                                public void run() {
                                    KLPayData.useCombinedPay = true;
                                }
                            });
                        } else {
                            JSONObject json = ControllerJsonBuilder.getAddCardCtrlJson(true, null, getString(R.string.klpsdk_combine_addcard_hint, KLPayData.combinedQuickPayAmount.toString()));
                            // bizType marks the card flow as an add-card request.
                            LogicUtil.jsonPut(json, "bizType", BizType.BIZ_ADD_CARD.getEpayNetReqVal(false));
                            ControllerRouter.route("card", getContext(), json, new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult result) {
                                    if (result.isSuccess) {
                                        KLPayData.useCombinedPay = true;
                                        restartPayAfterAddCard(result);
                                    }
                                }
                            });
                        }
                    }
                } else if (payChooser instanceof CardInfo) {
                    trackData("bankClick");
                    CardInfo cardInfo = (CardInfo) payChooser;
                    if (cardInfo.isUsable()) {
                        // Choosing the card that is already selected (same bankQuickPayId) skips
                        // the amount request; in both branches supportCombinedPay ends up false,
                        // directly here or after a successful request below.
                        if (KLPayData.payMethod instanceof CardInfo && cardInfo.getBankQuickPayId().equals(((CardInfo) KLPayData.payMethod).getBankQuickPayId())) {
                            if (getActivity() instanceof KLPayActivity) {
                                if (KLPayData.supportCombinedPay) {
                                    KLPayData.supportCombinedPay = false;
                                }
                                ((KLPayActivity) getActivity()).onPayMethodChanged();
                            }
                        } else
                            queryDiscountWithPayMethod(payChooser, false, new Runnable() {
                                @Override
                                public void run() {
                                    if (KLPayData.supportCombinedPay) {
                                        KLPayData.supportCombinedPay = false;
                                    }
                                }
                            });
                    }

                } else if (payChooser instanceof AddCard || payChooser instanceof Market) {
                    if (payChooser instanceof AddCard)
                        trackData("addNewCard");
                    else if (payChooser instanceof Market)
                        trackData("checkMarketingInfo");


                    // With combined pay in use, add-card and market rows open the add-card flow,
                    // and its callback passes every result to restartPayAfterAddCard.
                    if (KLPayData.useCombinedPay) {
                        JSONObject json = ControllerJsonBuilder.getAddCardCtrlJson(true, null, getString(R.string.klpsdk_combine_addcard_hint, KLPayData.combinedQuickPayAmount.toString()));
                        LogicUtil.jsonPut(json, "bizType", BizType.BIZ_ADD_CARD.getEpayNetReqVal(false));
                        ControllerRouter.route("card", getContext(), json, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                restartPayAfterAddCard(result);
                            }
                        });
                    } else {
                        // PayChooserImpl.INSTANCE is passed as a marker, so the success handler
                        // opens CardPayActivity instead of changing KLPayData.payMethod.
                        queryDiscountWithPayMethod(PayChooserImpl.INSTANCE, false, null);
                    }
                }
            }
        }
    }

    // 添加卡后调用此方法，重新走支付流程
    private void restartPayAfterAddCard(ControllerResult result) {
        // quickPayId stays null when the card flow returned no otherParams; the pay controller
        // carries it across the restart of KLPayActivity.
        String quickPayId = result.otherParams != null ? result.otherParams.optString("quickPayId") : null;
        KLPayController payController = (KLPayController) ControllerRouter.getController("pay");
        if (payController != null) {
            payController.quickPayId = quickPayId;
        }
        KLPayActivity.restart(getContext());
    }

    /**
     * 添加提升免密支付额度的入口到列表头部
     */
    private void addPromoteLimitFooter(ListView listView) {

        //在添加入口时先移除可能存在的旧的入口
        removePromoteLimitFooter(listView);
        // No header is shown when the response, its promoteLimitDto or its code is missing.
        if (KLPayData.payMethodResponse == null || KLPayData.payMethodResponse.promoteLimitDto == null || KLPayData.payMethodResponse.promoteLimitDto.code == null) {
            return;
        }

        PromoteLimitDto promoteLimitDto = KLPayData.payMethodResponse.promoteLimitDto;
        // The codes FACE_PROMOTE_LIMIT and FACE_PROMOTE_AUDITING also hide the header; any other
        // code shows it.
        if ("FACE_PROMOTE_LIMIT".equals(promoteLimitDto.code) || "FACE_PROMOTE_AUDITING".equals(promoteLimitDto.code))
            return;
            TextView tv = new TextView(getContext());
            tv.setBackgroundColor(Color.parseColor("#f5f5f5"));
            // Example: at density 3, 15dp is 45px, so the horizontal padding is 45px and the
            // vertical padding is 45 / 2 = 22px by integer division.
            int mPadding = UiUtil.dp2px(getContext(), 15);

            tv.setText(promoteLimitDto.title);
            tv.setTag(TAG_PROMPTLIMIT);
            tv.setPadding(mPadding, mPadding / 2, mPadding, mPadding / 2);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.klpbase_icon_small_next, 0);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setTextColor(Color.parseColor("#666666"));
            // promoteLimitDto becomes the header's data item, and the header is selectable only
            // for FACE_PROMOTE_CAN.
            listView.addHeaderView(tv, promoteLimitDto, "FACE_PROMOTE_CAN".equals(promoteLimitDto.code));

            // Kept so that the next call removes this header before adding a new one, which leaves
            // at most one header on the list.
            tvPromoteLimitFooter = tv;
    }

    private void removePromoteLimitFooter(ListView listView) {
        if (tvPromoteLimitFooter != null) {
            listView.removeHeaderView(tvPromoteLimitFooter);
            tvPromoteLimitFooter = null;
        }
    }

    /**
     * Requests the payable amount for payMethod, adding cardId for a card; isCombinePay ends up
     * true when the caller asks for it or when combined pay is already in use.
     */
    void queryDiscountWithPayMethod(IPayChooser payMethod, boolean isCombinePay, Runnable runnable) {
        JSONObject paramsJson = new JsonBuilder().build();
        if (payMethod instanceof CardInfo) {
            LogicUtil.jsonPut(paramsJson, "cardId", ((CardInfo) payMethod).getBankQuickPayId());
        }

        if (isCombinePay)
            isCombinePay = true;
        else
            isCombinePay = KLPayData.useCombinedPay;

        Train.get(new GetPayAmountTicket(PayMethodResponse.class, paramsJson, payMethod, isCombinePay)).of(this).exe(new IReceiver() {
            @Override
            protected void success(Object data) {
                // The runnable runs only on success and before the new data is stored, so any flag
                // it sets is in place when onPayMethodChanged or CardPayActivity reads KLPayData.
                if (runnable != null) {
                    runnable.run();
                }
                PayMethodResponse payMethodResponse = (PayMethodResponse) data;
                KLPayData.payMethodResponse.amount = payMethodResponse.amount;
                KLPayData.selectedPromotion = payMethodResponse.getSelectedPromotion();
                PayMethodResponse.processOrderAmount(payMethodResponse);
                // For the PayChooserImpl marker, CardPayActivity is launched on the UI thread
                // after a 200 ms delay and KLPayData.payMethod is left unchanged.
                if (payMethod instanceof PayChooserImpl) {

                    UIDispatcher.runOnUiThread(null, new Runnable() {
                        @Override
                        public void run() {
                            CardPayActivity.launchForPay(getActivity(), true);
                        }
                    }, 200);

                } else {
                    KLPayData.payMethod = payMethod;
                    ((KLPayActivity) getActivity()).onPayMethodChanged();
                }
            }

            @Override
            protected boolean fall(final NewBaseResponse body, OtherCase otherCase) {
                // On failure, retdesc is shown as a toast before the default failure handling
                // runs.
                ToastUtil.show(getActivity(), body.retdesc);
                return super.fall(body, otherCase);
            }
        });
    }

    @Override
    protected Config.Builder getConfigBuilder() {
        // Uses the layout that holds lvPayMethods, shown non-full-screen.
        return super.getConfigBuilder().setFullScreen(false).setLayoutId(R.layout.klpsdk_frag_paychooser);
    }

    private void goBackToVerifyFragment() {
        KLPayActivity payActivity = (KLPayActivity) getActivity();
        // Shows whichever fragment fingerOutWhereToGo picks; the cast requires the host to be
        // KLPayActivity.
        payActivity.showFragment(payActivity.fingerOutWhereToGo());
    }

    private boolean isInChooseCombinePayPage() {
        // True when combined pay is supported but not yet chosen; in that mode balance taps build
        // a balance-plus-card combination and the page is closeable.
        return KLPayData.supportCombinedPay && !KLPayData.useCombinedPay;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onBackPressed() {
        // Back is always consumed; on a closeable page it does nothing, so only the close icon
        // leaves that page.
        if (!isInChooseCombinePayPage() && getFragmentCount() > 0) {
            trackData("backButtonClicked");
            goBackToVerifyFragment();
        }
        return true;
    }

    protected void trackData(String action, String... customParams) {
        Map<String, String> map = new HashMap<>();
        // Each event carries isNewUser from KLPayData, under category pay and page payMethod.
        map.put("isNewUser", KLPayData.resolvePayMethodForDATracker());
        DATrackUtil.trackEvent(action, "pay", "payMethod", map);
    }

}
