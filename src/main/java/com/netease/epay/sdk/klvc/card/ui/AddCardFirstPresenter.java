package com.netease.epay.sdk.klvc.card.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logic of the first add-card page in the pay flow: asks the server which bank and card type the
 * entered number belongs to ("query_card_info.htm") and opens the second page for it. Subclasses
 * change the request's business, the re-sign fields and what happens after the views are bound.
 * Written from its callers (AddCard1Fragment and its subclasses; the tree lacks it).
 */
public class AddCardFirstPresenter {

    protected AddCard1Fragment host;
    /** The card number of the last query; the second page gets it. */
    private String cardNo;

    public AddCardFirstPresenter(AddCard1Fragment host) {
        this.host = host;
    }

    public void initView(boolean isShowNameFirstPage) {
        host.initView();
        afterInitView();
    }

    /** Runs once the page's views are bound. */
    protected void afterInitView() {
    }

    /** The card query's body before the card number: the current business's. */
    protected JSONObject createBaseRequestJson() {
        return new JsonBuilder().addBizType().build();
    }

    /** Adds the re-sign fields to the card query; none here. */
    protected void makeQueryCardInfoRequestByReSign(JSONObject json) {
    }

    public void nextClick(String inputCardNo) {
        if (TextUtils.isEmpty(inputCardNo)) {
            return;
        }
        cardNo = inputCardNo;
        host.setButtonEnable(false);
        JSONObject json = createBaseRequestJson();
        LogicUtil.jsonPut(json, "cardNo", inputCardNo);
        makeQueryCardInfoRequestByReSign(json);
        HttpClient.startRequest("query_card_info.htm", json, false, host.getActivity(), new NetCallback<SupportBanks>() {
            @Override
            public void success(FragmentActivity activity, SupportBanks bank) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("result", "success");
                host.trackData("nextButtonClicked", eventMap);
                boolean isCredit = "credit".equals(bank.cardType);
                String bankDisplayName = bank.bankName == null ? null
                        : bank.bankName + (isCredit ? " 信用卡" : " 储蓄卡");
                goNextPage(isCredit, bank.bankId, bankDisplayName, BaseData.userName);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("result", "fail");
                eventMap.put("resultdesc", response.retdesc);
                host.trackData("nextButtonClicked", eventMap);
                FragmentActivity activity = host.getActivity();
                if (activity instanceof RedirectHandler
                        && ((RedirectHandler) activity).isRedirectOccur(response.retcode)) {
                    ((RedirectHandler) activity).handleRedirect(response.retcode, response.retdesc);
                    return true;
                }
                return super.parseFailureBySelf(response);
            }

            @Override
            public void onResponseArrived() {
                super.onResponseArrived();
                if (host.isAdded()) {
                    host.setButtonEnable(true);
                }
            }
        });
    }

    /** Opens the second page (the card's details) for the card of the last query, on top of this one. */
    public void goNextPage(boolean isCredit, String bankId, String bankDisplayName, String accountName) {
        FragmentManager fm = host.getFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        AddCard2Fragment next = AddCard2Fragment.newInstance(bankDisplayName, isCredit, cardNo, bankId, accountName, null);
        fm.beginTransaction().replace(R.id.fragment_content, next).addToBackStack(null).commitAllowingStateLoss();
    }

    public void destory() {
    }
}
