/*
 * A new short password is typed twice: the first full entry is held in checkUtil, and the second
 * is compared with it. A match is encoded with the top business's factor and handed to the
 * "setPwd" controller as a SetShortEvent. A mismatch sends the user back to the first round.
 * Cancelling hands over null, which that controller reports as a user exit. The fields are set in
 * onCreateView, so toFirstPage and the listener need onCreateView to have run first.
 */
package com.netease.epay.sdk.psw.setpwd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.setpwd.SetShortEvent;
import com.netease.epay.sdk.klvc.setpwd.SetShortPwdCheckUtil;
import com.netease.epay.sdk.psw.R;

/**
 * The set-password page shown by SetPwdFragmentActivity: the new short password twice, on the
 * wallet's keyboard. A confirmed password goes, encoded, to the running "setPwd" business; leaving
 * the page hands it none.
 */
public class SetPwdFragment extends SdkFragment {

    /**
     * Holds the first entry between the two rounds; toFirstPage clears it, so the next full entry
     * counts as the first again.
     */
    private final SetShortPwdCheckUtil checkUtil = new SetShortPwdCheckUtil();
    private GridPasswordView edtPwd;
    private TextView tvGuide;
    private TextView tvErrorTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.klpsdk_actv_reset_pwd, container, false);
        tvGuide = root.findViewById(R.id.tv_actvresetpwd_top_guide_x);
        tvErrorTip = root.findViewById(R.id.tvErrorTip);
        edtPwd = root.findViewById(R.id.et_setshorty_pwd);
        ((KLNumKeyboardLayout) root.findViewById(R.id.keyboard)).bindInput(edtPwd);
        // Runs only after the three views are found and the keyboard is bound, since it clears the
        // input and sets the guide and error views.
        toFirstPage();
        edtPwd.setOnPasswordChangedListener(new EpaySdkPasswordChangedListener() {
            @Override
            public void onPwdChanged(boolean isFinish, String payNum) {
                // Partial input does nothing; only a full entry moves the flow on.
                if (!isFinish) {
                    return;
                }
                if (checkUtil.isFirst()) {
                    checkUtil.setFirst(payNum);
                    // Emptied so the second round starts blank; the guide then asks for the
                    // password again.
                    edtPwd.clearPassword();
                    tvGuide.setText(R.string.klpsdk_psw_set_tips_2);
                    tvErrorTip.setVisibility(View.INVISIBLE);
                } else if (checkUtil.checkSecondSame(payNum)) {
                    // Only the encoded form leaves this page; the plain digits are never sent on.
                    finishSetPwd(DigestUtil.encode(payNum, ControllerRouter.getTopBus()));
                } else {
                    // A mismatch drops the first entry too. The error is shown after toFirstPage,
                    // because toFirstPage hides it.
                    toFirstPage();
                    tvErrorTip.setVisibility(View.VISIBLE);
                    tvErrorTip.setText("两次密码输入不一致");
                }
            }
        });
        return root;
    }

    private void toFirstPage() {
        checkUtil.clearFirst();
        edtPwd.clearPassword();
        tvGuide.setText(R.string.klpsdk_psw_set_tips_1);
        tvErrorTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Null tells SetShortPwdController that no password was set; it then ends the route with
        // "-100".
        finishSetPwd(null);
    }

    /** Hands the password (null: none set) to the running "setPwd" business, or just closes the page. */
    private void finishSetPwd(String encodedPwd) {
        BaseController controller = ControllerRouter.getController("setPwd");
        // SetShortEvent needs an SdkActivity. With no running "setPwd" controller, or a host of
        // another kind, the page only closes itself.
        if (controller != null && getActivity() instanceof SdkActivity) {
            controller.deal(new SetShortEvent(encodedPwd, (SdkActivity) getActivity()));
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
