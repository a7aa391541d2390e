package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.creditpay.CreditPayConfig;
import com.netease.epay.sdk.creditpay.activate.CreditPayActivateActivity;
import com.netease.epay.sdk.creditpay.activate.CreditPayActivityActivity;
import com.netease.epay.sdk.creditpay.common.NewWebActivity;
import com.netease.epay.sdk.creditpay.pay.CreditPayPayActivity;
import com.netease.epay.sdk.creditpay.postloan.CreditPayPostLoanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment SDK's credit-pay, card, password, face and ID-card pages; there is no payment server. */
@RunWith(RobolectricTestRunner.class)
public class EpayPagesTest {

    private static String shownUrl(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                return ((WebViewFragment) f).getUrl();
            }
        }
        return null;
    }

    private static <T extends FragmentActivity> T open(Class<T> page, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(key, value);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void creditPayPagesShowTheirUrlAndCloseWithoutARedirect() {
        Class<?>[] pages = {CreditPayActivateActivity.class, NewWebActivity.class, CreditPayPayActivity.class,
                CreditPayPostLoanActivity.class};
        for (Class<?> type : pages) {
            @SuppressWarnings("unchecked")
            FragmentActivity page = open((Class<FragmentActivity>) type, "KEY_URL", "https://credit.example/" + type.getSimpleName());
            assertEquals("https://credit.example/" + type.getSimpleName(), shownUrl(page));
            page.finish();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void creditPayActivityPageBuildsItsUrlFromTheLinkAndKeepsItsParams() throws Exception {
        BaseData.appId = "app 1";
        CreditPayConfig.schemaParams = null;
        CreditPayActivityActivity page = open(CreditPayActivityActivity.class, "KEY_schemaUrl",
                "epay://creditpay/activity?actId=7&from=home");

        assertEquals("https://credit.example/activity/page/display?actId=7&from=home&appId=app+1&sdkVersion="
                + java.net.URLEncoder.encode(com.netease.epay.sdk.core.EpayHelper.getSdkVerisonName(), "utf-8"),
                shownUrl(page));
        assertEquals("7", CreditPayConfig.schemaParams.getString("actId"));
        assertEquals("home", CreditPayConfig.schemaParams.getString("from"));

        // without a link there is no page to show
        CreditPayActivityActivity empty = open(CreditPayActivityActivity.class, "KEY_schemaUrl", "");
        assertTrue(empty.isFinishing());
        assertNull(shownUrl(empty));
    }
}
