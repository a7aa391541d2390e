/*
 * Shows an address picker dialog that can be pre-filled from the JS params, and returns the chosen
 * address. Gson turns the params into a Contact kept in mContact, and the dialog's view-loaded
 * hook applies it when it has a district code. On a pick, buildAddress overwrites the region
 * fields on that same Contact, so other fields taken from the params carry through into the reply.
 * The Contact is serialized with Gson, re-read as a Map and wrapped in a fastjson JSONObject for
 * the callback, and then the dialog is dismissed.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.address.widget.AddressSelectDialog;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.address.AddressPickerCallback;

import app.util.DialogUtils;
import app.util.ObjectUtils;

import java.util.Map;

import net.melsatia.ContextJsonCallback;

import app.gson.GsonHolder;

public class JsObserverCallAddressSelector implements JsObserver {
    /**
     * Shared by onEvent, the view loader and buildAddress, and replaced on each onEvent call.
     */
    private Contact mContact;

    /**
     * Creates a Contact only if none exists, then overwrites all eight region fields with the
     * picked values.
     */
    private Contact buildAddress(String provinceName, String provinceCode, String cityName, String cityCode,
                                 String districtName, String districtCode, String streetName, String streetCode) {
        if (mContact == null) {
            mContact = new Contact();
        }
        mContact.setProvinceName(provinceName);
        mContact.setProvinceCode(provinceCode);
        mContact.setCityName(cityName);
        mContact.setCityCode(cityCode);
        mContact.setDistrictName(districtName);
        mContact.setDistrictCode(districtCode);
        // The label "暂不选择" is stored as an empty street name, while the street code is kept as
        // given.
        mContact.streetName = "暂不选择".equals(streetName) ? "" : streetName;
        mContact.streetCode = streetCode;
        return mContact;
    }

    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params,
                        final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final Gson gson = GsonHolder.INSTANCE.getGson();
        mContact = gson.fromJson(params.toString(), Contact.class);
        final AddressSelectDialog addressSelectDialog = new AddressSelectDialog(context, R.style.address_picker_impl_style_1);
        addressSelectDialog.setTitleText("所在地区");
        addressSelectDialog.setOnSelectListener(new AddressPickerCallback() {
            @Override
            public void onAddressPicked(String provinceName, String provinceCode,
                                        String cityName, String cityCode, String districtName, String districtCode,
                                        String streetName, String streetCode) {
                String json = gson.toJson(buildAddress(provinceName, provinceCode, cityName, cityCode, districtName,
                        districtCode, streetName, streetCode));
                // The Gson round trip turns the Contact into a Map for fastjson. Gson reads any
                // numeric field back as a Double, so 1 would arrive as 1.0.
                Map<String, Object> map = gson.fromJson(json, Map.class);
                JSONObject jsonObject = new JSONObject(map);
                callback.onCallback(context, messageId, jsonObject);
                // The dialog is dismissed only after the reply has been sent.
                DialogUtils.dismissSafely(addressSelectDialog);
            }

            // Closing the dialog without a pick sends no reply.
            @Override
            public void onDismiss() {
            }
        });
        addressSelectDialog.setOnViewLoaderListener(() -> {
            // Pre-fill depends only on the district code check, so params holding just a province
            // or city do not call setAddress.
            if (ObjectUtils.notEmpty(mContact.getDistrictCode())) {
                addressSelectDialog.setAddress(mContact);
            }
        });
        DialogUtils.showSafely(addressSelectDialog);
    }

    @Override
    public String getJsMethod() {
        return "callAddressSelector";
    }
}
