/*
 * Robolectric test for the pick-up address editor. It passes a RefundPickUpSingle and an apply id
 * in the intent and checks that the name, phone and address fields are filled from the record. It
 * then blanks the name and presses submit. Both the name and phone fields must switch to the error
 * background, the passed record must keep its contact, and the activity must stay open.
 */
package com.quanoto.aftersale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanoto.aftersale.model.RefundPickUpSingle;
import com.quanoto.modules.boot.init.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing where the courier picks up returned goods. */
@RunWith(RobolectricTestRunner.class)
public class EditPickUpAddressActivityTest {

    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    @Test
    public void showsPickUpRecordAndRefusesSubmitWithoutContact() {
        RefundPickUpSingle single = new RefundPickUpSingle();
        single.contact = "张三";
        // A phone value the activity cannot turn back into a number, used to check the phone
        // field's fallback.
        single.contactPhone = "not-decryptable";
        single.address = "文一西路 1 号";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPickUpAddressActivity.class)
                .putExtra("pick_up_single_address", single)
                .putExtra("applyId", "A1");

        EditPickUpAddressActivity activity = Robolectric.buildActivity(EditPickUpAddressActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.edit_name);
        TextView phone = activity.findViewById(R.id.edit_phone);
        TextView detail = activity.findViewById(R.id.edit_addr_detail);

        assertEquals("张三", name.getText().toString());
        // a phone that cannot be decrypted starts empty
        assertEquals("", phone.getText().toString());
        assertEquals("文一西路 1 号", detail.getText().toString());

        // Two spaces must count as an empty name. The assertions below expect the name to fail as
        // well as the phone, which is still empty.
        name.setText("  ");
        activity.findViewById(R.id.edit_submit).performClick();
        // Lets anything the click handler posted run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // getCreatedFromResId reports which drawable resource a background was inflated from, so
        // these two checks prove that both fields were marked as errors.
        assertEquals(R.drawable.edit_text_error_background, shadowOf(name.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.edit_text_error_background, shadowOf(phone.getBackground()).getCreatedFromResId());
        // A rejected submit must leave the passed record's contact as it was, and must not finish
        // the activity.
        assertEquals("张三", single.contact);
        assertFalse(activity.isFinishing());
    }
}
