/*
 * Handles the result of a request that sets a short payment password, reporting each outcome
 * through the subclass's goNextStep. On success it records a data point, sets the global
 * short-password flag and continues with true. On failure it records a data point and checks the
 * return code. Two codes show a message dialog whose reset button routes to the "setPwd"
 * controller, and that flow's result is passed to goNextStep. Any other code continues with false
 * at once.
 */
package com.netease.epay.sdk.together;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.transport.R;

import org.json.JSONObject;

public abstract class SetPwdNetCallBack extends NetCallback<Object> {
    /**
     * Kept from construction because parseFailureBySelf receives no activity. It supplies the
     * reset label, hosts the dialog and is the context for the setPwd route.
     */
    FragmentActivity activity;

    /**
     * Values for the "state" attribute of data points: "1" goes with retcode 062026, "2" with
     * 062027.
     */
    private static final String STATE_BIRTH = "1";
    private static final String STATE_PHONE = "2";

    public SetPwdNetCallBack(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(FragmentActivity activity, Object rawData) {
        //getSetShortPasswordResult
        DataCollect.append(new SdkDataPointWrapper()
                .category(CATEGORY_SET_SHORT)
                .label(GET_SET_PWD_RESULT)
                .eventId(GET_SET_PWD_RESULT)
                .appendAttrs("result", "success")
                .appendAttrs("state", STATE_BIRTH)
                .appendAttrs("bizType", "0")
                .build());
        // Set before goNextStep so code run by the next step already sees that a short password
        // exists.
        BaseData.hasShortPwd = true;
        goNextStep(true);
    }

    @Override
    public boolean parseFailureBySelf(NewBaseResponse response) {
        DataCollect.append(new SdkDataPointWrapper()
                .category(CATEGORY_SET_SHORT)
                .label(GET_SET_PWD_RESULT)
                .eventId(GET_SET_PWD_RESULT)
                .appendAttrs("result", "fail")
                .appendAttrs("resultdesc", response.toString())
                .appendAttrs("state", STATE_BIRTH)
                .appendAttrs("bizType", "0")
                .build());
        // Only these two return codes get the retry dialog. A null state means the failure ends
        // the flow right away.
        final String state;
        if ("062026".equals(response.retcode)) {
            state = STATE_BIRTH;
        } else if ("062027".equals(response.retcode)) {
            state = STATE_PHONE;
        } else {
            state = null;
        }
        if (state != null) {
            // The dialog shows the server's code and description, with a reset button. Its
            // callback runs the reset flow below.
            OnlyMessageFragment msgFrag = OnlyMessageFragment.newInstance(response.retcode, response.retdesc, activity.getString(R.string.epaysdk_reset), new OnlyMessageFragment.IOnlyMessageCallback() {
                @Override
                public void callback(String code, String msg) {
                    DataCollect.append(new SdkDataPointWrapper()
                            .category(CATEGORY_SET_SHORT)
                            .label(LABEL_PAY_PASS_VERIFY_FAIL_POP)
                            .eventId(EVENT_ID_SET_AGAIN_CLICK)
                            .appendAttrs("state", state)
                            .build());
                    // Both flags are false, so the routed setPwd flow is started without asking
                    // for the old password and not as a forgotten-password case.
                    JSONObject data = new JSONObject();
                    LogicUtil.jsonPut(data, "isNeedPsw", false);
                    LogicUtil.jsonPut(data, "isForgetPwd", false);
                    ControllerRouter.route("setPwd", activity, data, new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult res) {
                            // A null controller result counts as failure, so goNextStep still gets
                            // called with false.
                            boolean isSuccess = false;
                            if (res != null) {
                                isSuccess = res.isSuccess;
                            }
                            goNextStep(isSuccess);
                        }
                    });
                }
            });
            LogicUtil.showFragmentInActivity(msgFrag, activity);
        } else {
            goNextStep(false);
        }
        // Every branch returns true, so the failure is always reported as handled by this
        // callback.
        return true;
    }

    public abstract void goNextStep(boolean isSuccess);

    private static final String CATEGORY_SET_SHORT = "setShortPassword";
    private static final String LABEL_PAY_PASS_VERIFY_FAIL_POP = "payPassVerifyFailPop";
    private static final String GET_SET_PWD_RESULT = "getSetShortPasswordResult";

    private static final String EVENT_ID_SET_AGAIN_CLICK = "setAgainClick";
}
