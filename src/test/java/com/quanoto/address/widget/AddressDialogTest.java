/*
 * Robolectric tests that call AppInitializer.init and then drive the address and after-sale
 * activities, dialogs and views the way the app does. Networked tests start a JDK HttpServer on a
 * free loopback port and point the static ApiHosts.gatewayHost or spHost at it. The test thread
 * then polls a synchronized list that the handlers fill, and settle runs the main looper until the
 * request engine is idle. Because the hosts, the debug switch, the default EventBus and the saved
 * address draft all outlive a test, each test that changes them sets them back.
 */
package com.quanoto.address.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.address.activity.ContactTransitActivity;
import com.quanoto.address.model.SelectContactEvent;
import com.quanoto.modules.address.activity.AddressActivity;
import com.quanoto.modules.address.activity.AddressSelectedActivity;
import com.quanoto.modules.address.activity.NewAddressActivity;
import com.quanoto.modules.address.activity.PayAddressActivity;
import com.quanoto.modules.address.activity.SelectAddressActivity;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.aftersale.AfterSaleChooseTypeActivity;
import com.quanoto.modules.aftersale.AfterSaleEvaluateActivity;
import com.quanoto.modules.aftersale.AfterSaleLogActivity;
import com.quanoto.modules.aftersale.FillLogisticsActivity;
import com.quanoto.modules.aftersale.RefundLogisticsActivity;
import com.quanoto.modules.aftersale.RefundPickUpActivity;
import com.quanoto.modules.aftersale.ReturnGoodsActivity;
import com.quanoto.modules.aftersale.SelectLogisticsActivity;
import com.quanoto.modules.aftersale.UpdateAlipayActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.MainWebviewActivity;

