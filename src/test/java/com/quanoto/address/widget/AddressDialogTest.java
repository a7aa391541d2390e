package com.quanoto.address.widget;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.address.activity.ContactTransitActivity;
import com.quanoto.address.model.SelectContactEvent;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.MainWebviewActivity;

import app.address2.AddressApi;
import app.util.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The address sheet a web page opens for a new receiver (bridge call "openAddressForm" with no addressId),
 * and the contact picker screen that the bridge call "callContactList" starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    @Test
    public void newAddressSheetStartsFromTheDraftAndKeepsTheEditsAsTheNextDraft() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        Contact draft = new Contact();
        draft.setName("张三");
        draft.setMobile("13800000000");
        draft.setAddress("文一西路969号");
        AddressApi.saveLastModifiedAddress(draft);

        AddressDialog dialog = new AddressDialog(page, R.style.addressDialog, null);
        DialogUtils.showSafely(dialog);
        shadowOf(Looper.getMainLooper()).idle();

        AddressView form = dialog.addressView;
        assertEquals(1, form.getOptType());
        assertEquals("张三", ((EditText) form.findViewById(R.id.ep)).getText().toString());
        assertEquals("13800000000", ((EditText) form.findViewById(R.id.eq)).getText().toString());
        assertEquals("文一西路969号", ((EditText) form.findViewById(R.id.en)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ob).getVisibility());

        ((EditText) form.findViewById(R.id.ep)).setText("李四");
        dialog.dismiss();

        assertTrue(!dialog.isShowing());
        assertEquals("李四", AddressApi.getLastModifiedAddress().getName());
        assertEquals("文一西路969号", AddressApi.getLastModifiedAddress().getAddress());
    }

    @Test
    public void contactPickerPostsTheChosenNumberAsDigitsAndCloses() throws InterruptedException {
        AppInitializer.init();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.READ_CONTACTS};
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(OnePhone.class, ContactsContract.AUTHORITY);
        EventSink sink = new EventSink();
        EventBus.getDefault().register(sink);

        Intent web = new Intent(app, MainWebviewActivity.class);
        web.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, web).setup().get();
        ContactTransitActivity.launch(page);
        Intent launched = shadowOf(page).getNextStartedActivity();
        ContactTransitActivity screen = Robolectric.buildActivity(ContactTransitActivity.class, launched).setup().get();
        // The permission check runs on a worker thread and posts its answer to the main thread: wait for it.
        // Pages started before (the web page's own) may still be queued: take the picker's intent.
        Intent pick = null;
        for (long end = System.currentTimeMillis() + 10000; pick == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
                    pick == null && (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                pick = Intent.ACTION_PICK.equals(next.intent.getAction()) ? next.intent : null;
            }
            if (pick == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(pick);
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        EventBus.getDefault().unregister(sink);

        assertEquals(1, sink.events.size());
        assertTrue(sink.events.get(0).isSucceed());
        assertEquals("8613800000000", sink.events.get(0).getPhoneNumber());
        assertTrue(screen.isFinishing());
    }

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
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+86 138-0000-0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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
