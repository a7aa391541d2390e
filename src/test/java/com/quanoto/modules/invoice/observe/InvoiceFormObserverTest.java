/*
 * Drives the invoice bridge handler end to end on a sale-order page built by Robolectric. A JSON
 * order form whose invoice preview has isOpenInvoice 0 goes to InvoiceFormObserver.onEvent. The
 * test checks that the shown layer's tip text matches the preview note. A tap on the layer's
 * confirm button must then send the preview's email and isOpenInvoice back through the callback
 * and close the layer. The main looper is idled after each step so that posted work runs before
 * the checks that follow.
 */
package com.quanoto.modules.invoice.observe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.MainWebviewActivity;

import invoice.InvoiceLayout;
import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The order page's invoice layer (bridge call "pay_invoice_form_observer"). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceFormObserverTest {

    @Test
    public void layerShowsTheFormsInvoiceAndAnswersItWhenNoInvoiceIsWanted() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        JSONObject preview = new JSONObject();
        preview.put("isOpenInvoice", 0);
        preview.put("invoiceNote", "电子发票与纸质发票具有同等法律效力");
        preview.put("email", "buyer@example.com");
        JSONObject form = new JSONObject();
        form.put("orderInvoicePreview", preview);
        JSONObject args = new JSONObject();
        args.put("orderForm", form);
        args.put("isShowKeyboard", 0);
        // A one-slot array lets the lambda store the answer, because a lambda can only capture
        // effectively final locals. It stays null if no answer comes, and the getJSONObject call
        // below would then throw a NullPointerException.
        final JSONObject[] answer = new JSONObject[1];
        ContextJsonCallback callback = (Context context, int code, JSONObject result) -> answer[0] = result;

        // 4 is the callback id handed to the observer; this test never checks it.
        new InvoiceFormObserver().onEvent(page, 4, args, callback);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the dialog shown most recently, so this confirms that the
        // observer's layer is the one on screen.
        assertTrue(dialog instanceof InvoiceLayout);
        InvoiceLayout layer = (InvoiceLayout) dialog;
        assertEquals("电子发票与纸质发票具有同等法律效力",
                ((TextView) layer.invoiceView.findViewById(R.id.tv_invoice_desc_tip)).getText().toString());

        // the confirm button drops taps within a second of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        layer.invoiceView.findViewById(R.id.btn_sure_invoice).performClick();
        // Another 200 ms of simulated time lets any delayed answer or dismissal run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        // The invoice comes back under orderInvoice, with the preview's email and the
        // isOpenInvoice value of 0 carried over unchanged.
        JSONObject invoice = answer[0].getJSONObject("orderInvoice");
        assertEquals("buyer@example.com", invoice.getString("email"));
        assertEquals(0, invoice.getIntValue("isOpenInvoice"));
        assertTrue(!layer.isShowing());
    }
}
