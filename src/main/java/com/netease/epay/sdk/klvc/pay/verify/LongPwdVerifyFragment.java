/*
 * Verifies a payment with a typed long password. Tapping pay disables the button and sends the MD5
 * digest of the password, with fixed challenge fields, to onVerifySuccess. onPayFinished
 * re-enables the button once the result comes back. The forgot-password link routes to the
 * "resetPwd" controller and restarts KLPayActivity on success. A keyboard listener resizes the
 * content area as the soft keyboard shows and hides.
 */
package com.netease.epay.sdk.klvc.pay.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base_kl.util.KeyboardChangeListener;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.VerifyBaseFragment;

import org.json.JSONObject;

public class LongPwdVerifyFragment extends VerifyBaseFragment implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private Button btnPay;
    private EditText etPwd;
    private KeyboardChangeListener keyboardChangeListener;

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder()
                .setLayoutId(R.layout.klpsdk_frag_verify_longpwd);
    }

    @Override
    public void clean() {
        // Empties the typed password so the next attempt starts blank.
        etPwd.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnPay = view.findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);

        etPwd = view.findViewById(R.id.etPwd);
        // The pay button is handed to EditBindButtonUtil together with the password field.
        EditBindButtonUtil util = new EditBindButtonUtil(btnPay);
        util.addEditText(etPwd);

        view.findViewById(R.id.tvForgetPwd).setOnClickListener(this);

        // Listens on the activity window and is released again in onDestroyView.
        keyboardChangeListener = new KeyboardChangeListener(getActivity().getWindow());
        keyboardChangeListener.setKeyBoardListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated did not reach the listener's creation.
        if(keyboardChangeListener != null){
            keyboardChangeListener.destroy();
        }
    }

    @Override
    protected void onPayFinished(boolean isSuccess, Boolean isNeedAutoRetry) {
        super.onPayFinished(isSuccess, isNeedAutoRetry);
        btnPay.setEnabled(true);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btnPay) {
            String pwd = etPwd.getText().toString();
            // Disabled before submitting so a second tap cannot send again; only onPayFinished
            // turns it back on.
            btnPay.setEnabled(false);
            JSONObject params = new JSONObject();
            LogicUtil.jsonPut(params, "challengeType", "paypwd");
            // Only the MD5 digest of the password is sent, and hasShortPwd false marks it as a
            // long password.
            LogicUtil.jsonPut(params, "payPwd", DigestUtil.getMD5(pwd));
            LogicUtil.jsonPut(params, "hasShortPwd", false);
            LogicUtil.jsonPut(params, "bizType", "order");
            onVerifySuccess(params);
        } else if (v.getId() == R.id.tvForgetPwd) {
            // Routes with getResetPwdJson(false, 1). If the reset does not succeed, the screen
            // stays as it is.
            ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false, 1), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    if (result.isSuccess) {
                        KLPayActivity.restart(getActivity());
                    }
                }
            });
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // With the keyboard up, the minimum height drops to 0 so the area can shrink. When the
        // keyboard hides, it is restored to 483dp converted to pixels.
        if(isShow){
            getView().findViewById(R.id.flContent).setMinimumHeight(0);
        } else {
            getView().findViewById(R.id.flContent).setMinimumHeight(UiUtil.dp2px(getContext(), 483));
        }
    }
}
