/*
 * Runs the entry step of the phone change: it asks the server which verification methods the user
 * may use and, when the answer is usable, opens the method-choice screen with that list. A retcode
 * of 090070 shows the customer-service dialog instead of failing at once. Other unhandled failures
 * and an invalid answer both end the flow through the entrance screen's deal, which reports to the
 * controller and closes the screen.
 */
package com.netease.epay.sdk.klvc.rephone.presenter;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.rephone.model.QueryBizPrecheck;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneActivity;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneEntranceActivity;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class BindPhonePresenter extends AbsPresenter<ChangePhoneEntranceActivity> {
    @Keep
    public BindPhonePresenter(ChangePhoneEntranceActivity activity) {
        super(activity);
    }

    @Override
    boolean validateParam(String... params) {
        // The request needs no caller input, so every call is accepted.
        return true;
    }


    @Override
    JSONObject extractParam(String... param) {
        JSONObject object = new JsonBuilder().build();
        // The body only names the business; param is not read.
        LogicUtil.jsonPut(object, "businessType", "modifyProtectPhone");

        return object;
    }



    @Override
    public void startOperation(String... param) {
        httpRequest("query_biz_precheck_list.htm", extractParam(param), new NetCallback<QueryBizPrecheck>(){

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                boolean handled = false;
                // Returning true marks the failure as handled here, so the dialog's buttons decide
                // how the flow ends.
                if (response != null && TextUtils.equals("090070", response.retcode)){
                    BindPhonePresenter.this.activity.showCustomerServiceDialog("放弃", response);
                    handled = true;
                } else {
                    handled = super.parseFailureBySelf(response);
                }

                return handled;
            }

                @Override
                public void success(FragmentActivity activity, QueryBizPrecheck model) {
                    onPreCheckSuccess(model);
                }


                @Override
                public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                    super.onUnhandledFail(activity, response);
                    // Runs after the default handling, reporting the server's code and text and
                    // closing the entrance screen.
                    BindPhonePresenter.this.activity.deal(response.retcode, response.retdesc);
                }
            });
    }




    private void onPreCheckSuccess(QueryBizPrecheck preCheck){
        // A null answer, or one that fails validate, counts as a server error rather than opening
        // an empty choice screen.
        if (preCheck == null || !preCheck.validate()){
            activity.failedOnInvalidateProcess(ErrorCode.CUSTOM_CODE.SERVER_ERROR);
        } else {
            ChangePhoneActivity.start(activity, preCheck.preCheckList);
        }
    }
}
