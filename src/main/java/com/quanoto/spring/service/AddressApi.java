package com.quanoto.spring.service;

import com.quanoto.meta.Contact;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.modules.brick.component.CallbackHolder;

import org.json.JSONObject;

/**
 * The older address pages' requests, handed on to the address requests of
 * {@link app.address2.AddressApi} (the same contact model and save call).
 */
public class AddressApi extends BaseApi {

    /**
     * The save request's body for a contact. The real-name type is taken for the older pages' call;
     * the address save carries no field for it.
     */
    public AddressAddJson buildAddressJson(int certifType, Contact contact) {
        return app.address2.AddressApi.toAddressAddJson(contact);
    }

    /** Saves a new or edited address; the server's answer or failure goes to the callback. */
    public void saveAddress(AddressAddJson json, final ResultCallback<JSONObject> callback) {
        app.address2.AddressApi.saveContact(json, new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }
}
