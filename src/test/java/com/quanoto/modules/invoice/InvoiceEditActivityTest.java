/*
 * Opens InvoiceEditActivity with the extras invoiceModel, fromType, invoiceType and tip, and
 * checks the title, the button text, which sections are folded and which fields are marked
 * required. Checks go through a DetailBinding bound to the first child of the content view.
 * fromType 1 with type 1 and no model gives a folded new-title form with optional fields. fromType
 * 0 with a model gives an edit form, fully shown, with the phone masked. fromType 1 with type 3
 * shows everything and marks fields required.
 */
package com.quanoto.modules.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.invoice.model.InvoiceTitleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.binding.DetailBinding;

/** The invoice-title editor, opened with the extras InvoiceEditActivity.start puts. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEditActivityTest {

    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    /**
     * model is null for a new title; the tip extra is the same in every test.
     */
    private static DetailBinding open(int fromType, int invoiceType, InvoiceTitleModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceEditActivity.class)
                .putExtra("invoiceModel", model)
                .putExtra("fromType", fromType)
                .putExtra("invoiceType", invoiceType)
                .putExtra("tip", "tip");
        InvoiceEditActivity activity = Robolectric.buildActivity(InvoiceEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of android.R.id.content is the layout the activity set, which
        // DetailBinding.bind takes as its root.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return DetailBinding.bind(root);
    }

    private static String title(DetailBinding b) {
        // The title TextView is found by tag inside titleLayout; if no view carries the tag, the
        // result is null and getText throws.
        return ((TextView) b.titleLayout.findViewWithTag(1048576)).getText().toString();
    }

    @Test
    public void newTitleFromPayPageStartsCollapsedWithSaveAndUseButton() {
        DetailBinding b = open(1, 1, null);

        assertEquals("新建抬头", title(b));
        assertEquals("保存并使用新抬头", b.submitButton.getText().toString());
        // invoice_arrow_extend shows; address/phone/bank rows are folded away
        assertEquals(View.VISIBLE, b.textB.getVisibility());
        assertEquals(View.GONE, b.sectionB.getVisibility());
        assertEquals(View.GONE, b.sectionE.getVisibility());
        // optional fields: no required mark, "选填，" hint prefix
        assertEquals(View.GONE, b.textA.getVisibility());
        assertEquals(true, b.editA.getHint().toString().startsWith("选填，"));

        // Tapping textB unfolds the hidden rows and hides textB itself.
        b.textB.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, b.sectionB.getVisibility());
        assertEquals(View.GONE, b.textB.getVisibility());
    }

    @Test
    public void editingExistingTitleFillsFieldsAndMasksPhone() {
        InvoiceTitleModel model = new InvoiceTitleModel();
        model.setId("7");
        model.setInvoiceHeader("杭州某公司");
        model.setTaxPayerNo("91330100MA2AXXXX");
        model.setRegisteredPhone("13812345678");

        DetailBinding b = open(0, 1, model);

        assertEquals("编辑抬头", title(b));
        assertEquals("保存", b.submitButton.getText().toString());
        assertEquals("杭州某公司", b.editE.getText().toString());
        assertEquals("91330100MA2AXXXX", b.editD.getText().toString());
        // Of the 11 digits, the first 3 and the last 4 stay: 13812345678 becomes 138****5678.
        assertEquals("138****5678", b.editF.getText().toString());
        // off the pay page every field shows
        assertEquals(View.VISIBLE, b.sectionB.getVisibility());
        assertEquals(View.GONE, b.textB.getVisibility());
    }

    @Test
    public void payPageAllTabMakesEveryFieldRequired() {
        DetailBinding b = open(1, 3, null);

        // type 3 on the pay page: expanded, required marks shown, no "选填，" hints
        assertEquals(View.VISIBLE, b.sectionB.getVisibility());
        assertEquals(View.GONE, b.textB.getVisibility());
        // Type 3 on the pay page shows the required marks that type 1 hides.
        assertEquals(View.VISIBLE, b.textA.getVisibility());
        assertEquals(View.VISIBLE, b.textE.getVisibility());
        assertEquals(false, b.editA.getHint().toString().startsWith("选填，"));
    }
}
