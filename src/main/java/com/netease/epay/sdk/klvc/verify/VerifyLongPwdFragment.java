/*
 * Verifies a typed long password. Tapping next sends the MD5 of the field's text under
 * pwdValidItem.validContent, with the biz type, through the base verify request. exit then
 * finishes the host activity and hands the event to the controller registered as "verifyPwd". A
 * forgot-password link routes to the reset flow. Keyboard show and hide change the content's
 * minimum height.
 */
package com.netease.epay.sdk.klvc.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.simpleimpl.SimpleTextWatcher;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.util.KeyboardChangeListener;
import com.netease.epay.sdk.base_kl.util.WalletAcknowledgeUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class VerifyLongPwdFragment extends BaseVerifyFragment implements KeyboardChangeListener.KeyBoardListener {

    private EditText edtPwd;
    /**
     * Shows the clean-up icon as the right drawable while the field has text and clears it
     * (resource 0) when empty. The null check covers changes before edtPwd is assigned.
     */
    TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edtPwd != null) {
                edtPwd.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(s) ? 0 : R.drawable.epaysdk_icon_cleanup, 0);
            }
        }
    };

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder().setLayoutId(R.layout.klpsdk_frag_verify_long);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        root.setBackgroundColor(getResources().getColor(R.color.epaysdk_common_bg_quanoto));
        titleBar.setTitle(getString(R.string.klpsdk_verify_pwd));
        edtPwd = (EditText) root.findViewById(R.id.et_token);
        edtPwd.addTextChangedListener(watcher);

        root.findViewById(R.id.tvForgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // The reset result is ignored; nothing on this screen reacts to it.
                ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false, 1), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {

                    }
                });
            }
        });

        Button btnNext = (Button) root.findViewById(R.id.btn_riskverify_token_c);
        new EditBindButtonUtil(btnNext).addEditText(edtPwd);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // The entered text is never sent as is, only its MD5. The body ends up as the
                // biz-type fields plus pwdValidItem {validContent: <MD5>}, and verify then adds
                // uuid when one was passed in.
                String edtContent = DigestUtil.getMD5(edtPwd.getText().toString());
                JSONObject jsonData = new JsonBuilder().addBizType().build();
                JSONObject validcation = new JSONObject();
                LogicUtil.jsonPut(validcation, "validContent", edtContent);
                LogicUtil.jsonPut(jsonData, "pwdValidItem", validcation);

                verify(jsonData);
            }
        });

        WalletAcknowledgeUtil.walletAcknowledgeLogic(getActivity(), root);
        // Opens the soft keyboard on the password field once the view is built.
        LogicUtil.showSoftInput(edtPwd);
    }

    @Override
    protected void exit(BaseEvent event) {
        // The activity is finished first, unless it is already finishing or detached. The event
        // then goes to the "verifyPwd" controller, and is dropped if none is registered.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
        if (controller != null) {
            controller.deal(event);
        }

    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // While the keyboard is shown, the minimum height is cleared so the content can shrink.
        // When it hides, the half-screen dimension is restored.
        if (isShow) {
            contentRoot.setMinimumHeight(0);
        } else {
            contentRoot.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.klpbase_halfscreen_heidht));
        }
    }

}
