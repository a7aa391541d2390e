/*
 * Short-password check inside the fragment flow. A numeric keyboard fills a grid password view,
 * and on a successful entry the password is encoded with the top bus. If url_choose is
 * "validate_pwd.htm" it goes to that endpoint with its own listener; otherwise it is sent as
 * shortPwdValidItem through the base verify request. Both success paths end in exit, which
 * finishes the host activity and forwards the event to the "verifyPwd" controller.
 */
package com.netease.epay.sdk.klvc.verify;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base.view.gridpwd.OnPasswordChangedListener;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class VerifyShortPwdFragment extends BaseVerifyFragment {

    private KLNumKeyboardLayout keyboardLayout;
    private GridPasswordView passwordView;

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder().setLayoutId(R.layout.klpsdk_frag_verify_shortpwd_for_verify);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        root.setBackgroundColor(getResources().getColor(R.color.epaysdk_common_bg_quanoto));
        titleBar.setTitle(getString(R.string.klpsdk_verify_pwd));
        passwordView = (GridPasswordView) root.findViewById(R.id.etPwd);
        keyboardLayout = (KLNumKeyboardLayout) root.findViewById(R.id.keyboard);

        root.findViewById(R.id.tvForgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // The reset result is ignored here.
                ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false, 1), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {

                    }
                });
            }
        });

        keyboardLayout.bindInput(passwordView);
        passwordView.setOnPasswordChangedListener(changedListener);

    }

    @Override
    protected void exit(BaseEvent baseEvent) {
        // Finishes the activity before notifying the controller, skipping the finish when it is
        // already finishing or detached. Without a registered controller the event is dropped.
        if(getActivity()!=null&&!getActivity().isFinishing()){
            getActivity().finish();
        }
        VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
        if (controller != null) {
            controller.deal(baseEvent);
        }
    }


    OnPasswordChangedListener changedListener = new EpaySdkPasswordChangedListener() {
        @Override
        public void onPwdChanged(boolean success, String password) {
            if (success) {
                // url_choose comes from the verify_url_choose argument. Any other value, including
                // null, takes the security_validate path, where verify adds uuid.
                if ("validate_pwd.htm".equals(url_choose)) {
                    sdkVerifyPwdUrl(password);
                } else {
                    JSONObject jsonData = new JsonBuilder().addBizType().build();
                    JSONObject validcation = new JSONObject();
                    LogicUtil.jsonPut(validcation, "validContent", DigestUtil.encode(password, ControllerRouter.getTopBus()));
                    LogicUtil.jsonPut(jsonData, "shortPwdValidItem", validcation);

                    verify(jsonData);
                }
                // The grid is cleared right after the request starts, not when the response
                // arrives, so it is empty while the request runs.
                passwordView.clearPassword();
            }
        }
    };


    /**
     * Unlike the base listener, this one puts the host activity into the success event.
     */
    protected NetCallback<Object> validatePasswordUrlListener = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity activity, Object dataJson) {
            BaseEvent event = new BaseEvent("000000", null, VerifyShortPwdFragment.this.getActivity());

            exit(event);
        }
    };

    private void sdkVerifyPwdUrl(String shortPwd) {
        JSONObject jsonData = new JsonBuilder().build();
        // The body holds only password, with no biz type or uuid, unlike the verify path.
        LogicUtil.jsonPut(jsonData, "password", DigestUtil.encode(shortPwd, ControllerRouter.getTopBus()));
        HttpClient.startRequest("validate_pwd.htm", jsonData, false, getActivity(), validatePasswordUrlListener);
    }
}
