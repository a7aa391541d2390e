package com.quanoto.modules.account.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.login.MockAccountActivity;
import com.quanoto.modules.account.login.activity.VerifyFrozenPhoneActivity;
import com.quanoto.modules.account.personal.activity.SelectMainAccountActivity;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.account.personal.widget.AccountInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The main-account choice of the bind pages and the mock sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindScreensTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    private static BoundAccount.AccountBean account(int type, String name, int orders) {
        BoundAccount.AccountBean bean = new BoundAccount.AccountBean();
        bean.setType(type);
        bean.setUserName(name);
        BoundAccount.AccountBean.DetailListBean item = new BoundAccount.AccountBean.DetailListBean();
        item.setName("订单");
        item.setCount(orders);
        bean.setItemList(Arrays.asList(item));
        return bean;
    }

    /** Opened as BindPhoneActivity does: launchActivity with the bound-account answer. */
    private static SelectMainAccountActivity openSelect(BoundAccount bound) {
        Application app = RuntimeEnvironment.getApplication();
        SelectMainAccountActivity.launchActivity(app, bound);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        SelectMainAccountActivity act = Robolectric.buildActivity(SelectMainAccountActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static BoundAccount bound() {
        BoundAccount bound = new BoundAccount();
        bound.setDescHeader("该手机号已绑定其他账号");
        bound.setDescContent("请选择主账号");
        bound.setCurrentAccount(account(5, "wx_user", 3));
        bound.setBindAccount(account(2, "qq_user", 0));
        bound.setBindToken("bt");
        return bound;
    }

    @Test
    public void selectMainAccountShowsBothAccounts() {
        SelectMainAccountActivity act = openSelect(bound());
        assertEquals("该手机号已绑定其他账号", ((TextView) act.findViewById(R.id.select_main_account_header_title_tv)).getText().toString());
        AccountInfoView current = act.findViewById(R.id.select_main_account_current_account_view);
        assertEquals("wx_user", ((TextView) current.findViewById(R.id.item_select_main_account_name_tv)).getText().toString());
        assertEquals("3", ((TextView) current.findViewById(R.id.item_select_main_account_order_iv)
                .findViewById(R.id.account_info_count_tv)).getText().toString());
    }

    @Test
    public void bindNeedsAChoiceThenAsksToConfirm() {
        SelectMainAccountActivity act = openSelect(bound());
        act.findViewById(R.id.select_account_action_bind_tv).performClick();
        assertEquals(act.getString(R.string.please_choose_one_account), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        AccountInfoView current = act.findViewById(R.id.select_main_account_current_account_view);
        AccountInfoView other = act.findViewById(R.id.select_main_account_bind_account_view);
        current.setChecked(true);
        other.setChecked(true);
        // checking one unchecks the other
        assertFalse(current.isChecked());
        act.findViewById(R.id.select_account_action_bind_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWithoutChoosingReportsBindFailed() {
        SelectMainAccountActivity act = openSelect(bound());
        act.onBackPressed();
        assertEquals(act.getString(R.string.error_bind), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    private static MockAccountActivity openMock(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockAccountActivity.class).setData(data);
        MockAccountActivity act = Robolectric.buildActivity(MockAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void mockAccountLinkStoresSessionOnlyWithSid() {
        MockAccountActivity act = openMock(Uri.parse("quanoto://mock/account?quanoto_csg=x"));
        assertTrue(act.isFinishing());
        assertFalse(LoginSession.isLoggedIn());

        act = openMock(Uri.parse("quanoto://mock/account?sid=abc&quanoto_csg=csg1"));
        assertTrue(act.isFinishing());
        assertEquals("abc", LoginSession.getSid());
        assertEquals("csg1", LoginSession.getQuanotoCsg());
        assertTrue(LoginSession.isMockAccount());
        assertTrue(LoginSession.isLoggedIn());
    }

    @Test
    public void frozenPhonePageShowsTheMaskedNumberAndWaitsForACode() {
        Application app = RuntimeEnvironment.getApplication();
        VerifyFrozenPhoneActivity.launchActivity(app, "13812345678", "账号已冻结，请验证手机");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        VerifyFrozenPhoneActivity act = Robolectric.buildActivity(VerifyFrozenPhoneActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号已冻结，请验证手机",
                ((TextView) act.findViewById(R.id.verify_phone_when_frozen_description_tv)).getText().toString());
        assertEquals(act.getString(R.string.your_phone_number, "138****5678"),
                ((TextView) act.findViewById(R.id.verify_phone_when_frozen_phone_number_tv)).getText().toString());
        // no code typed: the verify button stays off and a tap sends nothing
        assertFalse(act.findViewById(R.id.verify_phone_when_frozen_verify_tv).isEnabled());
        act.findViewById(R.id.verify_phone_when_frozen_verify_tv).performClick();
        assertFalse(act.isFinishing());
    }
}
