/*
 * Exercises the PaymentService that ServiceRegistry returns once AppInitializer.init has run.
 * startPay with an Alipay link must end in a PayResult that is not a success, delivered through
 * the callback after the SDK has worked off the main thread. isPayMethodSupported must accept the
 * alipays scheme and the mclient.alipay.com cashier URL, and refuse another https host and the
 * empty string.
 */
package com.quanoto.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quanoto.modules.boot.init.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import account.PaymentService;
import account.ServiceRegistry;
import app.callback2.PayResult;

/** Alipay cashier links met in a web page (QuanotoWebViewClient) are paid through the pay service. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceImplTest {

    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    @Test
    public void unpaidAlipayAnswerReportsNotPaid() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the answer; null means no answer has come yet.
        final PayResult[] result = {null};

        ServiceRegistry.getService(PaymentService.class).startPay(page, "alipays://platformapi/startapp?appId=20000067",
                r -> result[0] = r);
        // the SDK runs off the main thread and answers on it
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Runs at most 50 rounds, about five seconds in all. Each round waits up to 100 ms for new
        // main-looper work, runs whatever is due, and stops as soon as the callback has filled the
        // slot.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            main.poll(100);
            main.idle();
        }

        // If the loop timed out the slot is still null, so the test fails here and not with a null
        // dereference.
        assertNotNull(result[0]);
        assertFalse(result[0].isSuccess());
    }

    @Test
    public void onlyAlipayLinksAreSupported() {
        PaymentService pay = ServiceRegistry.getService(PaymentService.class);

        assertTrue(pay.isPayMethodSupported("alipays://platformapi/startapp?appId=20000067"));
        assertTrue(pay.isPayMethodSupported("https://mclient.alipay.com/cashier/mobilepay.htm?x=1"));
        // The scheme and the cashier path are the same as in the accepted link, but the host is
        // not Alipay's, so it is refused.
        assertFalse(pay.isPayMethodSupported("https://pay.example.com/cashier"));
        assertFalse(pay.isPayMethodSupported(""));
    }
}
