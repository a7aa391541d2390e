/*
 * Drives the app's screens under Robolectric: each test opens an activity from an intent shaped as
 * its caller builds it, then clicks views and checks result intents, toasts, dialogs and stored
 * preferences. Where a screen would wait on a server, the test looks up that request's callback
 * class by name through reflection and passes a hand-written JSON answer to its onSuccess or
 * onFailure, so no network is involved. The signed-in user in UserInfoStore and the goods in
 * CartManager are static, so they outlive a single test in the same JVM. The order-confirm tests
 * seed the user and clear it again in finally blocks. Dialog button clicks are followed by idling
 * the main looper, because the dialog runs its click handling through a posted message.
 */
package com.quanoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.ui.address.AddressActivity;
import com.quanoto.ui.coupon.CouponActivity;
import com.quanoto.ui.address.NewAddressActivity;
import com.quanoto.ui.address.SelectAddressActivity;
import com.quanoto.ui.logistics.LogisticsActivity;
import com.quanoto.ui.order.CaptchaDialog;
import com.quanoto.ui.order.CertificationActivity;
import com.quanoto.ui.order.IdentifyDialog;
import com.quanoto.ui.order.OrderConfirmActivity;
import com.quanoto.ui.ordercoupon.OrderCouponActivity;
import com.quanoto.ui.ordercomment.AdditionCommentActivity;
import com.quanoto.meta.Goods;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.ui.pay.IdentifyActivity;
import com.quanoto.ui.pay.PayWebActivity;
import com.quanoto.ui.quanoto.AboutQuanotoActivity;
import com.quanoto.ui.quanoto.FeedBackActivity;
import com.quanoto.ui.quanoto.PushMsgSettingsActivity;
import com.quanoto.ui.quanoto.QuanotoSettingsActivity;
import com.quanoto.spring.service.CartManager;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.common.widgets.SwitchView;
import com.quanoto.meta.Contact;
import com.quanoto.meta.Order;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.common.network.ApiClient;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.meta.coupon.Coupon;

