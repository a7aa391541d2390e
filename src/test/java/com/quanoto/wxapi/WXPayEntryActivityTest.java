/*
 * Drives WXPayEntryActivity with pay responses built the way the WeChat SDK delivers them, and
 * checks what a PayManager created before each test reports through its callback and getPayState.
 * Each response is first sent through MMessageActV2.send and the resulting start intent is read
 * back from the shadow application, so the page gets the same component, extras and token as a
 * real delivery would give it. The cashier is set up in @Before on an activity of its own and
 * unregistered in @After, before the next test builds a new one.
 */
package com.quanoto.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.modules.pay.manager.PayManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's pay answer page: WeChat starts it by its fixed name with the pay response; it hands the
 * result to the waiting cashier (PayManager) on the app bus and closes. WeChat is absent here, so
 * every payment ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Made fresh for each test in openCashier; the test never hands it to the page under test, so
     * any result has to reach it some other way.
     */
    private PayManager cashier;
    /**
     * Last callback seen, as "paid", "failed" or "cancelled"; it stays null when no callback
     * fires, which the no-response test relies on.
     */
    private String outcome;

    @Before
    public void openCashier() {
        // PayManager takes an Activity, so a plain one taken through its full start-up is the page
        // the cashier belongs to.
        Activity paySheet = Robolectric.buildActivity(Activity.class).setup().get();
        cashier = new PayManager(paySheet);
        cashier.setCallback(new PayManager.PayManagerCallback() {
            @Override
            public void onPaySuccess(int payWay) {
                outcome = "paid";
            }

            @Override
            public void onFail() {
                outcome = "failed";
            }

            @Override
            public void onCancel() {
                outcome = "cancelled";
            }
        });
    }

    @After
    public void closeCashier() {
        // Unregistering ends this cashier's listening before the next test registers its own.
        cashier.unregister();
    }

    /** The intent WeChat sends back through the SDK's own channel (MMessageActV2) to <package>.wxapi.WXPayEntryActivity. */
    private static Intent payResponseFromWeChat(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // The error code picks the outcome: ERR_USER_CANCEL leads to onCancel and ERR_COMM to
        // onFail in the tests below.
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Puts the SDK's message token into the bundle, as a message from WeChat carries it.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The fixed name <package>.wxapi.WXPayEntryActivity; the cancel test checks that it
        // resolves to the real class.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // Under Robolectric the start is only recorded, so it is read back next as the intent the
        // page is built with.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        return sent;
    }

    @Test
    public void cancelledPayInWeChatTellsTheCashierUnpaidAndCloses() {
        Intent intent = payResponseFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());

        // setup runs onCreate through onResume, so whatever the page reports while handling the
        // intent is already in outcome when it returns.
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

        assertEquals("cancelled", outcome);
        // A cancel leaves the cashier at PAY_STATE_NOT_PAID, not at failed.
        assertEquals(PayManager.PAY_STATE_NOT_PAID, cashier.getPayState());
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedPayInWeChatIsReportedAsFailed() {
        Intent intent = payResponseFromWeChat(BaseResp.ErrCode.ERR_COMM);

        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

        assertEquals("failed", outcome);
        assertEquals(PayManager.PAY_STATE_FAILED, cashier.getPayState());
        assertTrue(page.isFinishing());
    }

    @Test
    public void openedWithoutAWeChatResponseReportsNothing() {
        // An explicit intent with no SDK extras, so the page has no response to pass on.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);

        Robolectric.buildActivity(WXPayEntryActivity.class, plain).setup().get();

        assertNull(outcome);
        assertEquals(PayManager.PAY_STATE_NOT_PAID, cashier.getPayState());
    }
}
