/*
 * Collects a long-form payment password and passes its hash to the shared risk-verification step.
 * initViews binds the password field and confirm button, and links the button to the field through
 * EditBindButtonUtil. onViewCreated sets the title, starts watching the keyboard and opens the
 * soft input. A click wraps the MD5 digest in a JSON challenge and calls onVerifyRisk. The
 * keyboard listener resizes the content root while the view lives and is released in
 * onDestroyView.
 */
package com.netease.epay.sdk.klvc.risk.ui;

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
import com.netease.epay.sdk.base_kl.util.WalletAcknowledgeUtil;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class LongRiskPwdFragment extends RiskBaseFragment implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    public static final String TAG = "LongRiskFragment";

    private EditText etLongPwd;
    private KeyboardChangeListener keyboardChangeListener;


    public static LongRiskPwdFragment newInstance() {
        return new LongRiskPwdFragment();
    }

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder().setFullScreen(false).setLayoutId(R.layout.klpbase_frag_base_long);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle("请输入示例支付密码");
        // The listener watches the host activity's window, so this needs the fragment to be
        // attached.
        keyboardChangeListener = new KeyboardChangeListener(getActivity().getWindow());
        keyboardChangeListener.setKeyBoardListener(this);
        // Relies on etLongPwd having already been assigned by initViews.
        LogicUtil.showSoftInput(etLongPwd);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        etLongPwd = view.findViewById(R.id.et_token);
        etLongPwd.requestFocus();
        WalletAcknowledgeUtil.walletAcknowledgeLogic(getActivity(), view);
        Button btn = view.findViewById(R.id.btn_riskverify_token_c);
        btn.setOnClickListener(this);
        new EditBindButtonUtil(btn).addEditText(etLongPwd);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        JSONObject content = new JSONObject();
        try {
            JSONObject challengeInfo = new JSONObject();
            // Only the MD5 digest of the typed text is sent, never the raw password.
            challengeInfo.putOpt("payPassword", DigestUtil.getMD5(etLongPwd.getText().toString()));
            content.put("challengeInfo", challengeInfo);
            // This screen always reports isEnterAssistPwd as false.
            content.put("isEnterAssistPwd", false);
            onVerifyRisk(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The keyboard height is not used; only visibility matters. A 483 dp minimum is about 966
        // px at density 2.
        if (isShow) {
            //键盘显示,不要限制高度
            contentRoot.setMinimumHeight(0);
        } else {
            //键盘隐藏，最小高度为483dp
            contentRoot.setMinimumHeight(UiUtil.dp2px(getContext(), 483));
        }
    }


    @Override
    public void onDestroyView() {
        // A null check covers a view destroyed before onViewCreated assigned the listener; release
        // happens before super tears down the view.
        if (keyboardChangeListener != null) {
            keyboardChangeListener.destroy();
        }
        super.onDestroyView();
    }
}
