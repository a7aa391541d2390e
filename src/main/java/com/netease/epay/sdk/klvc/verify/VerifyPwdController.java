/*
 * Reads page options from the info JSON and, in start, picks the verification screen. pwdType 1
 * with isHalfPage false opens the full-page short-password activity. pwdType 1 otherwise uses
 * VerifyTransparentActivity mode 2, and any other type uses mode 3. deal runs the base handling,
 * then exits.
 */
package com.netease.epay.sdk.klvc.verify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;

import org.json.JSONObject;

public class VerifyPwdController extends BaseController {
    private String pageTitle;
    private String pageTips;
    private String uuid;
    private int verifyType;
    private String url_choose;
    private boolean isHalfPage = true;
    private boolean needForgetPwd = true;


    @Keep
    public VerifyPwdController(JSONObject info, ControllerCallback callback) {
        super(info, callback);
        // With null info every field keeps its Java default. verifyType is then 0, so start takes
        // the mode-3 branch, while isHalfPage and needForgetPwd stay true.
        if (info == null) {
            return;
        }
        pageTitle = info.optString("pageTitle");
        pageTips = info.optString("pageTips");
        uuid = info.optString("uuid");
        isHalfPage = info.optBoolean("isHalfPage", true);
        // A missing pwdType defaults to 1, unlike the null-info case.
        verifyType = info.optInt("pwdType", 1);
        url_choose = info.optString("verify_url_choose");
        needForgetPwd = info.optBoolean("needForgetPwd", true);
    }

    @Override
    public void start(Context context) {
        super.start(context);

        Bundle args = new Bundle();
        // Same key that BaseVerifyFragment reads into url_choose.
        args.putString("verify_url_choose", url_choose);
        args.putBoolean("needForgetPwd", needForgetPwd);
        args.putString("pageTips", pageTips);
        if (verifyType == 1) {
            if (isHalfPage) {
                // uuid is passed only on the transparent paths; pageTitle only on the full-page
                // path.
                VerifyTransparentActivity.start(context, 2, uuid, "verifyPwd", args);
            } else {
                VerifyShortPwdActivity.startActivity(context, pageTitle, args);
            }
        } else {
            VerifyTransparentActivity.start(context, 3, uuid, "verifyPwd", args);
        }
    }

    @Override
    public void deal(BaseEvent baseEvent) {
        super.deal(baseEvent);
        exit(baseEvent);
    }

}
