/*
 * Shows a contact's address in a reusable item layout and turns taps into a trip to an address
 * page, handing the chosen contact back through an RxJava Observable. setData fills the layout and
 * sets the click listener only when its Observable is subscribed, because Observable.create runs
 * its block once per subscription. A given contact leads to the address list page, and a null one
 * shows a prompt and leads to the new-address page. Both pages return a serialized map, which is
 * parsed into a Contact and emitted.
 */
package com.quanoto.address.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.address.model.Contact
import app.ui.binding.GoodsItemBinding
import io.reactivex.Observable
import router.RouteRequest
import router.RouterInitializer
import tags.Tag2

class AddressInvoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the item layout becomes this LinearLayout's
     * child during construction.
     */
    private val binding = GoodsItemBinding.inflate(LayoutInflater.from(context), this, true)

    @SuppressLint("SetTextI18n")
    fun setData(contact: Contact? = null) : Observable<Contact> {
        return Observable.create { emitter ->
            if (contact != null) {
                // Tags are added in order, so a default contact's tag comes before its label tag;
                // an empty list leaves only the region text.
                val list = ArrayList<Tag2>()
                if (contact.defaultFlag == 1) {
                    list.add(Tag2("默认").setTextSize(10f).setTextColor(0xFFFFFFFF.toInt()).setBackgroundRes(R.drawable.bg_common_main_color_2_radius_2).build())
                }
                if (!TextUtils.isEmpty(contact.label)) {
                    list.add(Tag2(contact.label).setTextSize(10f).setTextColor(0xFFFFFFFF.toInt()).setBackgroundRes(R.drawable.bg_modal_heading_tips).build())
                }
                binding.tagText.setContentWithMultiTags(contact.region,list)
                binding.titleText.text = contact.address
                // Name and mobile share one line, separated by two spaces.
                binding.priceText.text = "${contact.name}  ${contact.mobile}"
                // Visibility is restored here because the null branch hides these views, and the
                // same view may be bound again.
                binding.tagText.visibility = View.VISIBLE
                binding.priceText.visibility = View.VISIBLE
                // Each call replaces the previous listener, so a tap uses only the latest
                // subscription's contact and emitter.
                setOnClickListener {
                    val params = JSONObject()
                    params["from"] = "1"
                    params["contact"] = contact
                    RouterInitializer.createRouter(context).setPage("addressListPage")
                        .param<RouteRequest>("flutterRouterParamsJsonMap", params.toJSONString())
                        .startForResult(100) { requestCode , resultCode, data ->
                            if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
                                // The result arrives as a serializable map; an empty map still
                                // emits, as a blank Contact.
                                val map = data.getSerializableExtra("_flutter_result_") as Map<String, Any>
                                val newContact = if (map.isNotEmpty()) {
                                    JSON.parseObject(JSONObject(map).toString(), Contact::class.java)
                                } else {
                                    Contact()
                                }
                                // Each successful return emits one Contact and nothing completes
                                // the stream, so later taps can emit again.
                                emitter.onNext(newContact)
                            }
                        }
                }
            } else {
                // With no contact, the region and name lines are hidden and the title shows a
                // prompt instead.
                binding.tagText.visibility = View.GONE
                binding.priceText.visibility = View.GONE
                binding.titleText.text = "请新建收货和收票人地址"
                setOnClickListener {
                    val params = JSONObject()
                    params["from"] = "2"
                    params["addressId"] = contact?.id
                    params["openAddressComp"] = false
                    params["hasDefaultAddress"] = false
                    // Request code 3 is checked in the callback below, apart from the 100 that the
                    // list page uses.
                    RouterInitializer.createRouter(context).setPage("newAddressPage")
                        .param<RouteRequest>("flutterRouterParamsJsonMap",params.toJSONString())
                        .startForResult(3) { requestCode, resultCode, data ->
                            if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
                                val map = data.getSerializableExtra("_flutter_result_") as Map<String, Any>
                                // Unlike the list page's result, this result nests the contact
                                // fields under the contactList key.
                                val contactMap = map["contactList"] as MutableMap<String, Any>
                                val newContact = if (contactMap.isNotEmpty()) {
                                    JSON.parseObject(JSONObject(contactMap).toString(), Contact::class.java)
                                } else {
                                    Contact()
                                }
                                emitter.onNext(newContact)
                            }
                        }
                }
            }
        }
    }
}