import haitao.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The com.quanoto.ui screens, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class UiScreensTest {

    /**
     * Builds an activity of the given type from a caller-shaped intent and takes it through
     * create, start and resume, so its views are inflated and its extras already read when the
     * test touches it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The caller supplies only extras; setting the component here makes the intent address
        // exactly the activity under test, as a real start would.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void payWebLoadsThePayUrlAndTurnsTheSuccessPageIntoAResult() {
        // As PayActionCallback starts it.
        Intent intent = new Intent();
        // These four extras mirror what the pay callback puts in; the token and id are expected to
        // come back appended to the loaded URL.
        intent.putExtra("payUrl", "https://pay.example/cashier?orderId=7");
        intent.putExtra("ursToken", "tok");
        intent.putExtra("ursId", "u1");
        intent.putExtra("orderId", "7");
        PayWebActivity page = open(PayWebActivity.class, intent);

        WebView web = page.findViewById(R.id.pay_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is fixed: the existing query gets platform, token and id appended with
        // '&', and the version value after "version=" depends on the build, so it is left open.
        assertTrue(loaded, loaded.startsWith("https://pay.example/cashier?orderId=7&platform=1&ursToken=tok&ursId=u1&version="));

        // Calling the page's WebViewClient directly stands in for the cashier redirecting to its
        // success path; the query carries the order, amount and the cart count that should end up
        // in the result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://pay.example/api/mobile/pay/success?gorderId=9&payAmount=10&cartGoodsCount=3");
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("success", result.getStringExtra("EPAY_RESULT"));
        // cartGoodsCount=3 in the success URL must come back as the int extra cartGoodsNum; the
        // default 0 would show the parse had failed.
        assertEquals(3, result.getIntExtra("cartGoodsNum", 0));
    }

    @Test
    public void leavingPayWebAsksFirstAndReportsCancel() {
        Intent intent = new Intent();
        intent.putExtra("payUrl", "https://pay.example/cashier?orderId=7");
        PayWebActivity page = open(PayWebActivity.class, intent);

        // Back does not close at once; a confirmation dialog is shown first.
        page.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that keeps the user on the page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button handler runs from a posted message, so the looper must idle before
        // the dismissal and any finish are visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        // The second back press shows a fresh dialog; confirming it is expected to finish the page
        // with EPAY_RESULT set to cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("cancel", shadowOf(page).getResultIntent().getStringExtra("EPAY_RESULT"));
    }

    @Test
    public void identifyPageLoadsTheBankUrlAndBackReportsFailed() {
        Intent intent = new Intent();
        intent.putExtra("url", "https://bank.example/identify?o=1");
        IdentifyActivity page = open(IdentifyActivity.class, intent);

        WebView web = page.findViewById(R.id.identify_webview);
        assertEquals("https://bank.example/identify?o=1", shadowOf(web).getLastLoadedUrl());
        // The back button is looked up inside the title bar include, since the same id may occur
        // in other includes on the page.
        page.findViewById(R.id.identify_title).findViewById(R.id.title_bar_back).performClick();
        assertTrue(page.isFinishing());
        // Leaving without a bank answer must report failed under the "identify" extra.
        assertEquals("failed", shadowOf(page).getResultIntent().getStringExtra("identify"));
    }

    @Test
    public void logisticsShowsOneTabPerPackageAndTheFirstPackagesSteps() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("orderId", "o1");
        intent.putExtra("gOrderId", "g1");
        LogisticsActivity page = open(LogisticsActivity.class, intent);

        // The answer holds two packages: the first with two steps and a company name, the second
        // with one step and no company.
        JSONObject answer = new JSONObject("{\"wayBillInfo\":{\"packageCount\":2,\"billList\":["
                + "{\"wayBill\":[{\"context\":\"signed\",\"time\":\"t2\"},{\"context\":\"left depot\",\"time\":\"t1\"}],"
                + "\"bill\":{\"waybillNum\":\"SF1\",\"logisticsCompanyName\":\"SF\"}},"
                + "{\"wayBill\":[{\"context\":\"packed\",\"time\":\"t0\"}],\"bill\":{\"waybillNum\":\"YT2\"}}]}}");
        // The callback class is found by name and built with the page as its only constructor
        // argument, the way the page's own request would build it.
        Class<?> callback = Class.forName("com.quanoto.ui.logistics.LogisticsCallback");
        Constructor<?> make = callback.getDeclaredConstructor(LogisticsActivity.class);
        make.setAccessible(true);
        Method success = callback.getMethod("onSuccess", JSONObject.class);
        success.setAccessible(true);
        // Feeding the parsed answer straight to onSuccess replaces the network round trip.
        success.invoke(make.newInstance(page), answer);

        LinearLayout tabs = page.findViewById(R.id.logistics_tab_layout);
        // One tab per entry in billList, so two here.
        assertEquals(2, tabs.getChildCount());
        ListView list = page.findViewById(R.id.logistics_info);
        // The list must become visible once an answer has been handled.
        assertEquals(View.VISIBLE, list.getVisibility());
        // two headers (company, hint) and the first package's two steps
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void feedbackRefusesEmptyTextAndShowsTheDefaultHotLine() {
        FeedBackActivity page = open(FeedBackActivity.class, new Intent());

        // With no hot line configured the page is expected to show a default number ending in the
        // digits checked here.
        TextView hotLine = page.findViewById(R.id.tv_hot_tel);
        assertTrue(hotLine.getText().toString().endsWith("000-0000000"));
        // The title bar's right action submits; with the text box empty it must toast the
        // empty-feedback hint and stay open.
        page.findViewById(R.id.right_layout).performClick();
        assertEquals(page.getString(R.string.feed_back_null_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void captchaDialogHandsOnTheTrimmedCodeAndRefusesABlankOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final java.util.List<String> calls = new java.util.ArrayList<>();
        CaptchaDialog dialog = new CaptchaDialog(host);
        // The callback records each event in order, so the later equality checks prove both which
        // callbacks fired and that nothing else did.
        dialog.showWithCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onSubmit(String code) {
                calls.add("submit " + code);
            }

            @Override
            public void onSelectionChanged() {
                calls.add("cancel");
            }
        });
        // What the image request's callback does when it answers (here it cannot reach the server).
        dialog.bindButtons();
        // Button clicks are read through the dialog's own views, so bindButtons must have run
        // first.
        TextView code = dialog.findViewById(R.id.captcha_text);

        // A code of spaces only counts as blank: no callback, dialog stays up.
        code.setText("   ");
        dialog.findViewById(R.id.captcha_ok).performClick();
        assertTrue(calls.isEmpty());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed before the code is passed on, so " ab12 " arrives as
        // "ab12" and the dialog closes.
        code.setText(" ab12 ");
        dialog.findViewById(R.id.captcha_ok).performClick();
        assertEquals(java.util.Arrays.asList("submit ab12"), calls);
        assertFalse(dialog.isShowing());

        // The dialog was dismissed by the submit, so it is shown again and its buttons rebound
        // before cancel is tried.
        dialog.show();
        dialog.bindButtons();
        dialog.findViewById(R.id.captcha_cancel).performClick();
        // Cancel reports through onSelectionChanged, which this callback records as "cancel".
        assertEquals("cancel", calls.get(calls.size() - 1));
    }

    @Test
    public void turningPushOffTurnsTheSoundOffToo() {
        PushMsgSettingsActivity page = open(PushMsgSettingsActivity.class, new Intent());
        SwitchView push = page.findViewById(R.id.msg_switch);
        SwitchView sound = page.findViewById(R.id.music_switch);
        // With default preferences the sound switch starts enabled.
        assertTrue(sound.isEnabled());

        // Switching push off must store false for both push and sound and grey out the sound
        // switch.
        push.performClick();
        assertFalse(SpUtils.isReceivePushMessage(page));
        assertFalse(SpUtils.isPlaySoundReceiver(page));
        assertFalse(sound.isEnabled());

        // Switching push back on re-enables the sound switch but leaves the sound preference off;
        // the user has to turn it on again.
        push.performClick();
        assertTrue(SpUtils.isReceivePushMessage(page));
        assertTrue(sound.isEnabled());
        assertFalse(SpUtils.isPlaySoundReceiver(page));
    }

    @Test
    public void newAddressAreaOpensThePickerAtTheContactsAreaAndTakesTheChoice() {
        // The picker reads the area database that the app ships (res/raw/address), copied out on first use.
        // As the address list's edit button opens it.
        Contact saved = new Contact();
        saved.setName("Li Lei");
        saved.setPhone("13800000000");
        // Both names and codes are set: the field text is built from the names, while the picker
        // is positioned from the codes.
        saved.setProvince("浙江省");
        saved.setProvinceCode("330000");
        saved.setCity("宁波市");
        saved.setCityCode("330200");
        saved.setDistrict("江北区");
        saved.setDistrictCode("330205");
        Intent intent = new Intent();
        intent.putExtra("edit", true);
        // certif_type 2 and edit true match what the address list's edit button sends for a saved
        // contact.
        intent.putExtra("certif_type", 2);
        intent.putExtra("contact", saved);
        NewAddressActivity page = open(NewAddressActivity.class, intent);
        EditText area = page.findViewById(R.id.address_new_area);
        // The area field joins province, city and district with single spaces.
        assertEquals("浙江省 宁波市 江北区", area.getText().toString());

        // The area field reacts to touch rather than click, so a bare ACTION_DOWN is enough to
        // open the picker.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        WheelView province = picker.findViewById(R.id.address_diglog_province);
        WheelView district = picker.findViewById(R.id.address_diglog_region);
        // The wheels open at the saved contact's entries in the shipped area database; the test
        // expects province position 10 and district position 1 for these codes.
        assertEquals(10, province.getCurrentItem());
        assertEquals(1, district.getCurrentItem());

        // Moving the district wheel to its first entry and confirming must rewrite only the
        // district part of the field.
        district.setCurrentItem(0);
        picker.findViewById(R.id.address_diglog_selected).performClick();
        assertEquals("浙江省 宁波市 海曙区", area.getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void orderCouponPageListsTheOrdersCouponsAndHandsBackTheOneTapped() {
        // As the order-confirm page's coupon button opens it; times at noon UTC, so the day is the same in any zone.
        Intent intent = new Intent();
        intent.putExtra("couponId", "c1");
        intent.putExtra("order", new Order());
        // Two coupons in the loose JSON syntax the parser accepts (unquoted keys, single quotes);
        // times are epoch milliseconds as strings.
        intent.putExtra("couponArray", "[{couponId:'c1',couponType:1,couponAmount:50,usedAmount:10,lockAmount:0.5,"
                + "threshold:99.9,showOverdueTag:0,remainDays:30,activeTime:'1420113600000',expireTime:'1422705600000'},"
                + "{couponId:'c2',couponType:2,couponAmount:20,threshold:1,showOverdueTag:1,remainDays:3,activeTime:'1420113600000',expireTime:'1420459200000'}]");
        intent.putExtra("from", "OrderConfirmActivity");
        // The "from" extra names the order-confirm page, whose coupon button opens this screen;
        // couponId marks the coupon already chosen.
        OrderCouponActivity page = open(OrderCouponActivity.class, intent);

        ListView list = page.findViewById(R.id.no_used_coupon_lv);
        // Both coupons land in the unused list.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The shown price is what is left: 50 minus the used 10 minus the locked 0.5 gives 39.5.
        assertEquals("39.5", ((TextView) first.findViewById(R.id.coupon_price)).getText().toString());
        // The threshold 99.9 is expected as 99, so the fraction is cut, not rounded.
        assertEquals("99", ((TextView) first.findViewById(R.id.coupon_type)).getText().toString());
        // Active and expire times are shown as dotted day strings, the expiry with a leading dash
        // so the two read as a range.
        assertEquals("有效期:2015.01.01", ((TextView) first.findViewById(R.id.active_time)).getText().toString());
        assertEquals("-2015.01.31", ((TextView) first.findViewById(R.id.expire_time)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        // With showOverdueTag 1 the expiry text is replaced by a remaining-days notice built from
        // remainDays 3.
        assertEquals("剩余3天过期", ((TextView) second.findViewById(R.id.expire_time)).getText().toString());

        // Tapping the second row must finish with RESULT_OK and hand back that coupon as the
        // serialized "coupon" extra.
        list.performItemClick(second, 1, 0);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("c2", ((Coupon) shadowOf(page).getResultIntent().getSerializableExtra("coupon")).getmCouponId());
    }

    @Test
    public void identifyDialogClearsTheMaskedCodeOnEditAndReportsACodeOfTheWrongLength() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Contact contact = new Contact();
        contact.setName("Li Lei");
        // An 18-character code, so the mask can show its first three and last four characters.
        contact.setIdentifyCode("110101199001011234");
        final java.util.List<String> calls = new java.util.ArrayList<>();
        IdentifyDialog dialog = new IdentifyDialog(host, contact, "customs", new IdentifyDialog.IdentifyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                calls.add("success");
            }

            @Override
            public void onFailure(int statusCode, String statusText) {
                calls.add("failure " + statusCode);
            }
        });
        // Masking is switched on before showing, so the field is filled in masked form.
        dialog.showWithMask(true);
        dialog.show();
        EditText code = dialog.findViewById(R.id.identify_recevier_code);
        // 3 shown + 11 stars + 4 shown = 18 characters, the same length as the stored code.
        assertEquals("110***********1234", code.getText().toString());

        // Any edit to the masked text, here deleting its last character, clears the whole field,
        // so a user never edits stars.
        code.getText().delete(17, 18);
        assertEquals("", code.getText().toString());

        // A 10-character code has the wrong length; the dialog must report failure with status
        // 2000, call nothing else and close.
        code.setText("1234567890");
        dialog.findViewById(R.id.identify_dialog_ok).performClick();
        assertEquals(java.util.Arrays.asList("failure 2000"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void certificationRefusesAnInvalidIdAndBackReportsTheOrderUncertified() {
        Intent intent = new Intent();
        intent.putExtra("from", "OrderConfirm");
        intent.putExtra("order_id", "g1");
        intent.putExtra("contact_name", "Li Lei");
        intent.putExtra("identify_type", 1);
        CertificationActivity page = open(CertificationActivity.class, intent);
        // The contact name extra is shown on the page as given.
        assertEquals("Li Lei", ((TextView) page.findViewById(R.id.tv_id_no_name)).getText().toString());

        ((EditText) page.findViewById(R.id.et_id_no)).setText(" 12345 ");
        // The entered number, with its spaces, is refused with the id-error alert rather than
        // sent.
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(page.getString(R.string.warn_id_no_erro),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back from an uncertified page must still finish with a result naming the order.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("g1", result.getStringExtra("gorderId"));
        // The default passed here is true, so a false reading shows the extra was really written
        // as false.
        assertFalse(result.getBooleanExtra("isCertifica", true));
    }

    @Test
    public void certificationRefusesAnIdWithALetterAmongItsDigits() {
        Intent intent = new Intent();
        intent.putExtra("order_id", "g1");
        intent.putExtra("identify_type", 1);
        CertificationActivity page = open(CertificationActivity.class, intent);

        ((EditText) page.findViewById(R.id.et_id_no)).setText("110105199A0307001X");
        // Eighteen characters but with a letter among the digits: the check must look at each
        // character, not only at the length.
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(page.getString(R.string.warn_id_no_erro),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addressListShowsTheAnswersAddressesAndMovesTheDefaultMarkOnTheSetDefaultAnswer() throws Exception {
        // As the address chooser's manage button opens it; signed out, so no request is sent: the list is set up
        // as loadContacts sets it up, and the list request's answer is fed to its callback.
        Intent intent = new Intent();
        intent.putExtra("needRealName", true);
        AddressActivity page = open(AddressActivity.class, intent);
        ListView list = page.findViewById(R.id.address_list_view);
        // The page is signed out, so loadContacts never ran; its list view and adapter fields are
        // filled here by reflection so the load callback finds them as it would after a real load.
        Field listField = AddressActivity.class.getDeclaredField("listView");
        listField.setAccessible(true);
        listField.set(page, list);
        // The adapter is an inner class whose constructor takes the enclosing page.
        Class<?> adapterType = Class.forName("com.quanoto.ui.address.AddressActivity$AddressAdapter");
        Constructor<?> makeAdapter = adapterType.getDeclaredConstructor(AddressActivity.class);
        makeAdapter.setAccessible(true);
        Object adapter = makeAdapter.newInstance(page);
        Field adapterField = AddressActivity.class.getDeclaredField("adapter");
        adapterField.setAccessible(true);
        adapterField.set(page, adapter);
        list.setAdapter((android.widget.ListAdapter) adapter);

        // Two contacts, the first flagged as default through defaultFlag 1.
        JSONObject answer = new JSONObject("{\"contactList\":[{\"id\":\"a1\",\"name\":\"Li Lei\",\"mobile\":\"13800000000\","
                + "\"provinceName\":\"浙江省\",\"cityName\":\"宁波市\",\"districtName\":\"江北区\",\"address\":\"路1号\",\"defaultFlag\":1},"
                + "{\"id\":\"a2\",\"name\":\"Han Mei\",\"mobile\":\"13900000000\",\"provinceName\":\"上海市\",\"cityName\":\"上海市\","
                + "\"districtName\":\"浦东新区\",\"address\":\"路2号\",\"defaultFlag\":0}]}");
        // The load callback is built around the page and given the answer, as the address request
        // would.
        Class<?> loaded = Class.forName("com.quanoto.ui.address.AddressLoadCallback");
        Constructor<?> makeLoaded = loaded.getDeclaredConstructor(AddressActivity.class);
        makeLoaded.setAccessible(true);
        Method success = loaded.getMethod("onSuccess", JSONObject.class);
        success.setAccessible(true);
        success.invoke(makeLoaded.newInstance(page), answer);

        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The default contact's line starts with the "[默认]" mark followed by province, city,
        // district and street, joined with spaces.
        assertEquals("[默认]浙江省 宁波市 江北区 路1号",
                ((TextView) first.findViewById(R.id.address_item_address)).getText().toString());
        // needRealName true makes each row show the identity-card label.
        assertEquals(page.getString(R.string.identify_card),
                ((TextView) first.findViewById(R.id.address_item__identify)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        // For a municipality whose province and city names are equal, the city is left out, giving
        // "上海市 浦东新区".
        assertEquals("上海市 浦东新区 路2号", ((TextView) second.findViewById(R.id.address_item_address)).getText().toString());

        // The set-default callback is built with the page and the contact being made default,
        // taken from the adapter's second item.
        Class<?> setDefault = Class.forName("com.quanoto.ui.address.SetDefaultCallback");
        Constructor<?> makeSetDefault = setDefault.getDeclaredConstructor(AddressActivity.class, Contact.class);
        makeSetDefault.setAccessible(true);
        Method done = setDefault.getMethod("onSuccess", JSONObject.class);
        done.setAccessible(true);
        // An empty answer object is enough; success alone moves the mark.
        done.invoke(makeSetDefault.newInstance(page, list.getAdapter().getItem(1)), new JSONObject());
        // Afterwards the first contact loses the mark and the second gains it, so at most one row
        // carries it.
        assertEquals("浙江省 宁波市 江北区 路1号", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.address_item_address)).getText().toString());
        assertEquals("[默认]上海市 浦东新区 路2号", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.address_item_address)).getText().toString());

        // Delete asks first.
        first.findViewById(R.id.address_item_delete).performClick();
        // Deleting is not immediate: a confirmation with this exact message appears first.
        assertEquals("确认删除该地址吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addressChooserMarksTheChosenAddressAndHandsItBackOnBack() throws Exception {
        // As the order-confirm page's address row opens it; signed out, so the list request's answer is fed to its callback.
        Intent intent = new Intent();
        intent.putExtra("from", "OrderConfirmActivity");
        intent.putExtra("needRealName", false);
        // contactId names the contact already chosen on the order page; it decides which row is
        // marked.
        intent.putExtra("contactId", "a2");
        SelectAddressActivity page = open(SelectAddressActivity.class, intent);
        JSONObject answer = new JSONObject("{\"contactList\":[{\"id\":\"a1\",\"name\":\"Li Lei\",\"mobile\":\"13800000000\","
                + "\"provinceName\":\"浙江省\",\"cityName\":\"宁波市\",\"districtName\":\"江北区\",\"defaultFlag\":1},"
                + "{\"id\":\"a2\",\"name\":\"Han Mei\",\"mobile\":\"13900000000\",\"provinceName\":\"上海市\",\"cityName\":\"上海市\","
                + "\"districtName\":\"浦东新区\",\"defaultFlag\":0}]}");
        // The chooser has its own load callback type, built around the chooser page.
        Class<?> loaded = Class.forName("com.quanoto.ui.address.SelectAddressLoadCallback");
        Constructor<?> make = loaded.getDeclaredConstructor(SelectAddressActivity.class);
        make.setAccessible(true);
        Method success = loaded.getMethod("onSuccess", JSONObject.class);
        success.setAccessible(true);
        success.invoke(make.newInstance(page), answer);

        ListView list = page.findViewById(R.id.address_select_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The default contact's line carries the same mark prefix as in the address list, without
        // the street since this answer has none.
        assertEquals("[默认]浙江省 宁波市 江北区", ((TextView) first.findViewById(R.id.address_select_address)).getText().toString());
        // The check mark follows contactId, not the default flag: the default first row stays
        // INVISIBLE, the chosen second row is VISIBLE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.address_select_item_default).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.address_select_item_default).getVisibility());

        // The title bar's back button, found inside the header include, returns the marked contact
        // rather than cancelling.
        page.findViewById(R.id.address_select_header_bar).findViewById(R.id.bzr).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The contact handed back is the one named by contactId, a2.
        assertEquals("a2", ((Contact) shadowOf(page).getResultIntent().getSerializableExtra("contact")).getId());
    }

    @Test
    public void aboutPageShowsTheVersionAndBackClosesTheOpenSharePanelFirst() throws Exception {
        // As the settings page's about row opens it.
        AboutQuanotoActivity page = open(AboutQuanotoActivity.class, new Intent());
        // The version label is the version_format string filled with the app's version name.
        assertEquals(String.format(page.getString(R.string.version_format), AppInfo.getVersionName()),
                ((TextView) page.findViewById(R.id.app_version)).getText().toString());

        // The title bar's right action opens the share panel.
        page.findViewById(R.id.right_layout).performClick();
        // The panel is only reachable through the private shareDialog field.
        Field panelField = AboutQuanotoActivity.class.getDeclaredField("shareDialog");
        panelField.setAccessible(true);
        android.widget.PopupWindow panel = (android.widget.PopupWindow) panelField.get(page);
        assertTrue(panel.isShowing());

        // While the panel is open, back closes it and onKeyDown returns false; the page must not
        // finish.
        assertFalse(page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertFalse(panel.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void settingsLogoutConfirmedDropsTheUserAndTheCartAndCloses() {
        // As the personal centre's settings row opens it: a plain intent.
        UserInfoStore.email = "a@b.c";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "u1";
        UserInfoStore.saveUserInfo(RuntimeEnvironment.getApplication());
        // A non-zero cart amount lets the test see that logout resets it.
        CartManager.saveCartAmount(5);
        QuanotoSettingsActivity page = open(QuanotoSettingsActivity.class, new Intent());
        View logout = page.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        // Logout asks first; only the positive button signs out.
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm's handler is posted, so idling the looper is what makes the sign-out and
        // finish happen.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the stored user, resets the cart count to 0, hides the logout button
        // and finishes the page.
        assertFalse(UserInfoStore.isLoggedIn(page));
        assertEquals(0, CartManager.getCartAmount());
        assertEquals(View.GONE, logout.getVisibility());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSavedUserWithASlashInTheTokenAndASpaceInTheNameIsReadBackAfterARestart() {
        UserInfoStore.email = "a@b.c";
        // A token with '/', '+' and '=' and a name with a space check that saving and reading back
        // keeps these characters.
        UserInfoStore.token = "t/1+2==";
        UserInfoStore.userId = "u1";
        UserInfoStore.userName = "Ann Lee";
        UserInfoStore.saveUserInfo(RuntimeEnvironment.getApplication());
        UserInfoStore.token = null;                       // as after a restart
        // isLoggedIn reads the stored values back when the token in memory is null, restoring both
        // token and name.
        assertTrue(UserInfoStore.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals("t/1+2==", UserInfoStore.token);
        assertEquals("Ann Lee", UserInfoStore.userName);
        // The user is cleared so later tests in this JVM start signed out, since the fields are
        // static.
        UserInfoStore.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsOffersTheUpgradeOnlyForANewerVersionAndADeclinedForcedOneCloses() {
        QuanotoSettingsActivity page = open(QuanotoSettingsActivity.class, new Intent());
        // With no stored upgrade the label says the app is at the newest version, and checking
        // shows the no-new-version alert.
        assertEquals(page.getString(R.string.has_been_newest_version),
                ((TextView) page.findViewById(R.id.new_version_label)).getText().toString());
        page.findViewById(R.id.check_new_version_layout).performClick();
        assertEquals(page.getString(R.string.no_new_version_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The stored new version is set one past the installed code, which is what marks an
        // upgrade as available.
        int current = AppInfo.getVersionCode(page);
        SpUtils.setInt(page, "upgrade_new_version", current + 1);
        SpUtils.setBoolean(page, "exist_unread_upgrade", true);
        // The page is opened again because it reads the upgrade preferences when it starts.
        page = open(QuanotoSettingsActivity.class, new Intent());
        assertEquals(page.getString(R.string.exist_new_version),
                ((TextView) page.findViewById(R.id.new_version_label)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_version_dot).getVisibility());
        // Opening the upgrade offer marks it read: the dot hides and the stored unread flag
        // becomes false.
        page.findViewById(R.id.check_new_version_layout).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.new_version_dot).getVisibility());
        // The default passed is true, so false here proves the flag was written.
        assertFalse(SpUtils.getBoolean(page, "exist_unread_upgrade", true));
        // Accepting the offer starts the download service and leaves the page open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Every started service is drained, since the download service may not be the first one
        // started.
        for (Intent service; (service = shadowOf(page).getNextStartedService()) != null; ) {
            started.add(String.valueOf(service.getComponent()));
        }
        assertTrue(started.toString(), started.toString().contains(com.quanoto.spring.ui.update.DownloadService.class.getName()));
        assertFalse(page.isFinishing());

        // Declining an optional upgrade keeps the page; a forced one (this version not past the old one) closes it.
        page.findViewById(R.id.check_new_version_layout).performClick();
        // Declining while the upgrade is optional keeps the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // A forced upgrade whose old-version mark equals the installed code counts as required for
        // this install.
        SpUtils.setBoolean(page, "upgrade_force", true);
        SpUtils.setInt(page, "upgrade_old_version", current);
        page.findViewById(R.id.check_new_version_layout).performClick();
        // Declining the forced upgrade closes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void addressListThatFailedToLoadStillOffersANewAddressButNoEleventh() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("needRealName", true);
        AddressActivity page = open(AddressActivity.class, intent);
        // Only the failure path of the load callback is driven here; the page keeps whatever
        // contact list it had.
        Class<?> loaded = Class.forName("com.quanoto.ui.address.AddressLoadCallback");
        Constructor<?> make = loaded.getDeclaredConstructor(AddressActivity.class);
        make.setAccessible(true);
        Method failure = loaded.getMethod("onFailure", int.class, String.class);
        failure.setAccessible(true);
        failure.invoke(make.newInstance(page), 500, "server error");

        // The create button still works after a failed load.
        View create = page.findViewById(R.id.address_create_address);
        create.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewAddressActivity.class.getName(), next.getComponent().getClassName());
        // A new address opens with edit false and certif_type 0; the defaults passed in the
        // getters differ, so both values must have been written.
        assertFalse(next.getBooleanExtra("edit", true));
        assertEquals(0, next.getIntExtra("certif_type", -1));

        // Ten contacts fill the list; the create button is expected to start nothing at that
        // count.
        java.util.List<Contact> ten = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(new Contact());
        }
        // The private contacts field is replaced by reflection to reach the limit without a server
        // answer.
        Field contacts = AddressActivity.class.getDeclaredField("contacts");
        contacts.setAccessible(true);
        contacts.set(page, ten);
        create.performClick();
        // No activity started at ten contacts: the eleventh is refused.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void couponListListsTheAnswersUnusedCouponsAndShowsTheRetryPanelOnFailure() throws Exception {
        // As the home page's handed-out-coupons dialog opens it: that intent asks for no first page on opening.
        Intent intent = new Intent();
        // distribute_coupon true makes the page skip its first request on opening, so the test's
        // answer is the only one.
        intent.putExtra("distribute_coupon", true);
        CouponActivity page = open(CouponActivity.class, intent);
        // The callback takes the page and the page number being requested, as a string.
        Class<?> callback = Class.forName("com.quanoto.ui.coupon.CouponRequestCallback");
        Constructor<?> make = callback.getDeclaredConstructor(CouponActivity.class, String.class);
        make.setAccessible(true);
        Method success = callback.getMethod("onSuccess", JSONObject.class);
        success.setAccessible(true);
        // Page 1 of 1 with two coupons.
        success.invoke(make.newInstance(page, "1"), new JSONObject("{pageNo:1,totalPage:1,couponList:["
                + "{couponId:'c1',couponType:1,couponAmount:50,threshold:99,showOverdueTag:0,remainDays:30},"
                + "{couponId:'c2',couponType:2,couponAmount:20,threshold:1,showOverdueTag:1,remainDays:3}]}"));

        View loading = page.findViewById(R.id.loading_layout);
        // A successful answer hides the loading layout.
        assertEquals(View.GONE, loading.getVisibility());
        ListView list = page.findViewById(R.id.coupon_lv);
        // The list carries header or footer views, so its adapter is a wrapper and the coupons are
        // counted on the wrapped adapter.
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        Method failure = callback.getMethod("onFailure", int.class, String.class);
        failure.setAccessible(true);
        // A failure for page 2 brings the loading layout back with the no-network retry label.
        failure.invoke(make.newInstance(page, "2"), 500, "server error");
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(page.getString(R.string.no_network_try_again_label),
                ((TextView) loading.findViewById(R.id.loading_no_network_label)).getText().toString());
    }

    /** One goods line as the cart answer gives it. */
    private static final String GOODS = "{\"selected\":1,\"goodsId\":\"12\",\"skuId\":\"s1\",\"tempBuyAmount\":2,\"actualStore\":9,"
            + "\"isLimitBuy\":0,\"accountLimitBuyCount\":0,\"accountBuyCount\":0,\"imageUrl\":\"\",\"goodsName\":\"Goods A\","
            + "\"innerSource\":\"0\",\"onlineStatus\":1,\"itemWeight\":0.5,\"taxRate\":0.119,\"currentPrice\":15,"
            + "\"activityType4ActivityGoodsView\":[]}";

    /** Stops the request queue ApiClient starts when it loads (its dispatcher threads end) and puts one in its place that never sends. */
    private static void holdApiClientRequests() throws Exception {
        // Stopping the queue ends its dispatcher threads, which would otherwise send the requests
        // the page makes on opening.
        ApiClient.requestQueue.stop();
        // Each running dispatcher is joined with a 5-second limit, so the test waits for them to
        // end without hanging if one does not.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.android.volley.NetworkDispatcher || thread instanceof com.android.volley.CacheDispatcher) {
                thread.join(5000);
            }
        }
        // The replacement queue is never started, so anything added to it is held and never sent.
        ApiClient.requestQueue = new com.android.volley.RequestQueue(new com.android.volley.toolbox.NoCache(),
                new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack()));
    }

    /**
     * Opens the order-confirm page the way the cart does: through its static start call, then
     * building the activity from the intent that call fired.
     */
    private static OrderConfirmActivity openOrderConfirm() throws Exception {
        // Requests are held first, because the page asks the server for the order as soon as it
        // opens.
        holdApiClientRequests();
        List<CartGoodsItem> goods = new ArrayList<>();
        goods.add(CartGoodsItem.parse(new JSONObject(GOODS)));
        // One goods line parsed from GOODS, started from the application context.
        OrderConfirmActivity.startOrderConfirm(RuntimeEnvironment.getApplication(), goods, 1);
        // The start call goes through the application's shadow, so the intent is read back from
        // there.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent gives the page exactly the extras the start call
        // wrote.
        return Robolectric.buildActivity(OrderConfirmActivity.class, started).setup().get();
    }

    /**
     * Feeds an order answer to the order-load callback built around the page, in place of the held
     * request.
     */
    private static void answerOrderLoad(OrderConfirmActivity page, String answer) throws Exception {
        Class<?> loaded = Class.forName("com.quanoto.ui.order.OrderLoadCallback");
        Constructor<?> make = loaded.getDeclaredConstructor(OrderConfirmActivity.class);
        make.setAccessible(true);
        Method success = loaded.getMethod("onSuccess", JSONObject.class);
        success.setAccessible(true);
        success.invoke(make.newInstance(page), new JSONObject(answer));
    }

    @Test
    public void orderConfirmOpensFromTheCartsSettleCallAndShowsTheOrderItsRequestAnswers() throws Exception {
        // Signed in, as the cart's settle button requires; the cart's call builds the intent.
        UserInfoStore.email = "a@b.c";
        // UserInfoStore is static; these values make the page treat the user as signed in.
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "u1";
        // The finally block clears the user and checked goods whatever fails, so other tests do
        // not inherit them.
        try {
            OrderConfirmActivity page = openOrderConfirm();
            // The answer has a default contact, one usable coupon of 5 and an order of 30 paying
            // 21 in one postage-free package.
            answerOrderLoad(page, "{\"isNeedAuth\":1,\"couponId\":\"c1\",\"needImgCode\":0,"
                    + "\"defaultContact\":{\"id\":\"a1\",\"name\":\"Li Lei\",\"mobile\":\"13800000000\",\"provinceName\":\"浙江省\","
                    + "\"cityName\":\"宁波市\",\"districtName\":\"江北区\",\"address\":\"1 Road\"},"
                    + "\"couponList\":[{\"couponId\":\"c1\",\"orderUsableAmount\":5,\"couponScheme\":{\"schemeName\":\"Five off\"}}],"
                    + "\"orderForm\":{\"orderAmount\":30,\"orderPayAmount\":21,\"confirmOrderSerialId\":\"o9\",\"logisticsAmount\":0,"
                    + "\"s\":\"1\",\"totalTaxAmount\":0,\"orderActivityAmount\":4,\"goodsSource\":\"Hangzhou\",\"packageList\":[{"
                    + "\"isLimit\":false,\"logisticsAmount\":0,\"payAmount\":21,\"isPostageFree\":true,\"goodsList\":[" + GOODS + "]}]}}");

            ListView list = page.findViewById(R.id.order_confirm_listview);
            assertEquals(View.VISIBLE, list.getVisibility());
            String money = page.getString(R.string.unit_of_monkey);
            // The pay amount shows as the currency unit followed by 21.00, two decimals.
            assertEquals(money + "21.00", ((TextView) page.findViewById(R.id.order_confirm_practice_money)).getText().toString());
            // Address header, one goods row, pay footer.
            assertEquals(3, list.getAdapter().getCount());
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("Goods A", ((TextView) row.findViewById(R.id.order_confirm_item_introduce)).getText().toString());
            // The tax rate 0.119 shows as 11%: the percentage is cut, not rounded up to 12.
            assertEquals("税率11%", ((TextView) row.findViewById(R.id.order_confirm_item_rate)).getText().toString());
            assertEquals("Li Lei", ((TextView) page.findViewById(R.id.order_confirm_name)).getText().toString());
            assertEquals("Hangzhou", ((TextView) page.findViewById(R.id.order_confirm_way_introduce)).getText().toString());
            // The total comes from orderAmount 30 and the coupon line from orderUsableAmount 5,
            // shown with a leading minus.
            assertEquals(money + "30.00", ((TextView) page.findViewById(R.id.order_confirm_total_price)).getText().toString());
            assertEquals("-" + money + "5.00", ((TextView) page.findViewById(R.id.order_confirm_use_minus)).getText().toString());
            assertEquals("Five off", ((TextView) page.findViewById(R.id.order_confirm_has_coupon)).getText().toString());

            // The address row opens the chooser with the order's real-name need and the contact to check.
            page.findViewById(R.id.order_confirm_address_container).performClick();
            // The address row starts the chooser for a result, carrying the order's real-name need
            // (isNeedAuth 1) and the current contact id a1.
            Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(SelectAddressActivity.class.getName(), chooser.getComponent().getClassName());
            assertTrue(chooser.getBooleanExtra("needRealName", false));
            assertEquals("a1", chooser.getStringExtra("contactId"));

            // The /order/save answer opens the pay gate on the order, leaves the goods with the cart manager and closes the page.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // The submit callback is built around the page and given only the new order id.
            Class<?> submitted = Class.forName("com.quanoto.ui.order.ConfirmSubmitCallback");
            Constructor<?> makeSubmitted = submitted.getDeclaredConstructor(OrderConfirmActivity.class);
            makeSubmitted.setAccessible(true);
            Method saved = submitted.getMethod("onSuccess", JSONObject.class);
            saved.setAccessible(true);
            // Its success starts the pay gate with that order id in a serialized PayInfo, stores
            // the goods as checked in CartManager and finishes the page.
            saved.invoke(makeSubmitted.newInstance(page), new JSONObject("{\"gorderId\":\"g1\"}"));
            Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(com.quanoto.modules.pay.activity.PayGateActivity.class.getName(), gate.getComponent().getClassName());
            assertEquals("g1", ((com.quanoto.modules.pay.model.PayInfo) gate.getSerializableExtra("payInfo")).getgOrderId());
            assertEquals("12", com.quanoto.spring.service.CartManager.getCheckedGoods().get(0).getGoodsId());
            assertTrue(page.isFinishing());
        } finally {
            UserInfoStore.clearUserInfo(RuntimeEnvironment.getApplication());
            // Checked goods are static too, so they are reset to an empty list here.
            com.quanoto.spring.service.CartManager.setCheckedGoods(new ArrayList<>());
        }
    }

    @Test
    public void orderConfirmRefusesBadGoodsAndAsksForAReceiverBeforeSubmitting() throws Exception {
        UserInfoStore.email = "a@b.c";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "u1";
        try {
            // An answer without a default contact: submitting asks for a receiver first.
            OrderConfirmActivity page = openOrderConfirm();
            // This answer has no defaultContact, so the page shows its no-address row instead of a
            // contact.
            answerOrderLoad(page, "{\"isNeedAuth\":0,\"orderForm\":{\"orderAmount\":30,\"orderPayAmount\":30,\"confirmOrderSerialId\":\"o9\","
                    + "\"logisticsAmount\":0,\"s\":\"1\",\"totalTaxAmount\":0,\"orderActivityAmount\":0,\"goodsSource\":\"Hangzhou\","
                    + "\"packageList\":[{\"isLimit\":false,\"logisticsAmount\":0,\"payAmount\":30,\"isPostageFree\":true,\"goodsList\":[" + GOODS + "]}]}}");
            assertEquals(View.VISIBLE, page.findViewById(R.id.order_confirm_no_address_container).getVisibility());
            // Submitting without a receiver asks for one in a dialog rather than sending the
            // order.
            page.findViewById(R.id.order_confirm_pay_bt).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.fill_receiver_info), shadowOf(dialog).getMessage().toString());
            // Its confirm opens the new-address form for the order's result.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The confirm runs from a posted message; after idling, the new-address form has been
            // started for a result.
            shadowOf(Looper.getMainLooper()).idle();
            Intent form = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(NewAddressActivity.class.getName(), form.getComponent().getClassName());
            // The form is asked for certif_type 2.
            assertEquals(2, form.getIntExtra("certif_type", -1));

            // A goods id of 0 is refused: the page is not started.
            List<CartGoodsItem> bad = new ArrayList<>();
            // The same goods line with goodsId "0"; the replace only works while GOODS keeps that
            // exact text.
            bad.add(CartGoodsItem.parse(new JSONObject(GOODS.replace("\"goodsId\":\"12\"", "\"goodsId\":\"0\""))));
            // Earlier starts are cleared so a null next intent can only mean this start was
            // refused.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            OrderConfirmActivity.startOrderConfirm(page, bad, 1);
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            UserInfoStore.clearUserInfo(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void orderConfirmHidesTheOrderAndSaysSoWhenItsAnswerCannotBeRead() throws Exception {
        UserInfoStore.email = "a@b.c";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "u1";
        try {
            OrderConfirmActivity page = openOrderConfirm();
            // An answer without orderForm cannot be shown: the list is hidden and the no-network
            // message appears in a dialog.
            answerOrderLoad(page, "{\"isNeedAuth\":0}");                 // no orderForm
            assertEquals(View.GONE, page.findViewById(R.id.order_confirm_listview).getVisibility());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.no_network_label), shadowOf(dialog).getMessage().toString());
        } finally {
            UserInfoStore.clearUserInfo(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void additionCommentPageShowsTheFirstCommentAndRefusesEmptyOrLongText() {
        // Extras as its own code reads them: the first comment under "goodsitem", the order under "orderid".
        Goods goods = new Goods();
        // The comment is passed as a serialized extra, so every field set here is what the page
        // reads back.
        goods.setGoodsTitle("Green tea");
        goods.setImageUrl("");
        GoodsComment comment = new GoodsComment();
        comment.setmGoods(goods);
        comment.setmSkuPropertyValue("500g");
        comment.setmCommentPoint("4");
        comment.setmCreateTime("2024-05-01");
        // Feature labels are split on commas; the empty pieces between and after them produce no
        // label.
        comment.setCommentFeatures("Fresh,,Cheap,");
        comment.setmCommentContent("Tastes good");
        List<String> images = new ArrayList<String>();
        images.add("/sdcard/a.jpg");
        images.add("/sdcard/b.jpg");
        comment.setmImgUrls(images);
        // The extras use the keys the page reads: goodsitem for the comment, orderid for the
        // order.
        AdditionCommentActivity page = open(AdditionCommentActivity.class,
                new Intent().putExtra("goodsitem", comment).putExtra("orderid", "o1"));
        assertEquals("Green tea", ((TextView) page.findViewById(R.id.add_comment_item_introduce)).getText().toString());
        assertEquals("500g", ((TextView) page.findViewById(R.id.add_comment_item_sku)).getText().toString());
        assertEquals("2024-05-01", ((TextView) page.findViewById(R.id.evaluate_time_tv)).getText().toString());
        ViewGroup labels = page.findViewById(R.id.comment_label_show_layout);
        // Two labels remain from the four comma pieces.
        assertEquals(2, labels.getChildCount());                       // empty pieces skipped
        assertEquals("Cheap", ((TextView) labels.getChildAt(1)).getText().toString());
        // One thumbnail per earlier image path.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.comment_images_show_layout)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.pick_photo_view).getVisibility()); // earlier pictures: no new ones

        // The toasts are shown on the page registered as current, so this page is registered
        // first.
        app.util.ActivityStack.setCurrentActivity(page);               // the toasts show on the current page
        View upload = page.findViewById(R.id.upload_commend_btn);
        // With no text the upload is refused with the empty-comment toast.
        upload.performClick();                                         // no text: nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.please_input_comment_content_text), ShadowToast.getTextOfLatestToast());
        StringBuilder text = new StringBuilder();
        // 301 characters, one over the limit of 300.
        for (int i = 0; i < 301; i++) {
            text.append('x');
        }
        ((EditText) page.findViewById(R.id.add_comment_et)).setText(text);
        // Over the limit the upload is refused with the too-long toast.
        upload.performClick();                                         // over 300 characters: refused
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.comment_too_long_text), ShadowToast.getTextOfLatestToast());

        // Back asks before leaving, and the page only finishes once the positive button's posted
        // handler has run.
        page.onBackPressed();                                          // back asks; yes closes the page
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(page.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void additionCommentPageWithoutEarlierPicturesAsksForTheCameraWithAFileOfTheApp() {
        Goods goods = new Goods();
        goods.setImageUrl("");
        GoodsComment comment = new GoodsComment();
        comment.setmGoods(goods);
        comment.setmCommentPoint("5");
        comment.setmCreateTime("2024-05-01");
        AdditionCommentActivity page = open(AdditionCommentActivity.class,
                new Intent().putExtra("goodsitem", comment).putExtra("orderid", "o1"));
        // No earlier images, so the photo picker grid is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pick_photo_view).getVisibility());
        android.widget.GridView grid = page.findViewById(R.id.pick_photo_grid_view);
        // The first cell is the add cell when no photos are picked yet.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_view).performClick(); // the add cell
        // The first item of the chooser dialog is the camera option.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);                  // "拍照"
        org.robolectric.shadows.ShadowActivity.IntentForResult camera =
                shadowOf(page).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for a result with request code 88 and an image-capture action.
        assertEquals(88, camera.requestCode);
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output file is passed as a content URI rather than a file path, and its name ends in
        // .jpg.
        assertEquals("content", out.getScheme());                    // handed out through the app's file provider
        assertTrue(out.getLastPathSegment().endsWith(".jpg"));
    }

    @Test
    public void additionCommentPageWithoutACreationTimeOpensWithNoDate() {
        Goods goods = new Goods();
        goods.setImageUrl("");
        GoodsComment comment = new GoodsComment();
        comment.setmGoods(goods);
        comment.setmCommentPoint("5");
        // No creation time was set on the comment; the page must still open.
        AdditionCommentActivity page = open(AdditionCommentActivity.class,
                new Intent().putExtra("goodsitem", comment).putExtra("orderid", "o1"));
        // A missing time shows as empty text.
        assertEquals("", ((TextView) page.findViewById(R.id.evaluate_time_tv)).getText().toString());
    }

    @Test
    public void advertImageDownloadFailsWithoutAFolderOrAPath() {
        // A one-slot array lets the anonymous callback count failures from inside.
        final int[] failures = {0};
        com.quanoto.ui.update.DownloadImageThread.DownloadCallback callback =
                new com.quanoto.ui.update.DownloadImageThread.DownloadCallback() {
                    // onSuccess throws, so any successful download fails the test.
                    @Override public void onSuccess() { throw new AssertionError("nothing was saved"); }
                    @Override public void onFailure() { failures[0]++; }
                };
        // With storage mounted the blank path alone must cause the failure.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // run() is called directly, so the download runs on the test thread and its callback fires
        // before the next line.
        new com.quanoto.ui.update.DownloadImageThread("http://img.example/ad.jpg", " ", callback).run();   // blank path
        // With storage removed, even a normal path fails, since there is nowhere to save.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        new com.quanoto.ui.update.DownloadImageThread("http://img.example/ad.jpg", "/ad/a.jpg", callback).run();
        // Each of the two runs must report exactly one failure.
        assertEquals(2, failures[0]);
    }
}