import app.address2.AddressApi;
import app.util.DialogUtils;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The address sheet a web page opens for a new receiver (bridge call "openAddressForm" with no addressId),
 * and the contact picker screen that the bridge call "callContactList" starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    @Test
    public void newAddressSheetStartsFromTheDraftAndKeepsTheEditsAsTheNextDraft() {
        AppInitializer.init();
        // Tests that need a host page build MainWebviewActivity with this extra; no request to the
        // URL is awaited.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        Contact draft = new Contact();
        draft.setName("张三");
        draft.setMobile("13800000000");
        draft.setAddress("文一西路969号");
        // The draft is stored before the dialog is built, so the sheet can fill its fields from it
        // as it opens.
        AddressApi.saveLastModifiedAddress(draft);

        // The null third argument is the case with no address id, which opens the form for a new
        // receiver; the form reports opt type 1.
        AddressDialog dialog = new AddressDialog(page, R.style.addressDialog, null);
        DialogUtils.showSafely(dialog);
        // Idling runs whatever showing the dialog queued on the main looper, so the form is
        // complete before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        AddressView form = dialog.addressView;
        assertEquals(1, form.getOptType());
        assertEquals("张三", ((EditText) form.findViewById(R.id.ep)).getText().toString());
        assertEquals("13800000000", ((EditText) form.findViewById(R.id.eq)).getText().toString());
        assertEquals("文一西路969号", ((EditText) form.findViewById(R.id.en)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ob).getVisibility());

        ((EditText) form.findViewById(R.id.ep)).setText("李四");
        // Only the name was changed above. Dismissing writes the whole form back as the draft, so
        // the next checks see the new name next to the untouched address.
        dialog.dismiss();

        assertTrue(!dialog.isShowing());
        assertEquals("李四", AddressApi.getLastModifiedAddress().getName());
        assertEquals("文一西路969号", AddressApi.getLastModifiedAddress().getAddress());
    }

    @Test
    public void newAddressSheetClosesOnItsBackWhenTheServedListHasNoContacts() throws Exception {
        AppInitializer.init();
        // A synchronized list, because the server's handler threads add to it while the test
        // thread reads its size.
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort();
        // a backlog of 0 means the system default.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The reply has maxSize but no contactList, which is the empty list this test needs.
        server.createContext("/gw/app/personalcenter/address/getUserAddressList", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            byte[] bytes = "{\"code\":0,\"body\":{\"maxSize\":20}}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The static host is saved so that finally can put it back, because later tests read the
        // same field.
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // Switched to 1 for as long as the host is the local plain http one, and reset to 0 in
        // finally together with the host.
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
            intent.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
            MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
            AddressDialog dialog = new AddressDialog(page, R.style.addressDialog, null);
            boolean[] closed = {false};
            // The callback is replaced before the dialog is shown. Only close matters here, and it
            // records into a one-element array so that the anonymous class can write to it.
            dialog.callBack = new AddressView.AddressViewCallBack() {
                @Override
                public void setTitle(String title) {
                }

                @Override
                public void onContactSelected(Contact contact, int code, boolean isExit) {
                }

                @Override
                public void close() {
                    closed[0] = true;
                }
            };
            DialogUtils.showSafely(dialog);
            // Polls in 20 ms steps and gives up after 20 s; the size check below then reports a
            // request that never arrived.
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // settle passes the answer on to the main thread and lets the sheet react to the empty
            // list before back is pressed.
            settle();
            assertEquals(1, served.size());

            // No saved address: back on the new-address form closes the sheet.
            dialog.findViewById(R.id.po).performClick();
            assertTrue(closed[0]);
        } finally {
            // These run even after a failed assertion, so no later test is left pointed at a
            // stopped server or with the switch on.
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void contactPickerPostsTheChosenNumberAsDigitsAndCloses() throws InterruptedException {
        AppInitializer.init();
        Application app = RuntimeEnvironment.getApplication();
        // READ_CONTACTS is added to the package's requested permissions as well as granted, so
        // both a manifest check and a grant check find it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.READ_CONTACTS};
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider answers every query under the contacts authority, including the Phone URI
        // that the picker's result points at.
        Robolectric.setupContentProvider(OnePhone.class, ContactsContract.AUTHORITY);
        // Registered on the default bus, which every test shares; it is taken off again as soon as
        // the result is in.
        EventSink sink = new EventSink();
        EventBus.getDefault().register(sink);

        Intent web = new Intent(app, MainWebviewActivity.class);
        web.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, web).setup().get();
        // launch only starts the transit screen from the page; Robolectric records that intent,
        // and the test builds the screen from it.
        ContactTransitActivity.launch(page);
        Intent launched = shadowOf(page).getNextStartedActivity();
        // setup drives the screen through create, start and resume.
        ContactTransitActivity screen = Robolectric.buildActivity(ContactTransitActivity.class, launched).setup().get();
        // The permission check runs on a worker thread and posts its answer to the main thread: wait for it.
        // Pages started before (the web page's own) may still be queued: take the picker's intent.
        Intent pick = null;
        // Waits up to 10 s, idling the main looper on each pass so that the posted permission
        // answer can run and start the picker.
        for (long end = System.currentTimeMillis() + 10000; pick == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
                    pick == null && (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                // Started intents that are not ACTION_PICK are passed over; the inner loop keeps
                // draining until a pick turns up or the queue is empty.
                pick = Intent.ACTION_PICK.equals(next.intent.getAction()) ? next.intent : null;
            }
            if (pick == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(pick);
        // The picker is asked for phone numbers rather than whole contacts.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // The result points at row 1 of the Phone URI; OnePhone answers any query with its single
        // number.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // Unregistering right after the result keeps this sink from collecting events that later
        // tests post on the shared bus.
        EventBus.getDefault().unregister(sink);

        assertEquals(1, sink.events.size());
        assertTrue(sink.events.get(0).isSucceed());
        // The stored "+86 138-0000-0000" loses its plus sign, spaces and dashes, which leaves
        // 8613800000000 with the country code kept.
        assertEquals("8613800000000", sink.events.get(0).getPhoneNumber());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactPickerAnsweringWithoutAContactPostsAFailureAndCloses() {
        AppInitializer.init();
        EventSink sink = new EventSink();
        EventBus.getDefault().register(sink);
        // get() without setup returns the activity with no lifecycle calls made, which is enough
        // to call onActivityResult directly.
        ContactTransitActivity screen = Robolectric.buildActivity(ContactTransitActivity.class).get();

        // The picker reports success but hands back no data.
        screen.onActivityResult(1001, Activity.RESULT_OK, null);
        EventBus.getDefault().unregister(sink);

        assertEquals(1, sink.events.size());
        // Missing data still produces exactly one event, which reports failure rather than
        // nothing, and the screen still finishes.
        assertFalse(sink.events.get(0).isSucceed());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newAddressFormRefusesADetailUnderFiveCharacters() {
        AppInitializer.init();
        // As PayAddressActivity's "new address" button opens it (NewAddressActivity.launch, from pay).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class);
        intent.putExtra("from", NewAddressActivity.FROM_PAY);
        // An empty ADDRESS_ID, as the pay flow passes for a new address.
        intent.putExtra(NewAddressActivity.ADDRESS_ID, "");
        intent.putExtra("openAddressComp", false);
        intent.putExtra("hasDefaultAddress", true);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        // No server is set up in this test, so settle waits until the detail request has failed
        // and that failure has been handled.
        settle();
        // The detail request (labels, bound phone) failed: the loading view is gone.
        assertEquals(View.GONE, form.findViewById(R.id.vy).getVisibility());

        ((EditText) form.findViewById(R.id.vl)).setText("张三");
        ((EditText) form.findViewById(R.id.vm)).setText("13800000000");
        ((EditText) form.findViewById(R.id.vo)).setText("浙江省 杭州市 滨江区");
        ((EditText) form.findViewById(R.id.vp)).setText("1号");
        // The detail "1号" has two characters, below the five this test expects. The save is
        // pressed through the child of vk tagged 524288.
        form.findViewById(R.id.vk).findViewWithTag(524288).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal comes up as a CommonDialog with message b0x, and the form stays open so the
        // detail can be corrected.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(form.getString(R.string.b0x), dialog.messageView.getText().toString());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void invoiceAddressListShowsTheServedContactsAndAnswersThePickedOne() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // This server returns two contacts together with maxSize 2, so the list is already full
        // when it arrives.
        server.createContext("/gw/app/personalcenter/address/getUserAddressList", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            byte[] bytes = ("{\"code\":0,\"body\":{\"maxSize\":2,\"contactList\":["
                    + "{\"id\":\"1\",\"name\":\"张三\",\"mobile\":\"13800000000\",\"address\":\"文一西路969号\"},"
                    + "{\"id\":\"2\",\"name\":\"李四\",\"mobile\":\"13900000000\",\"address\":\"江南大道3588号\"}]}}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // Keeps the local server's plain http address as it is.
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // As the invoice layer opens it (PayAddressActivity.launch with FROM_PAY_INVOICE and its receiver).
            Contact current = new Contact();
            current.setId("1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayAddressActivity.class);
            intent.putExtra("contact", current);
            intent.putExtra("from", PayAddressActivity.FROM_PAY_INVOICE);
            PayAddressActivity list = Robolectric.buildActivity(PayAddressActivity.class, intent).setup().get();
            // The list request runs on a worker: wait for the local server's answer to be handed on.
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertEquals(1, served.size());
            // The invoice flow gets its own title, found by tag 0x100000 inside the title bar xc.
            assertEquals("收票人地址", ((TextView) list.findViewById(R.id.xc).findViewWithTag(0x100000)).getText().toString());

            android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.xd);
            assertEquals(2, rows.getAdapter().getCount());
            View second = rows.getAdapter().getView(1, null, rows);
            // The row text is the name, two spaces, then the mobile number.
            assertEquals("李四  13900000000", ((TextView) second.findViewById(R.id.address_contact_name)).getText().toString());
            // The invoice's list picks only: no edit button.
            assertEquals(View.GONE, second.findViewById(R.id.address_contact_edit).getVisibility());

            // The server's limit of two is reached: "new" only says so and opens no form.
            list.findViewById(R.id.xe).performClick();
            // The toast is a97 formatted with the server's limit of 2.
            assertEquals(list.getString(R.string.a97, 2), ShadowToast.getTextOfLatestToast());
            // Every intent started so far is drained; none of them may target NewAddressActivity,
            // while other starts are allowed.
            for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
                assertTrue(!NewAddressActivity.class.getName().equals(next.getComponent().getClassName()));
            }

            // The row comes from getView, not from the ListView, so its click reaches a listener
            // set on the row itself; the answer is contact id 2 under the extra "contact".
            second.performClick();
            assertTrue(list.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
            assertEquals("2", ((Contact) shadowOf(list).getResultIntent().getSerializableExtra("contact")).getId());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void addressListRefusedOnItsFirstLoadOffersTheReloadView() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Code -1 with a message is the refusal this test needs on the first load.
        server.createContext("/gw/app/personalcenter/address/getUserAddressList", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            reply(exchange, "{\"code\":-1,\"msg\":\"busy\"}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayAddressActivity.class);
            intent.putExtra("from", PayAddressActivity.FROM_PAY_INVOICE);
            // No current contact is passed here, unlike in the invoice test above.
            PayAddressActivity list = Robolectric.buildActivity(PayAddressActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertEquals(1, served.size());
            // On a refused first load the loading view stays visible and switches to its
            // no-network layout, which is where the reload is offered.
            com.quanoto.modules.net.LoadingView loading = (com.quanoto.modules.net.LoadingView) list.findViewById(R.id.xg);
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void addressManagerOpensTheFormForANewAddressFromItsTitle() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        intent.putExtra("from", AddressActivity.FROM);
        AddressActivity manager = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // No server is set up here; settle lets any request the manager starts run until it has
        // failed.
        settle();

        // The new-address action is the child tagged 524288 inside mTitleLayout, a field the test
        // reads directly.
        manager.mTitleLayout.findViewWithTag(524288).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = null;
        // Drains every started-for-result intent and keeps the one that targets
        // NewAddressActivity.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
                (next = shadowOf(manager).getNextStartedActivityForResult()) != null; ) {
            if (NewAddressActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                form = next;
            }
        }
        assertNotNull(form);
        assertEquals(1000, form.requestCode);
        // getBooleanExtra defaults to true here, so the check passes only if "edit" was put and is
        // false.
        assertTrue(!form.intent.getBooleanExtra("edit", true));
    }

    @Test
    public void addressChooserSignedOutOpensTheManagerAndAnswersNoContact() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class);
        intent.putExtra("needRealName", true);
        SelectAddressActivity chooser = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        settle();
        // Signed out, the chooser's list holds no rows.
        assertEquals(0, ((android.widget.ListView) chooser.findViewById(R.id.address_select_list_view)).getAdapter().getCount());

        chooser.findViewById(R.id.address_select_header_bar).findViewById(R.id.bzu).performClick();
        Intent manager = shadowOf(chooser).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), manager.getComponent().getClassName());
        // The default is false, so the check passes only if needRealName was passed on as true.
        assertTrue(manager.getBooleanExtra("needRealName", false));

        // bzr finishes the chooser with RESULT_OK and no contact extra, not with a cancel.
        chooser.findViewById(R.id.address_select_header_bar).findViewById(R.id.bzr).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(shadowOf(chooser).getResultIntent().getSerializableExtra("contact") == null);
    }

    @Test
    public void newAddressFormReopensTheAreaPickerWhenTheSaveIsRefusedForItsArea() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class);
        // Only "from" is set; no address id is given.
        intent.putExtra("from", NewAddressActivity.FROM_PAY);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        settle();
        ((EditText) form.findViewById(R.id.vo)).setText("浙江省 杭州市 滨江区");

        // The save's error answer -1990: the area is dropped and its picker opens again.
        form.showErrorDialog(-1990, "该地区暂不支持配送");
        // settle lets the toast and the dialog raised by the error handling appear before they are
        // read.
        settle();

        // The area text is cleared, so the user has to pick an area again.
        assertEquals("", ((EditText) form.findViewById(R.id.vo)).getText().toString());
        assertEquals("该地区暂不支持配送", ShadowToast.getTextOfLatestToast());
        AddressSelectDialog picker = (AddressSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The latest dialog is the reopened area picker, showing its area title.
        assertEquals("所在地区", picker.titleView.getText().toString());
    }

    @Test
    public void addressDrawerSignedOutOffersTheRegionPickerAndClosesOnItsBack() {
        AppInitializer.init();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch arguments 7, true and 12L are passed on as they are; the page is then built
        // from the intent the caller recorded.
        AddressSelectedActivity.launch(caller, 7, true, 12L);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddressSelectedActivity page = Robolectric.buildActivity(AddressSelectedActivity.class, intent).setup().get();
        settle();
        // One more simulated second lets delayed main-thread work, such as the drawer opening, run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // No saved addresses (signed out): the drawer holds the region picker instead of the list.
        FrameLayout container = (FrameLayout) page.findViewById(R.id.a6k);
        // The container holds exactly one child, and that child is the region picker widget.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AddressSelectWidget);
        DrawerLayout drawer = (DrawerLayout) page.findViewById(R.id.a6j);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        // The picker's back closes the drawer, and the closed drawer ends the page with no answer.
        ((AddressSelectWidget) container.getChildAt(0)).onTitleAction(16);
        // Up to 50 passes of 20 ms of simulated time, about one second in all, stopping as soon as
        // the page finishes.
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            // The drawer slides on draw passes, which the test makes here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(!drawer.isDrawerOpen(Gravity.END));
        assertTrue(page.isFinishing());
        // Closing without a choice leaves the result as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void refundLogPageListsTheServedLogEntries() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The log request is a POST; its body is read with Okio so that the refund id can be
        // looked for in it.
        server.createContext("/gw/aftersale/user/refund/log", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            byte[] bytes = ("{\"code\":0,\"body\":{\"logs\":["
                    + "{\"operator\":\"商家\",\"type\":3,\"logTime\":0,\"title\":\"同意退款\","
                    + "\"notes\":[{\"header\":\"退款金额\",\"content\":\"¥10.00\"}]},"
                    + "{\"operator\":\"买家\",\"type\":2,\"logTime\":0}]}}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // The extras the refund page's "record details" link hands on.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleLogActivity.class);
            // Three ids go in, but only the refund id is checked in the sent body.
            intent.putExtra("refund_id", "R100");
            intent.putExtra("order_id", "O200");
            intent.putExtra("goods_id", 300L);
            AfterSaleLogActivity page = Robolectric.buildActivity(AfterSaleLogActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertEquals(1, served.size());
            assertTrue(served.get(0).contains("R100"));

            // View a73 is hidden once the log has loaded.
            assertEquals(View.GONE, page.findViewById(R.id.a73).getVisibility());
            android.widget.ListView rows = (android.widget.ListView) page.findViewById(R.id.a74);
            assertEquals(2, rows.getAdapter().getCount());
            // Row 0 is the first log entry: operator, title, and one note drawn as the single
            // child of d92.
            View first = rows.getAdapter().getView(0, null, rows);
            assertEquals("商家", ((TextView) first.findViewById(R.id.d8z)).getText().toString());
            assertEquals("同意退款", ((TextView) first.findViewById(R.id.d91)).getText().toString());
            android.widget.LinearLayout notes = (android.widget.LinearLayout) first.findViewById(R.id.d92);
            assertEquals(1, notes.getChildCount());
            // A note row shows the note's content in d8y; its header is not checked.
            assertEquals("¥10.00", ((TextView) notes.getChildAt(0).findViewById(R.id.d8y)).getText().toString());
            // An entry without notes or title hides both.
            View second = rows.getAdapter().getView(1, null, rows);
            assertEquals(View.GONE, second.findViewById(R.id.d92).getVisibility());
            assertEquals(View.GONE, second.findViewById(R.id.d91).getVisibility());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void refundLogisticsPageShowsTheServedTrack() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/logistics/track", exchange -> {
            // The body decides the answer: a request naming R200 gets a track with no entries and
            // no number, and any other request gets the full two-step track.
            String body = okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8();
            served.add(body);
            byte[] bytes = (body.contains("R200") ? "{\"code\":0,\"body\":{\"company\":\"顺丰速运\",\"trackList\":[]}}"
                    : "{\"code\":0,\"body\":{\"company\":\"顺丰速运\",\"no\":\"SF1001\",\"trackList\":["
                    + "{\"content\":\"已签收\",\"time\":\"2026-12-01 10:00\"},"
                    + "{\"content\":\"运输中\",\"time\":\"2026-11-30 08:00\"}]}}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // The extras the refund page's "track" link hands on.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundLogisticsActivity.class);
            // applyId is the refund id that the body carries; logistics_code is the number the
            // page falls back on when the answer has none.
            intent.putExtra("applyId", "R100");
            intent.putExtra("logistics_name", "顺丰");
            intent.putExtra("logistics_code", "SF0000");
            intent.putExtra("gorderId", "G1");
            intent.putExtra("orderId", "O200");
            intent.putExtra("orderItemId", "I300");
            RefundLogisticsActivity page = Robolectric.buildActivity(RefundLogisticsActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertEquals(1, served.size());
            assertTrue(served.get(0).contains("R100"));

            // a00 and a02 are both hidden once a track with rows has loaded.
            assertEquals(View.GONE, page.findViewById(R.id.a00).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.a02).getVisibility());
            android.widget.ListView rows = (android.widget.ListView) page.findViewById(R.id.a01);
            // Three headers (company and number, the divider, the track's head) above the two track rows.
            assertEquals(5, rows.getAdapter().getCount());
            View header = rows.getAdapter().getView(0, null, rows);
            assertEquals("顺丰速运", ((TextView) header.findViewById(R.id.clk)).getText().toString());
            assertEquals("SF1001", ((TextView) header.findViewById(R.id.cln)).getText().toString());
            // Position 3 is the first track row, right after the three header rows at positions 0
            // to 2.
            View first = rows.getAdapter().getView(3, null, rows);
            assertEquals("已签收", ((TextView) first.findViewById(R.id.tv_item_way_bill_content)).getText().toString());

            // An empty track keeps the intent's number and shows the no-logistics view instead of rows.
            intent.putExtra("applyId", "R200");
            RefundLogisticsActivity empty = Robolectric.buildActivity(RefundLogisticsActivity.class, intent).setup().get();
            // Waits for the second request, since the first is already in served.
            for (long end = System.currentTimeMillis() + 20000; served.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertEquals(2, served.size());
            assertEquals(View.VISIBLE, empty.findViewById(R.id.a02).getVisibility());
            android.widget.ListView emptyRows = (android.widget.ListView) empty.findViewById(R.id.a01);
            // With no track entries, two rows remain, and the header shows SF0000 from the intent
            // because the answer carries no number.
            assertEquals(2, emptyRows.getAdapter().getCount());
            View emptyHeader = emptyRows.getAdapter().getView(0, null, emptyRows);
            assertEquals("SF0000", ((TextView) emptyHeader.findViewById(R.id.cln)).getText().toString());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void alipayAccountFormSendsTheTypedAccountAndAnswersOk() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The account update is recorded by its body, which must carry the refund id.
        server.createContext("/gw/aftersale/user/refund/logistics/account", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            byte[] bytes = "{\"code\":0,\"body\":{}}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // No refund id: the form does not open.
            UpdateAlipayActivity.launchActivity(caller, "", new com.quanoto.aftersale.model.RefundFreight(), 7);
            assertEquals(null, shadowOf(caller).getNextStartedActivityForResult());
            UpdateAlipayActivity.launchActivity(caller, "R100", new com.quanoto.aftersale.model.RefundFreight(), 7);
            Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
            UpdateAlipayActivity form = Robolectric.buildActivity(UpdateAlipayActivity.class, intent).setup().get();

            ((TextView) form.findViewById(R.id.a3d)).setText("13800000000");
            ((TextView) form.findViewById(R.id.a3e)).setText("张三");
            // The account and name typed above are not checked in the body. Submit first asks in a
            // CommonDialog, and only its confirm button sends the request.
            form.findViewById(R.id.a3c).performClick();
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.confirmButton.performClick();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertEquals(1, served.size());
            assertTrue(served.get(0).contains("R100"));
            // On the server's code 0 the form finishes with RESULT_OK.
            assertTrue(form.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleEvaluationShowsTheServedRatingsAndPostsTheChosenTags() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The form is fetched with a GET whose query carries applyId; the submit is a POST to a
        // path that holds the refund id.
        server.createContext("/api/user/refund/comment", exchange -> {
            served.add(exchange.getRequestURI().getQuery());
            reply(exchange, "{\"code\":0,\"body\":{\"commentList\":["
                    + "{\"title\":\"很不满意\",\"level\":1,\"tagList\":[{\"name\":\"态度差\"},{\"name\":\"处理太慢\"}]},"
                    + "{\"title\":\"不满意\",\"level\":2,\"tagList\":[]}]}}");
        });
        // JDK HttpServer picks the longest matching path prefix, and neither path here is a prefix
        // of the other, so each request reaches one handler only.
        server.createContext("/api/user/refund/R100/comment", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":0,\"body\":{}}");
        });
        server.start();
        // This screen talks to spHost, not gatewayHost, so spHost is the field that is saved and
        // restored.
        String savedHost = com.quanoto.modules.net.ApiHosts.spHost;
        com.quanoto.modules.net.ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // 12.5f and 9 are passed through as given; the page is built from the intent the
            // caller recorded.
            AfterSaleEvaluateActivity.launch(caller, "R100", 12.5f, 9);
            Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
            AfterSaleEvaluateActivity page = Robolectric.buildActivity(AfterSaleEvaluateActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertTrue(served.get(0).contains("applyId=R100"));
            // The loading view is hidden once the form has loaded.
            assertEquals(View.GONE, page.findViewById(R.id.after_sale_evaluate_loading).getVisibility());

            android.view.ViewGroup bar = (android.view.ViewGroup) page.findViewById(R.id.after_sale_evaluate_rating_bar);
            android.widget.GridView tags = (android.widget.GridView) page.findViewById(R.id.after_sale_evaluate_button_grid);
            View submit = page.findViewById(R.id.after_sale_evaluate_submit);
            // A rating the form does not serve hides the tags and keeps submit off.
            bar.getChildAt(3).performClick();
            assertEquals(View.GONE, tags.getVisibility());
            assertFalse(submit.isEnabled());
            // The lowest rating shows its title, its tags and its hint.
            bar.getChildAt(0).performClick();
            assertEquals(View.VISIBLE, tags.getVisibility());
            assertTrue(submit.isEnabled());
            assertEquals("很不满意", ((TextView) page.findViewById(R.id.after_sale_evaluate_desc)).getText().toString());
            EditText text = (EditText) page.findViewById(R.id.after_sale_evaluate_edit_text);
            assertEquals("消消气，跟小松鼠说说遇到了什么问题", text.getHint().toString());
            assertEquals(2, tags.getAdapter().getCount());
            // The second tag's row; its holder's name view is clicked to select the tag, the same
            // click a user would make on the row.
            View slow = tags.getAdapter().getView(1, null, tags);
            ((evaluation.EvaluationTagAdapter.ViewHolder) slow.getTag()).nameView.performClick();
            text.setText("退款太慢");
            // 296 is 300 minus the four characters of the text just typed.
            assertEquals("296", ((TextView) page.findViewById(R.id.after_sale_evaluate_edit_count)).getText().toString());

            submit.performClick();
            for (long end = System.currentTimeMillis() + 20000; served.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            String body = served.get(1);
            // The level goes out as the string "1", only the clicked tag is sent, and the typed
            // text goes with it.
            assertTrue(body, body.contains("\"level\":\"1\""));
            assertTrue(body, body.contains("处理太慢"));
            assertFalse(body, body.contains("态度差"));
            assertTrue(body, body.contains("退款太慢"));
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            com.quanoto.modules.net.ApiHosts.spHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleEvaluationClosesOnARefusalAndShowsTheNoNetworkViewOffline() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/user/refund/comment", exchange -> {
            served.add(exchange.getRequestURI().getQuery());
            // A negative code with a message is the refusal.
            reply(exchange, "{\"code\":-3,\"msg\":\"该售后单已评价\"}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.spHost;
        com.quanoto.modules.net.ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleEvaluateActivity.class);
            intent.putExtra("applyId", "R100");
            // The server refuses the form (a negative code): its message is shown and confirming closes the page.
            AfterSaleEvaluateActivity refused = Robolectric.buildActivity(AfterSaleEvaluateActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("该售后单已评价", dialog.messageView.getText().toString());
            dialog.confirmButton.performClick();
            assertTrue(refused.isFinishing());

            // No server at all: the page stays and offers the no-network view.
            server.stop(0);
            AfterSaleEvaluateActivity offline = Robolectric.buildActivity(AfterSaleEvaluateActivity.class, intent).setup().get();
            // Nothing listens on the port any more, so settle waits until the connection failure
            // has been handled.
            settle();
            com.quanoto.modules.net.LoadingView loading =
                    (com.quanoto.modules.net.LoadingView) offline.findViewById(R.id.after_sale_evaluate_loading);
            // The failure shows the no-network layout and, unlike the refusal, does not close the
            // page.
            assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
            assertFalse(offline.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.spHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void logisticsCompanyPickerGroupsTheServedCompaniesAndAnswersTheSearchedOne() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/logistics/company", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // Letters S and Y carry companies and Z carries none; the ids 1 to 3 let the answer be
            // checked by id.
            reply(exchange, "{\"code\":0,\"body\":{\"company\":{\"logistics\":["
                    + "{\"word\":\"S\",\"company\":[{\"id\":1,\"name\":\"顺丰速运\"},{\"id\":2,\"name\":\"申通快递\"}]},"
                    + "{\"word\":\"Y\",\"company\":[{\"id\":3,\"name\":\"圆通速递\"}]},"
                    + "{\"word\":\"Z\",\"company\":[]}]}}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // The logistics form opens the picker by its class, with no extras.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLogisticsActivity.class);
            SelectLogisticsActivity page = Robolectric.buildActivity(SelectLogisticsActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // Each letter is a header over its companies; a letter without companies is left out.
            androidx.recyclerview.widget.RecyclerView list =
                    (androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.a29);
            // The S header and its two companies, then the Y header and its one company, make 5
            // items, with headers (view type 1) at positions 0 and 3.
            assertEquals(5, list.getAdapter().getItemCount());
            assertEquals(1, list.getAdapter().getItemViewType(0));
            assertEquals(1, list.getAdapter().getItemViewType(3));

            // The search matches names that hold the typed text.
            page.findViewById(R.id.a27).performClick();
            ((EditText) page.findViewById(R.id.a28)).setText("通");
            // Typing into a28 filters at once. The text 通 appears in one S name and in the Y name,
            // which gives two results.
            androidx.recyclerview.widget.RecyclerView results =
                    (androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.a2b);
            assertEquals(2, results.getAdapter().getItemCount());
            // A result row, bound as the list binds it: tapping it answers that company.
            androidx.recyclerview.widget.RecyclerView.Adapter adapter = results.getAdapter();
            // Result 1 is the Y company, id 3. The holder is made through the adapter's own create
            // and bind calls, so the click reaches the listener that binding sets without the
            // RecyclerView laying out rows.
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(results, adapter.getItemViewType(1));
            adapter.bindViewHolder(row, 1);
            row.itemView.performClick();
            assertTrue(page.isFinishing());
            Intent answer = shadowOf(page).getResultIntent();
            // The answer carries the company's name and id under the page's own extra keys.
            assertEquals("圆通速递", answer.getStringExtra(SelectLogisticsActivity.SELECTED_COMPANY_NAME));
            assertEquals(3L, answer.getLongExtra(SelectLogisticsActivity.SELECTED_COMPANY_ID, 0));
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void logisticsFormStartsFromTheRefundsParcelAndSendsItForTheNewStatus() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The modify answer carries the refund's new status, which the page hands back in its
        // result.
        server.createContext("/gw/aftersale/user/refund/logistics/modify", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":0,\"body\":{\"refund\":{\"applyStatus\":5,\"applyStatusDesc\":\"等待商家收货\"}}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.aftersale.model.RefundInfo info = new com.quanoto.aftersale.model.RefundInfo();
            info.setApplyId("R100");
            info.setLogisticsName("顺丰速运");
            info.setLogisticsCompanyId(7L);
            info.setLogisticsNo("SF123");
            // This detail has no refund info yet; the info is set only after the first launch has
            // been shown to start nothing.
            com.quanoto.aftersale.model.RefundDetail detail = new com.quanoto.aftersale.model.RefundDetail();
            BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // A refund without its info opens nothing.
            FillLogisticsActivity.launchForResult(caller, FillLogisticsActivity.FROM_FILL, detail,
                    new com.quanoto.modules.order.model.OrderItemList(), 5, null);
            assertEquals(null, shadowOf(caller).getNextStartedActivityForResult());
            // With the info set, the same call starts the form; FROM_FILL selects the fill-in mode
            // checked below.
            detail.setRefundInfo(info);
            FillLogisticsActivity.launchForResult(caller, FillLogisticsActivity.FROM_FILL, detail,
                    new com.quanoto.modules.order.model.OrderItemList(), 5, null);
            Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
            FillLogisticsActivity page = Robolectric.buildActivity(FillLogisticsActivity.class, intent).setup().get();

            // Filling in (not editing): its own title and button; the parcel's company and number are set,
            // and with no postage to refund the fee part is hidden.
            assertEquals(page.getString(R.string.mt), ((TextView) page.findViewById(R.id.re)).getText().toString());
            // Company and number come from the refund info set above.
            assertEquals("顺丰速运", ((TextView) page.findViewById(R.id.d_6)).getText().toString());
            assertEquals("SF123", ((TextView) page.findViewById(R.id.d_3)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.d_7).getVisibility());

            // The view re doubles as the submit button, and its click opens the g4 confirmation.
            page.findViewById(R.id.re).performClick();
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.g4), dialog.messageView.getText().toString());
            dialog.confirmButton.performClick();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            String body = served.get(0);
            // The body names refundLogistics with the refund id and number, and it leaves out
            // refundPostageAccount because the fee part was hidden.
            assertTrue(body, body.contains("refundLogistics"));
            assertTrue(body, body.contains("R100"));
            assertTrue(body, body.contains("SF123"));
            assertFalse(body, body.contains("refundPostageAccount"));
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            // status in the result intent is the status object the server answered.
            com.quanoto.modules.aftersale.model.RefundStatus status = (com.quanoto.modules.aftersale.model.RefundStatus)
                    shadowOf(page).getResultIntent().getSerializableExtra("status");
            assertEquals("等待商家收货", status.getApplyStatusDesc());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void logisticsFormShowsTheRefusalOfAUsedNumberInAnAlertAndStays() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/logistics/modify", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":-422,\"msg\":\"运单号已被使用\"}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // Editing (the default): the extras launchForResult puts for the parcel.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillLogisticsActivity.class);
            // The key constants are the ones launchForResult fills, so this intent matches a
            // launched one except that it has no "from".
            intent.putExtra(FillLogisticsActivity.APPLY_ID, "R100");
            intent.putExtra(FillLogisticsActivity.LOGISTICS_NAME, "顺丰速运");
            intent.putExtra(FillLogisticsActivity.LOGISTICS_ID, 7L);
            intent.putExtra(FillLogisticsActivity.LOGISTICS_NO, "SF123");
            FillLogisticsActivity page = Robolectric.buildActivity(FillLogisticsActivity.class, intent).setup().get();
            // In edit mode the submit view reads ax5, where the fill-in mode shows mt.
            assertEquals(page.getString(R.string.ax5), ((TextView) page.findViewById(R.id.re)).getText().toString());

            page.findViewById(R.id.re).performClick();
            ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // The -422 refusal is followed by an alert holding the server's message, which is now
            // the latest dialog.
            CommonDialog alert = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertEquals("运单号已被使用", alert.messageView.getText().toString());
            assertFalse(page.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void pickUpPageShowsTheCombinedPickUpAndSubmitsIt() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/pickup/detail", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            // The detail's applyId R200 differs from the intent's R100, so the submit body shows
            // which of the two is sent.
            reply(exchange, "{\"code\":0,\"body\":{\"applyId\":\"R200\",\"union\":{\"taskId\":31,\"contact\":\"王五\","
                    + "\"contactPhone\":\"13900000000\",\"address\":\"文三路1号\",\"expectTime\":\"明天 9:00-11:00\","
                    + "\"logisticsCompanyName\":\"顺丰速运\",\"logisticsAmount\":\"0.00\",\"goodsList\":["
                    + "{\"productName\":\"保温杯\",\"applyCount\":1},{\"productName\":\"水壶\",\"applyCount\":2}]}}}");
        });
        // The detail and union paths are separate contexts; the union submit adds the second entry
        // to served.
        server.createContext("/gw/aftersale/user/refund/pickup/union", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":0,\"body\":{}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // As the refund page starts it (ReturnGoodsActivity: applyId and the refund's info).
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundPickUpActivity.class);
            intent.putExtra("applyId", "R100");
            intent.putExtra("refund_info", new com.quanoto.aftersale.model.RefundInfo());
            RefundPickUpActivity page = Robolectric.buildActivity(RefundPickUpActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // The detail request carries the intent's applyId.
            assertTrue(served.get(0), served.get(0).contains("R100"));

            // The combined pick-up: its part shows, the own-address part is hidden, one of the two goods is
            // drawn and the arrow offers the rest; the arrow draws both (with a divider) and hides itself.
            assertEquals(View.VISIBLE, page.findViewById(R.id.l2).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.l3).getVisibility());
            android.widget.LinearLayout goods = (android.widget.LinearLayout) page.findViewById(R.id.d3s);
            assertEquals(1, goods.getChildCount());
            View arrow = page.findViewById(R.id.d3t);
            assertEquals(View.VISIBLE, arrow.getVisibility());
            arrow.performClick();
            assertEquals(3, goods.getChildCount());
            assertEquals(View.GONE, arrow.getVisibility());

            // Submit shows the pick-up to confirm; confirming sends it under the server's applyId.
            page.findViewById(R.id.l5).performClick();
            // The confirmation is a ViewDialog listing the contact, address and company from the
            // union part.
            app.dialog.ViewDialog dialog = (app.dialog.ViewDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("王五", ((TextView) dialog.findViewById(R.id.d3n)).getText().toString());
            assertEquals("文三路1号", ((TextView) dialog.findViewById(R.id.d3p)).getText().toString());
            assertEquals("顺丰速运", ((TextView) dialog.findViewById(R.id.d3r)).getText().toString());
            dialog.confirmButton.performClick();
            for (long end = System.currentTimeMillis() + 20000; served.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            String body = served.get(1);
            assertTrue(body, body.contains("appRefundPickUpUnion"));
            // R200 shows that the submit uses the server's applyId rather than the intent's; 31 is
            // the union's taskId.
            assertTrue(body, body.contains("R200"));
            assertTrue(body, body.contains("31"));
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void pickUpPageShowsARefusalAndClosesOnItsButton() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/pickup/detail", exchange -> {
            // Records a fixed marker instead of the body, since only the count matters here.
            served.add("detail");
            reply(exchange, "{\"code\":-1,\"msg\":\"该退货单不支持上门取件\"}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundPickUpActivity.class);
            intent.putExtra("applyId", "R100");
            RefundPickUpActivity page = Robolectric.buildActivity(RefundPickUpActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // A refusal (code between -90000 and 0) shows the server's message; its button closes the page.
            CommonDialog alert = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertEquals("该退货单不支持上门取件", alert.messageView.getText().toString());
            // Submitting before any pick-up loaded does nothing.
            page.findViewById(R.id.l5).performClick();
            // The same dialog object is still the latest one, so the early submit opened nothing
            // new.
            assertTrue(ShadowDialog.getLatestDialog() == alert);
            alert.confirmButton.performClick();
            assertTrue(page.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void refundPageShowsTheServedRefundAndItsPickUpButtonOpensThePickUpPage() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The status answer gives the refund info and one button of type 8.
        server.createContext("/gw/aftersale/user/refund/status", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":0,\"body\":{\"status\":{\"scheduleIndex\":5,\"refundInfo\":{\"applyId\":\"R100\","
                    + "\"orderId\":\"O1\",\"gorderId\":\"G1\",\"normalRefundOrderItem\":{\"orderItemId\":\"OI1\",\"goodsId\":9}},"
                    + "\"buttonList\":[{\"name\":\"预约上门取件\",\"type\":8,\"color\":1}]}}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // createIntent takes only the order item id, OI1, which the status request must carry.
            Intent intent = ReturnGoodsActivity.createIntent(RuntimeEnvironment.getApplication(), "OI1");
            ReturnGoodsActivity page = Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
            // This wait also idles the main looper on each pass, so main-thread work the page has
            // queued can run while the request is awaited.
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            settle();
            assertTrue(served.get(0), served.get(0).contains("OI1"));

            // The served button is drawn under the flow (no parcel track served) with its name.
            android.widget.LinearLayout buttons = (android.widget.LinearLayout) page.findViewById(R.id.a09);
            // The button row a09 is visible and holds the one served button, with its name in b9.
            assertEquals(View.VISIBLE, buttons.getVisibility());
            assertEquals(1, buttons.getChildCount());
            assertEquals("预约上门取件", ((TextView) buttons.getChildAt(0).findViewById(R.id.b9)).getText().toString());

            // The pick-up button opens the pick-up page for the refund, with its info.
            buttons.getChildAt(0).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(RefundPickUpActivity.class.getName(), next.getComponent().getClassName());
            // The pick-up page gets the refund's applyId and its info, with the order id taken
            // from the served refund.
            assertEquals("R100", next.getStringExtra("applyId"));
            assertEquals("O1", ((com.quanoto.aftersale.model.RefundInfo) next.getSerializableExtra("refund_info")).getOrderId());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleTypePageShowsTheServedItemAndOpensTheApplyFormForMoneyOnly() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/get/orderItemId", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            // showRefundMoney 1 with one reason and one delivery state, both served as empty
            // objects.
            reply(exchange, "{\"code\":0,\"body\":{\"showRefundMoney\":1,\"reason\":[{}],\"deliveryStatus\":[{}],"
                    + "\"refund\":{\"applyCount\":1,\"maxRefundAmount\":59.0,\"refundWarning\":\"赠品需一并退回\","
                    + "\"normalRefundOrderItem\":{\"buyCount\":2,\"productName\":\"保温杯\",\"orderId\":\"O1\"}}}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.modules.order.model.OrderItemList goods = new com.quanoto.modules.order.model.OrderItemList();
            goods.setOrderItemId("OI1");
            // The type page is opened with the order item, and its info request carries OI1.
            Intent intent = AfterSaleChooseTypeActivity.createIntent(RuntimeEnvironment.getApplication(), goods);
            AfterSaleChooseTypeActivity page = Robolectric.buildActivity(AfterSaleChooseTypeActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertTrue(served.get(0), served.get(0).contains("OI1"));

            // The choice is offered (showRefundMoney 1): both types with their texts, the item and the refund's warning.
            assertEquals(page.getString(R.string.fc), ((TextView) page.findViewById(R.id.k9).findViewById(R.id.b9)).getText().toString());
            assertEquals(page.getString(R.string.ff), ((TextView) page.findViewById(R.id.k_).findViewById(R.id.b9)).getText().toString());
            // One item row in k6, and the refund's warning text in k8.
            assertEquals(1, ((android.widget.LinearLayout) page.findViewById(R.id.k6)).getChildCount());
            assertEquals("赠品需一并退回", ((TextView) page.findViewById(R.id.k8)).getText().toString());

            // "Money only" opens the apply form with type 1 and the served refund.
            page.findViewById(R.id.k_).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(com.quanoto.modules.aftersale.AfterSaleActivity.class.getName(), next.getComponent().getClassName());
            // Type 1 is the money-only form; the served maximum of 59 travels with it in the
            // refund info.
            assertEquals(1, next.getIntExtra("refund_apply_type", -1));
            assertEquals(59.0f, ((com.quanoto.aftersale.model.RefundInfo) next.getSerializableExtra("refund_info")).getMaxRefundAmount(), 0.001f);
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleTypePageWithoutTheMoneyOnlyChoiceGoesStraightToTheApplyForm() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/get/orderItemId", exchange -> {
            served.add("info");
            // showRefundMoney 0 is the answer that offers no choice.
            reply(exchange, "{\"code\":0,\"body\":{\"showRefundMoney\":0,\"reason\":[{}],\"deliveryStatus\":[{}],"
                    + "\"refund\":{\"applyCount\":1}}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.modules.order.model.OrderItemList goods = new com.quanoto.modules.order.model.OrderItemList();
            goods.setOrderItemId("OI1");
            AfterSaleChooseTypeActivity page = Robolectric.buildActivity(AfterSaleChooseTypeActivity.class,
                    AfterSaleChooseTypeActivity.createIntent(RuntimeEnvironment.getApplication(), goods)).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // Only showRefundMoney 1 offers the choice: otherwise the form opens for goods and money (type 0) and the page closes.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(com.quanoto.modules.aftersale.AfterSaleActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("refund_apply_type", -1));
            assertTrue(page.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleFormForAnUpdateRestoresTheSavedApplicationAndSendsItOnConfirm() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/get/applyId", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            // applyReasonId 7 matches the second served reason; no delivery states are served.
            reply(exchange, "{\"code\":0,\"body\":{\"applyReasonId\":7,\"deliveryStatus\":[],\"reason\":["
                    + "{\"refundReasonId\":3,\"refundReasonTitle\":\"不想要了\"},{\"refundReasonId\":7,\"refundReasonTitle\":\"尺码不合适\"}]}}");
        });
        server.createContext("/gw/aftersale/user/refund/modify", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":0,\"body\":{\"refund\":{\"applyStatus\":1,\"applyStatusDesc\":\"审核中\"}}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // As the refund page's "modify" builds it: the goods, the refund's info, update on.
            com.quanoto.modules.order.model.OrderItemList goods = new com.quanoto.modules.order.model.OrderItemList();
            goods.setOrderItemId("OI1");
            // TimedJson builds the refund info from JSON; the apply id sits inside
            // normalRefundOrderItem.
            com.quanoto.aftersale.model.RefundInfo info = app.json.TimedJson.parseBean("{\"applyType\":0,\"applyCount\":2,"
                    + "\"refundAmount\":45.5,\"maxRefundAmount\":90,\"refundDescription\":\"大了一码\",\"normalRefundOrderItem\":"
                    + "{\"applyId\":\"R100\",\"orderItemId\":\"OI1\",\"orderId\":\"O1\",\"buyCount\":3}}",
                    com.quanoto.aftersale.model.RefundInfo.class);
            // With "refund_update_apple" true the form loads the saved application, and the first
            // request must carry R100.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.aftersale.AfterSaleActivity.class)
                    .putExtra("cart_goods_item", goods).putExtra("refund_info", info).putExtra("refund_update_apple", true);
            com.quanoto.modules.aftersale.AfterSaleActivity page = Robolectric.buildActivity(
                    com.quanoto.modules.aftersale.AfterSaleActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            assertTrue(served.get(0), served.get(0).contains("R100"));

            // The saved reason (applyReasonId 7), amount and description are restored, the maximum is the refund's share.
            assertEquals("尺码不合适", ((TextView) page.findViewById(R.id.jm)).getText().toString());
            // The saved 45.5 is shown with two decimals, as 45.50.
            assertEquals("45.50", ((TextView) page.findViewById(R.id.jt)).getText().toString());
            assertEquals("大了一码", ((TextView) page.findViewById(R.id.jz)).getText().toString());
            // The maximum is the item's share: 90 paid for 3 bought, 2 applied for, so 90 × 2 / 3
            // = 60.00, formatted into fd.
            assertEquals(page.getString(R.string.fd, "60.00"), ((TextView) page.findViewById(R.id.ju)).getText().toString());
            // In update mode the submit view ja reads ax5.
            assertEquals(page.getString(R.string.ax5), ((TextView) page.findViewById(R.id.ja)).getText().toString());

            // Submit asks first; confirming sends the application as a modification and answers the new status.
            page.findViewById(R.id.ja).performClick();
            CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.g5), confirm.messageView.getText().toString());
            confirm.confirmButton.performClick();
            for (long end = System.currentTimeMillis() + 20000; served.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            String body = served.get(1);
            // The modify body is tagged appRefund; the amount and count go out as strings and the
            // reason id as a number.
            assertTrue(body, body.contains("\"appRefund\"") && body.contains("\"reasonId\":7") && body.contains("\"amount\":\"45.50\"")
                    && body.contains("\"count\":\"2\"") && body.contains("大了一码"));
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
            // The answered status comes back in the result as applyStatus 1.
            assertEquals(1, ((com.quanoto.modules.aftersale.model.RefundStatus) shadowOf(page).getResultIntent()
                    .getSerializableExtra("status")).getApplyStatus());
            assertTrue(page.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleFormForANewApplicationAsksForAReasonAndRefusesMoreThanTheShare() throws Exception {
        AppInitializer.init();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        // No server is started, so any request to this host fails; this test needs no request to
        // succeed, and finally has no server to stop.
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:9";
        try {
            // As the type chooser builds it for goods and money (type 0), with the served reasons.
            com.quanoto.modules.order.model.OrderItemList goods = new com.quanoto.modules.order.model.OrderItemList();
            goods.setOrderItemId("OI1");
            // One served reason, id 3, and no delivery states.
            com.quanoto.aftersale.model.ApplyAfterSaleInfo sale = app.json.TimedJson.parseBean("{\"deliveryStatus\":[],\"reason\":["
                    + "{\"refundReasonId\":3,\"refundReasonTitle\":\"不想要了\"}]}", com.quanoto.aftersale.model.ApplyAfterSaleInfo.class);
            com.quanoto.aftersale.model.RefundInfo info = app.json.TimedJson.parseBean("{\"applyCount\":2,\"maxRefundAmount\":90,"
                    + "\"normalRefundOrderItem\":{\"orderItemId\":\"OI1\",\"orderId\":\"O1\",\"buyCount\":3}}",
                    com.quanoto.aftersale.model.RefundInfo.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.aftersale.AfterSaleActivity.class)
                    .putExtra("refund_sale_info", sale).putExtra("cart_goods_item", goods).putExtra("refund_info", info)
                    .putExtra("refund_apply_type", 0).putExtra("refund_update_apple", false);
            com.quanoto.modules.aftersale.AfterSaleActivity page = Robolectric.buildActivity(
                    com.quanoto.modules.aftersale.AfterSaleActivity.class, intent).setup().get();
            settle();

            // Two of three bought: the share of the 90 paid is 60.00, and goods and money needs no delivery state.
            assertEquals("60.00", ((TextView) page.findViewById(R.id.jt)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.jj).getVisibility());
            // Before a reason is picked, jl shows an5.
            assertEquals(page.getString(R.string.an5), ((TextView) page.findViewById(R.id.jl)).getText().toString());

            // Without a reason, submit only asks for one.
            page.findViewById(R.id.ja).performClick();
            // The toast e6 is shown and the form stays as it is.
            assertEquals(page.getString(R.string.e6), ShadowToast.getTextOfLatestToast());

            // The reason is picked in the list dialog; then more than the share is refused with the maximum.
            page.findViewById(R.id.jm).performClick();
            android.widget.ListView list = null;
            // The dialog's decor view is searched breadth-first, and the first ListView found is
            // taken as the reason list.
            android.view.ViewGroup content = (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
            java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
            queue.add(content);
            // The search stops at the first ListView; ViewGroups add their children to the queue,
            // and other views are dropped.
            while (!queue.isEmpty() && list == null) {
                View v = queue.poll();
                if (v instanceof android.widget.ListView) {
                    list = (android.widget.ListView) v;
                } else if (v instanceof android.view.ViewGroup) {
                    for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                        queue.add(((android.view.ViewGroup) v).getChildAt(i));
                    }
                }
            }
            // Clicking row 0's view picks the one reason, whose title then replaces the prompt in
            // jm.
            list.getAdapter().getView(0, null, list).performClick();
            settle();
            assertEquals("不想要了", ((TextView) page.findViewById(R.id.jm)).getText().toString());
            ((TextView) page.findViewById(R.id.jt)).setText("61");
            // 61, one above the 60.00 share, is typed just before this submit.
            page.findViewById(R.id.ja).performClick();
            // The refusal shows inline in jv, as a9j followed by the maximum of 60.00.
            assertEquals(View.VISIBLE, page.findViewById(R.id.jv).getVisibility());
            assertEquals(page.getString(R.string.a9j) + "60.00", ((TextView) page.findViewById(R.id.jv)).getText().toString());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
        }
    }

    @Test
    public void afterSaleFormForSeveralGoodsSendsTheUnionAndItsAnswerLeadsToTheAfterSaleList() throws Exception {
        AppInitializer.init();
        List<String> sent = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Only the union submit is recorded, so sent holds the submit's body alone; the item and
        // get paths answer without being counted.
        server.createContext("/gw/aftersale/user/refund/union/item", exchange ->
                reply(exchange, "{\"code\":0,\"body\":{\"orderItemList\":[{\"orderItemId\":\"OI2\",\"orderId\":\"O1\",\"buyCount\":1}]}}"));
        // With longest-prefix matching, /union/item and /union/get reach their own handlers, and
        // only other paths under /union reach the submit handler.
        server.createContext("/gw/aftersale/user/refund/union/get", exchange ->
                reply(exchange, "{\"code\":0,\"body\":{\"refundMoney\":120}}"));
        server.createContext("/gw/aftersale/user/refund/union", exchange -> {
            sent.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            // The answer's title and content become the closing dialog.
            reply(exchange, "{\"code\":0,\"body\":{\"title\":\"已提交\",\"content\":\"两件商品的售后已提交\"}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // A new application whose reason allows a union refund of the order's other goods.
            com.quanoto.modules.order.model.OrderItemList goods = new com.quanoto.modules.order.model.OrderItemList();
            goods.setOrderItemId("OI1");
            // isUnionRefund 1 on the only reason is what brings up the order's other goods.
            com.quanoto.aftersale.model.ApplyAfterSaleInfo sale = app.json.TimedJson.parseBean("{\"deliveryStatus\":[],\"reason\":["
                    + "{\"refundReasonId\":4,\"refundReasonTitle\":\"整单不要了\",\"isUnionRefund\":1}]}",
                    com.quanoto.aftersale.model.ApplyAfterSaleInfo.class);
            com.quanoto.aftersale.model.RefundInfo info = app.json.TimedJson.parseBean("{\"applyCount\":1,\"maxRefundAmount\":90,"
                    + "\"normalRefundOrderItem\":{\"orderItemId\":\"OI1\",\"orderId\":\"O1\",\"buyCount\":1}}",
                    com.quanoto.aftersale.model.RefundInfo.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.aftersale.AfterSaleActivity.class)
                    .putExtra("refund_sale_info", sale).putExtra("cart_goods_item", goods).putExtra("refund_info", info)
                    .putExtra("refund_apply_type", 0).putExtra("refund_update_apple", false);
            com.quanoto.modules.aftersale.AfterSaleActivity page = Robolectric.buildActivity(
                    com.quanoto.modules.aftersale.AfterSaleActivity.class, intent).setup().get();
            settle();

            // The union reason asks for the order's other goods; confirming them (all picked) gets the union amount.
            page.findViewById(R.id.jm).performClick();
            // The dialog is kept here because its confirm button is pressed after the row click
            // has settled.
            android.app.Dialog choose = ShadowDialog.getLatestDialog();
            android.widget.ListView list = null;
            java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
            queue.add(choose.getWindow().getDecorView());
            while (!queue.isEmpty() && list == null) {
                View v = queue.poll();
                if (v instanceof android.widget.ListView) {
                    list = (android.widget.ListView) v;
                } else if (v instanceof android.view.ViewGroup) {
                    for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                        queue.add(((android.view.ViewGroup) v).getChildAt(i));
                    }
                }
            }
            list.getAdapter().getView(0, null, list).performClick();
            settle();
            ((app.dialog.ViewDialog) choose).confirmButton.performClick();
            settle();
            // The amount is the union's refundMoney of 120, shown with two decimals.
            assertEquals("120.00", ((TextView) page.findViewById(R.id.jt)).getText().toString());

            // Submit sends both goods as one union refund (to getHost(), which adds its own scheme); the server's
            // answer is a dialog only its button leaves.
            com.quanoto.modules.net.ApiHosts.gatewayHost = "127.0.0.1:" + server.getAddress().getPort();
            page.findViewById(R.id.ja).performClick();
            settle();
            // The request may reach the engine after settle has seen it idle (a loaded machine): wait for it.
            for (int i = 0; i < 1200 && sent.isEmpty(); i++) {
                Thread.sleep(25);
                settle();
            }
            // Exactly one union body: both item ids, OI1 from the intent and OI2 from the item
            // answer, under appRefundUnionParam with reason 4.
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).contains("appRefundUnionParam") && sent.get(0).contains("\"OI1\"")
                    && sent.get(0).contains("\"OI2\"") && sent.get(0).contains("\"reasonId\":4"));
            CommonDialog answer = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals("已提交", answer.titleView.getText().toString());
            assertEquals("两件商品的售后已提交", answer.messageView.getText().toString());
            assertFalse(shadowOf(answer).isCancelable());
            answer.confirmButton.performClick();
            // The after-sale list is started through the application context, so it is read from
            // the application's shadow rather than the page's.
            assertEquals(com.quanoto.modules.aftersale.AfterSaleStateActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertTrue(page.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleListShowsTheServedApplicationsAndOpensTheRefundPageOfATappedOne() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refunds", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":0,\"body\":{\"pageNo\":1,\"totalPage\":1,\"result\":[{\"applyId\":\"R100\","
                    + "\"applyStatusDesc\":\"退款成功\",\"redSpot\":1,\"orderItemId\":\"OI9\",\"buyCount\":2,\"refundAmount\":12.5,"
                    + "\"showAmount\":1,\"buttonTitle\":\"查看详情\",\"buttonType\":2}]}}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        // The host is written without a scheme, as at the union submit, and the list request is
        // expected to reach this server in that form.
        com.quanoto.modules.net.ApiHosts.gatewayHost = "127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.modules.aftersale.AfterSaleStateActivity page = Robolectric.buildActivity(
                    com.quanoto.modules.aftersale.AfterSaleStateActivity.class).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // The first page is requested with pageNo in the body.
            assertTrue(served.get(0), served.get(0).contains("pageNo"));

            // One application gives three rows: its status with the red spot, the goods, the amount with its button.
            android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.l9);
            assertEquals(3, list.getAdapter().getCount());
            assertEquals(View.GONE, page.findViewById(R.id.l_).getVisibility());
            View header = list.getAdapter().getView(0, null, list);
            assertEquals("退款成功", ((TextView) header.findViewById(R.id.d_i)).getText().toString());
            // redSpot 1 makes the red spot d_j visible.
            assertEquals(View.VISIBLE, header.findViewById(R.id.d_j).getVisibility());
            View footer = list.getAdapter().getView(2, null, list);
            // showAmount 1 draws the amount as azl followed by 12.5 with two decimals.
            assertEquals(page.getString(R.string.azl) + "12.50", ((TextView) footer.findViewById(R.id.d_e)).getText().toString());
            assertEquals("查看详情", ((TextView) footer.findViewById(R.id.d_f)).getText().toString());

            // A button that is no evaluation opens the refund page of the application's item.
            footer.findViewById(R.id.d_f).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(ReturnGoodsActivity.class.getName(), next.getComponent().getClassName());
            com.quanoto.modules.order.model.OrderItemList goods =
                    (com.quanoto.modules.order.model.OrderItemList) next.getSerializableExtra("cart_goods_item");
            // The refund page gets the row's order item id and buy count as an OrderItemList.
            assertEquals("OI9", goods.getOrderItemId());
            assertEquals(2, goods.getBuyCount());

            // The title's "apply" opens the list of orders that can still be applied for.
            page.findViewById(R.id.l7).findViewWithTag(524288).performClick();
            assertEquals(com.quanoto.modules.aftersale.AfterSaleOrdersActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    @Test
    public void afterSaleOrdersListTheServedGoodsAndARefusedCheckStillLeadsToTheTypeChoice() throws Exception {
        AppInitializer.init();
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/aftersale/user/refund/order", exchange -> {
            served.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            // One order with one item, OI5, bought twice.
            reply(exchange, "{\"code\":0,\"body\":{\"pageNo\":1,\"totalPage\":1,\"result\":[{\"gorderTime\":0,"
                    + "\"gorderStatusTitle\":\"已签收\",\"orderList\":[{\"orderItemList\":[{\"orderItemId\":\"OI5\","
                    + "\"buyCount\":2,\"productName\":\"保温杯\",\"refundAmount\":20}]}]}]}}");
        });
        server.createContext("/gw/aftersale/user/refund/check", exchange -> {
            // Check bodies get a "check " prefix so that they can be told apart from the list
            // request in served.
            served.add("check " + okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            reply(exchange, "{\"code\":-420,\"msg\":\"已超过七天无理由退货期\"}");
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.modules.aftersale.AfterSaleOrdersActivity page = Robolectric.buildActivity(
                    com.quanoto.modules.aftersale.AfterSaleOrdersActivity.class).setup().get();
            for (long end = System.currentTimeMillis() + 20000; served.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();

            // One order: its header, its one goods row and its (empty) link row.
            android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.kw);
            assertEquals(3, list.getAdapter().getCount());
            // kt is hidden once the list has rows.
            assertEquals(View.GONE, page.findViewById(R.id.kt).getVisibility());
            View goods = list.getAdapter().getView(1, null, list);
            assertEquals("保温杯", ((TextView) goods.findViewById(R.id.a3e)).getText().toString());

            // Applying asks the server first; its -420 refusal is shown, and confirming still opens the type choice.
            goods.findViewById(R.id.a3_).performClick();
            for (long end = System.currentTimeMillis() + 20000; served.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            settle();
            // The check request names the item that was tapped.
            assertTrue(served.get(1), served.get(1).contains("OI5"));
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals("已超过七天无理由退货期", dialog.messageView.getText().toString());
            // Nothing is started until the refusal is confirmed.
            assertEquals(null, shadowOf(page).getNextStartedActivity());
            dialog.confirmButton.performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            // Confirming opens the type choice with the item's id and buy count.
            assertEquals(AfterSaleChooseTypeActivity.class.getName(), next.getComponent().getClassName());
            com.quanoto.modules.order.model.OrderItemList item =
                    (com.quanoto.modules.order.model.OrderItemList) next.getSerializableExtra("cart_goods_item");
            assertEquals("OI5", item.getOrderItemId());
            assertEquals(2, item.getBuyCount());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(0);
            server.stop(0);
        }
    }

    /**
     * Sends json as a 200 reply. The length is the UTF-8 byte count, not the char count: each
     * Chinese character here takes three bytes, so a three-character text is 9 bytes. Closing the
     * body stream ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void logisticsPageShowsTheResourceBannerUnderItsCardsAndKeepsItEmptyWithoutAnAnswer() {
        // Init registers the logistics services; the UI service is then looked up by its
        // interface's class name.
        com.milavan.logistic.LogisticManager.init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness ui =
                (com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness) com.taobao.cainiao.service.manager.CNBusinessManager
                        .getInstance().findServiceByInterface(com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness.class.getName());
        // The page has to be accepted by showUnderView for the banner to go under the cards.
        assertTrue(ui.showUnderView(page));

        // init builds the view placed under the cards, and the idle lets its main-looper work run.
        View under = new com.taobao.cainiao.logistic.ui.view.LogisticDetailNotificationItemView(page, page, null).init();
        shadowOf(Looper.getMainLooper()).idle();

        // The view returned is the app's own banner view.
        assertTrue(under instanceof com.quanoto.order.cainiaoimpl.view.LogisticDetailBannerView);
        View image = under.findViewById(R.id.il);
        assertNotNull(image);
        // No server answers here, so the banner image gets no click listener.
        assertFalse(image.hasOnClickListeners());
    }

    /** Lets the main looper and the failing requests run until none is left (30 s at most). */
    static void settle() {
        // Each pass idles the main looper and then checks the request client's dispatcher, where
        // both the running and the queued counts must be 0.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && QuanotoRequestEngine.sClient.dispatcher().queuedCallsCount() == 0) {
                // A last idle runs whatever a just-finished call passed to the main thread before
                // settle returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The greenrobot EventBus used here calls public methods named onEvent by their parameter
     * type, so each SelectContactEvent posted while the sink is registered lands in events.
     */
    public static class EventSink {
        final List<SelectContactEvent> events = new ArrayList<>();

        public void onEvent(SelectContactEvent event) {
            events.add(event);
        }
    }

    /** The phone's contacts: one entry whose number is written with a country code and dashes. */
    public static class OnePhone extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same single-row cursor with only the NUMBER column, whatever
            // its URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+86 138-0000-0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing and report no row, since the picker only reads.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
