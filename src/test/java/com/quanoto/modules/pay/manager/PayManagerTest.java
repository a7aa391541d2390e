/*
 * Drives PayManager through Robolectric. startPay opens PayGateActivity with a PayInfo built from
 * the submitted order, or opens the cashier URL when the order is an h5 order. A broadcast on
 * ACTION_PAY_RESULT reaches the listener passed to startPay. handleActivityResult turns pay-page
 * answers into pay states and callback calls. A result status injected through
 * PayTask.setTestResult ends as a failure. managerRecording fills the calls list, which the last
 * two tests compare in order.
 */
package com.quanoto.modules.pay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.pay.activity.PayGateActivity;
import com.quanoto.modules.pay.model.PayInfo;
import com.quanoto.modules.pay.model.SubmitOrderResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Paying a submitted order and handling what the pay pages answer. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private Activity page;
    /**
     * Callback events in the order they arrive, written as paid:<way>, fail or cancel; JUnit
     * builds a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        AppInitializer.init();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void submittedOrderOpensPaySheetAndUnpaidCloseReportsNotPaid() {
        SubmitOrderResp resp = new SubmitOrderResp();
        resp.setGorderId("G100");
        resp.setOrderId("O100");
        // -1 and null mean the listener has not run yet.
        final int[] state = {-1};
        final String[] order = {null};

        // The null argument is passed through as given; the lambda is the listener that the result
        // broadcast reaches later.
        PayManager.startPay(page, resp, null, (payState, gOrderId) -> {
            state[0] = payState;
            order[0] = gOrderId;
        });

        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(PayGateActivity.class.getName(), sheet.getComponent().getClassName());
        // The PayInfo is read from the first extra key, so this step relies on the sheet intent
        // carrying that extra alone.
        PayInfo info = (PayInfo) sheet.getSerializableExtra(sheet.getExtras().keySet().iterator().next());
        assertEquals("G100", info.getgOrderId());
        assertEquals("O100", info.getOrderId());

        // The sheet closes with nothing paid: the same broadcast PayGateActivity.finish sends
        page.sendBroadcast(new Intent(PayManager.ACTION_PAY_RESULT).setPackage(page.getPackageName())
                .putExtra("payState", new PayManager(page).getPayState()).putExtra("gOrderId", "G100"));
        // Broadcast receivers run on the main looper, so it has to be idled before the listener's
        // values can be checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The state carried is that of a freshly built manager, and the listener receives it as
        // PAY_STATE_NOT_PAID together with the order id.
        assertEquals(PayManager.PAY_STATE_NOT_PAID, state[0]);
        assertEquals("G100", order[0]);
    }

    @Test
    public void h5CashierOrderOpensItsPageNotTheSheet() {
        SubmitOrderResp resp = new SubmitOrderResp();
        resp.setGorderId("G1");
        // Setting h5Page together with a cashierUrl makes startPay open that URL instead of the
        // pay sheet.
        resp.h5Page = true;
        resp.cashierUrl = "https://pay.example.com/cashier?id=G1";

        PayManager.startPay(page, resp, null, null);

        Intent next = shadowOf(page).getNextStartedActivity();
        // The cashier page may be started from the activity or from the application, so both
        // shadows are checked.
        Intent any = next != null ? next : shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals("https://pay.example.com/cashier?id=G1", any.getDataString());
        // Nothing more was started from the activity, so the pay sheet did not open as well.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private PayManager managerRecording() {
        // The manager is built on the test page; its callback only appends to calls, so each test
        // can compare the whole sequence at the end.
        PayManager manager = new PayManager(page);
        manager.setCallback(new PayManager.PayManagerCallback() {
            @Override
            public void onPaySuccess(int payWay) {
                calls.add("paid:" + payWay);
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        return manager;
    }

    @Test
    public void payPageAnswersSetPayState() {
        PayManager manager = managerRecording();

        // REQUEST_CODE_EPAY reads the EPAY_RESULT extra; SUCCESS sets PAY_STATE_PAID and reports
        // paid with PAY_WAY_EPAY.
        manager.handleActivityResult(PayManager.REQUEST_CODE_EPAY, new Intent().putExtra("EPAY_RESULT", "SUCCESS"));
        assertEquals(PayManager.PAY_STATE_PAID, manager.getPayState());

        // Request code 7 takes the other branch, which reads pay_result: fail maps to
        // PAY_STATE_FAILED and onFail, and cancel maps to PAY_STATE_NOT_PAID and onCancel.
        manager.handleActivityResult(7, new Intent().putExtra("pay_result", "fail"));
        assertEquals(PayManager.PAY_STATE_FAILED, manager.getPayState());

        manager.handleActivityResult(7, new Intent().putExtra("pay_result", "cancel"));
        assertEquals(PayManager.PAY_STATE_NOT_PAID, manager.getPayState());

        // no answer at all changes nothing
        manager.handleActivityResult(7, null);
        manager.handleActivityResult(7, new Intent().putExtra("other", "x"));
        assertEquals(PayManager.PAY_STATE_NOT_PAID, manager.getPayState());

        // a failed real-name check before UnionPay ends the payment failed
        manager.handleActivityResult(PayManager.REQUEST_CODE_IDENTIFY, new Intent().putExtra("identify", "failed"));
        assertEquals(PayManager.PAY_STATE_FAILED, manager.getPayState());

        // The two empty answers added nothing, so five calls leave exactly four entries, in this
        // order.
        assertEquals("[paid:" + PayManager.PAY_WAY_EPAY + ", fail, cancel, fail]", calls.toString());
    }

    @Test
    public void failedAlipayAnswerReportsFailed() throws Exception {
        PayManager manager = managerRecording();
        // PayTask returns the injected map in place of a real answer; the finally block clears it
        // so that later tests are not affected.
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "4000"));
        try {
            // The JSON passes order-text as payUrl, and the null argument is passed through
            // unchanged.
            manager.pay(PayManager.PAY_WAY_ALIPAY, new JSONObject().put("payUrl", "order-text"), null);
            // The answer arrives from another thread. The loop waits up to 200 rounds of 10 ms,
            // about two seconds, idling the main looper each time so the posted callback can run.
            for (int i = 0; i < 200 && calls.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            PayTask.setTestResult(null);
        }
        assertEquals("[fail]", calls.toString());
        assertEquals(PayManager.PAY_STATE_FAILED, manager.getPayState());
    }
}
