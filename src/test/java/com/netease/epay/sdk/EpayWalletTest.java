package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.epay.sdk.quanoto.InitParams;
import com.netease.epay.sdk.quanoto.QuanotoWallet;
import com.netease.epay.sdk.quanoto.ResponseParserQuanoto;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/** The wallet SDK's entries as the app's WalletManager calls them; there is no payment server. */
@RunWith(RobolectricTestRunner.class)
public class EpayWalletTest {

    private FragmentActivity host;
    private final List<EpayEvent> results = new ArrayList<>();

    @Before
    public void setUp() {
        CoreData.lastActionTime = 0;
        CoreData.biz = EpayBiz.ORIGINAL_BIZ;
        ControllerRouter.clearAllControllers();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private InitParams params(String appParams) {
        UserCredentials credentials = new UserCredentials.BuildLoginId().loginId("u1").loginToken("t").loginKey("k").build();
        return new InitParams.Builder().userCredentials(credentials).appParams(appParams).platformSign("sign")
                .needLoading(false).build();
    }

    private QuanotoWallet.Callback recorder() {
        return new QuanotoWallet.Callback() {
            @Override
            public void result(EpayEvent event) {
                results.add(event);
            }
        };
    }

    @Test
    public void payEndsUnpaidWhenRegistrationFails() {
        new QuanotoWallet(host).pay(params("{\"orderId\":\"o-1\",\"platformId\":\"p-1\"}"), recorder());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        EpayEvent event = results.get(0);
        assertFalse(event.isSucc);
        assertEquals(1, event.biztype);
        assertEquals("SERVER_ERROR", event.code);
        // the business is over: nothing is left running
        assertEquals(EpayBiz.ORIGINAL_BIZ, CoreData.biz);
        assertNull(ControllerRouter.getTopCtrl());
    }

    @Test
    public void secondEntryWithinFiveSecondsIsRefused() {
        new QuanotoWallet(host).addCard(params("{}"), recorder());
        new QuanotoWallet(host).settings(params("{}"), recorder());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(902, results.get(0).biztype);
    }

    @Test
    public void wrongPasswordAnswerOffersRetryOrReset() {
        final List<String> calls = new ArrayList<>();
        INetCallback<Object> callback = new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                calls.add("success");
            }

            @Override
            public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
                calls.add("retry " + response.retcode);
            }
        };
        Request request = new Request.Builder().url("https://wallet.example/verify").build();
        new ResponseParserQuanoto().parseFailure(host, new NewBaseResponse("060006", "密码错误"), request,
                new JSONObject(), callback, null);
        shadowOf(Looper.getMainLooper()).idle();

        TwoButtonMessageFragment dialog = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoButtonMessageFragment) {
                dialog = (TwoButtonMessageFragment) f;
            }
        }
        assertNotNull(dialog);
        assertEquals("重新输入", TwoButtonMessageFragment.callback.getLeft());
        assertEquals("找回支付密码", TwoButtonMessageFragment.callback.getRight());
        TwoButtonMessageFragment.callback.leftClick();
        assertEquals("[retry 060006]", calls.toString());
        assertTrue(host.getSupportFragmentManager().getFragments().contains(dialog));
    }
}
