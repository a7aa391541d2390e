package com.netease.epay.sdk.klvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.klvc.risk.ui.KLRiskActivity;
import com.netease.epay.sdk.klvc.setpwd.SetPwdActivity;
import com.netease.epay.sdk.klvc.verify.VerifyShortPwdActivity;
import com.netease.epay.sdk.klvc.verify.VerifyTransparentActivity;
import com.netease.epay.sdk.quanoto.ctrl.CtrlManifest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallet's password and SMS code pages, reached through the SDK's routes; there is no server. */
@RunWith(RobolectricTestRunner.class)
public class KlvcPasswordScreensTest {

    private FragmentActivity host;
    private final List<String> results = new ArrayList<>();
    private final List<JSONObject> params = new ArrayList<>();
    private final ControllerCallback recorder = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            results.add(result.code);
            params.add(result.otherParams);
        }
    };

    @Before
    public void setUp() {
        ControllerRouter.clearAllControllers();
        CoreData.ctrlManifest = CtrlManifest.getQuanotoCtrlList();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void type(View keyboard, String digits) {
        ViewGroup keys = (ViewGroup) keyboard;
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = (Button) keys.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    @Test
    public void rejectedPasswordIsClearedAndLeavingReportsUserAbort() throws Exception {
        ControllerRouter.route("verifyPwd", host,
                ControllerJsonBuilder.getVerifyPwdJsonQuanoto(1, false, null, null, "validate_pwd.htm"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyShortPwdActivity.class.getName(), intent.getComponent().getClassName());

        VerifyShortPwdActivity page = Robolectric.buildActivity(VerifyShortPwdActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.klpsdk_pls_input_pwd_check_id),
                ((TextView) page.findViewById(R.id.tv_actvresetpwd_top_guide_x)).getText().toString());
        EditText password = (EditText) page.findViewById(R.id.et_setshorty_pwd);
        type(page.findViewById(R.id.keyboard), "12345");
        assertEquals("12345", password.getText().toString());
        type(page.findViewById(R.id.keyboard), "6");
        shadowOf(Looper.getMainLooper()).idle();

        // the sixth digit sends the password; no server accepts it, so the box is emptied for a retry
        assertEquals("", password.getText().toString());
        assertTrue(results.isEmpty());

        page.back(null);
        assertTrue(page.isFinishing());
        assertEquals("[-100]", results.toString());
    }

    @Test
    public void newPasswordMustBeTypedTwiceAlikeAndReachesTheCallerEncoded() throws Exception {
        ControllerRouter.route("setPwd", host, ControllerJsonBuilder.getSetPwdJson(false, false), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), intent.getComponent().getClassName());

        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
        TextView tip = (TextView) page.findViewById(R.id.tv_actvresetpwd_top_guide_x);
        View keyboard = page.findViewById(R.id.keyboard);
        assertEquals(page.getString(R.string.klpsdk_psw_set_tips_1), tip.getText().toString());

        type(keyboard, "135790");
        assertEquals(page.getString(R.string.klpsdk_psw_set_tips_2), tip.getText().toString());
        type(keyboard, "135791");
        // a different confirmation starts over on the first page, with the mismatch shown
        assertEquals(page.getString(R.string.klpsdk_psw_set_tips_1), tip.getText().toString());
        TextView error = (TextView) page.findViewById(R.id.tvErrorTip);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("两次密码输入不一致", error.getText().toString());
        assertTrue(results.isEmpty());

        type(keyboard, "135790");
        type(keyboard, "135790");
        assertEquals("[000000]", results.toString());
        String psw = params.get(0).getString("psw");
        assertFalse(psw.isEmpty());
        assertFalse(psw.contains("135790"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void smsPageAsksForACodeAtOnceAndOffersAnotherWhenSendingFails() throws Exception {
        ControllerRouter.route("verifySms", host, new JSONObject("{\"verifyPhone\":\"138****0000\"}"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyTransparentActivity.class.getName(), intent.getComponent().getClassName());

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView hint = (TextView) page.findViewById(R.id.tvPhone);
        assertEquals(page.getString(R.string.klpsdk_vcode_will_wend2_) + "138****0000", hint.getText().toString());
        TextView resend = (TextView) page.findViewById(R.id.tvCountDown);
        assertTrue(resend.isEnabled());
        Button next = (Button) page.findViewById(R.id.btn_riskverify_token_c);
        assertFalse(next.isEnabled());
        type(page.findViewById(R.id.keyboard), "2468");
        assertTrue(next.isEnabled());
    }

    @Test
    public void halfPageShortPasswordIsClearedForRetryWhenNotAccepted() throws Exception {
        ControllerRouter.route("verifyPwd", host,
                ControllerJsonBuilder.getVerifyPwdJsonQuanoto(1, true, null, null, "validate_pwd.htm"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("verifyType", 0));

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText password = (EditText) page.findViewById(R.id.etPwd);
        type(page.findViewById(R.id.keyboard), "246801");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", password.getText().toString());
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void halfPageWithLongPasswordShowsItsInput() throws Exception {
        ControllerRouter.route("verifyPwd", host,
                ControllerJsonBuilder.getVerifyPwdJsonQuanoto(2, true, null, null, "validate_pwd.htm"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = (EditText) page.findViewById(R.id.et_token);
        Button next = (Button) page.findViewById(R.id.btn_riskverify_token_c);
        assertFalse(next.isEnabled());
        input.setText("abc123");
        assertTrue(next.isEnabled());
    }

    @Test
    public void riskCheckTakesThePasswordAndLeavingItEndsTheHeldRequest() throws Exception {
        ControllerRouter.route("risk", host, ControllerJsonBuilder.getRiskJson(new JSONObject("{\"orderId\":\"o-1\"}"),
                new NewBaseResponse("050003", "需要验证"), null), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(KLRiskActivity.class.getName(), intent.getComponent().getClassName());

        KLRiskActivity page = Robolectric.buildActivity(KLRiskActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) page.findViewById(R.id.et_token);
        Button next = (Button) page.findViewById(R.id.btn_riskverify_token_c);
        assertFalse(next.isEnabled());
        input.setText("abc123");
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no server passes the check: the page stays for another try
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        assertEquals("[USER_ABORT]", results.toString());
        assertTrue(page.isFinishing());
    }
}
