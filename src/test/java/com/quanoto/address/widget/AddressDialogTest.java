package com.quanoto.address.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.MainWebviewActivity;

import app.address2.AddressApi;
import app.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address sheet a web page opens for a new receiver (bridge call "openAddressForm" with no addressId). */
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
}
