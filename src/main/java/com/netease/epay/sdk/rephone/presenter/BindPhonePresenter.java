/*
 * Runs the precheck that lists the verification methods allowed for changing the protected phone.
 * queryPrecheck posts the modifyProtectPhone business type and, on success, opens the
 * method-choice screen with the returned list. The server code 090070 is handled here instead: the
 * entrance screen exits with that code and message.
 */
package com.netease.epay.sdk.rephone.presenter;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.klvc.rephone.model.QueryBizPrecheck;
import com.netease.epay.sdk.rephone.ui.ChangePhoneActivity;
import com.netease.epay.sdk.rephone.ui.ChangePhoneEntranceActivity;

import org.json.JSONObject;

public class BindPhonePresenter extends PaySchemaRedirect<ChangePhoneEntranceActivity> {

    @Keep
    public BindPhonePresenter(ChangePhoneEntranceActivity activity) {
        super(activity);
    }

    @Override
    boolean isValidArgs(String... args) {
        // Always true because the request needs no caller input; buildParams ignores the arguments
        // as well.
        return true;
    }

    @Override
    JSONObject buildParams(String... args) {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "businessType", "modifyProtectPhone");
        return params;
    }

    public void queryPrecheck(String... args) {
        request("query_biz_precheck_list.htm", buildParams(args), new NetCallback<QueryBizPrecheck>() {
            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                if (response != null && TextUtils.equals("090070", response.retcode)) {
                    view.exit(response.retcode, response.retdesc);
                    // Returning true marks the failure as handled, so the default failure handling
                    // does not also run.
                    return true;
                }
                return super.parseFailureBySelf(response);
            }

            @Override
            public void success(FragmentActivity activity, QueryBizPrecheck result) {
                openChangePhone(result);
            }
        });
    }

    private void openChangePhone(QueryBizPrecheck result) {
        // A null or invalid result opens nothing, leaving the user on the entrance screen.
        if (result != null && result.validate()) {
            ChangePhoneActivity.start(view, result.preCheckList);
        }
    }
}
