/*
 * Returns the tapped contact to the caller by putting it in the result intent under "contact" with
 * RESULT_OK, then finishing the activity.
 */
package com.quanoto.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddressActivity activity;

    AddressItemClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("SelectAddressActivity", "on item click");
        activity.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The position indexes contacts directly, so the adapter must be showing this same list;
        // the cast fails at runtime if the element is not Serializable.
        intent.putExtra("contact", (Serializable) activity.contacts.get(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
