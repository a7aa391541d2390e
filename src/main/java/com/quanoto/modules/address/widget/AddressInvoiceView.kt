/*
 * Fills an address card from a contact and returns an Observable that emits whichever contact the
 * user picks or creates after tapping the card. Because the work sits inside Observable.create,
 * the views are filled and the click listener set only when something subscribes, and again for
 * each subscriber. With a contact, a tap opens the pay-address picker. Without one, the card shows
 * a create-address prompt and a tap opens the new-address screen. The stream never completes on
 * its own.
 */
package com.quanoto.modules.address.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.core.app.OnActivityResultListener
import com.quanoto.modules.address.activity.NewAddressActivity
import com.quanoto.modules.address.activity.PayAddressActivity
import com.quanoto.modules.address.model.Contact
import com.bradelor.text.TagItem
import com.bradelor.text.TagTextView
import io.reactivex.Observable

class AddressInvoiceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.a1p, this)
    }

    /**
     * Each subscription replaces this view's click listener, so only the latest subscriber's
     * emitter receives results.
     */
    @SuppressLint("SetTextI18n")
    fun setData(contact: Contact? = null): Observable<Contact> = Observable.create<Contact> { emitter ->
        if (null != contact) {
            val tagList = ArrayList<TagItem>()
            // A defaultFlag of exactly 1 adds the default tag first, so it shows before the
            // optional label tag beside the region.
            if (contact.defaultFlag == 1) {
                tagList.add(TagItem("默认").applyDefaultTextSize().applyDefaultTextColor().setBackgroundRes(R.drawable.fi).applyDefaultPadding())
            }
            if (!TextUtils.isEmpty(contact.label)) {
                tagList.add(TagItem(contact.label).applyDefaultTextSize().applyDefaultTextColor().setBackgroundRes(R.drawable.iv).applyDefaultPadding())
            }
            findViewById<TagTextView>(R.id.address_select_head1).setContentWithMultiTags(contact.region, tagList)
            findViewById<TextView>(R.id.address_select_address1).text = contact.address
            findViewById<TextView>(R.id.address_select_name1).text = contact.name + "  " + contact.mobile
            findViewById<TagTextView>(R.id.address_select_head1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.address_select_name1).visibility = View.VISIBLE
            // Every tap launches the picker again. A result is forwarded only with code 100,
            // RESULT_OK and non-null data, so a cancelled pick emits nothing.
            this.setOnClickListener {
                PayAddressActivity.launch(context, contact, 1, 100, OnActivityResultListener { requestCode: Int, resultCode: Int, data: Intent? ->
                    if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
                        emitter.onNext(data.getSerializableExtra("contact") as Contact)
                    }
                })
            }
        } else {
            // Hiding the head and name rows leaves only the address line, which here carries the
            // prompt text.
            findViewById<TagTextView>(R.id.address_select_head1).visibility = View.GONE
            findViewById<TextView>(R.id.address_select_name1).visibility = View.GONE
            findViewById<TextView>(R.id.address_select_address1).text = "请新建收货和收票人地址"
            this.setOnClickListener {
                // contact is null in this branch, so the id argument is always null. Request code
                // 3 must match the check in the callback.
                NewAddressActivity.launch(context, 2, contact?.id, false, false, 3, OnActivityResultListener { requestCode: Int, resultCode: Int, data: Intent? ->
                    if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
                        emitter.onNext(data.getSerializableExtra("contact") as Contact)
                    }
                })
            }
        }
    }
}
