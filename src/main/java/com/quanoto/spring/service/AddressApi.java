package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.meta.Contact;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.brick.component.CallbackHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The user's addresses as the answer gives them: an object whose "contactList" holds the
     * contacts (empty when there are none); a failure with its code and message.
     */
    public void fetchAddressList(final ResultCallback<JSONObject> callback) {
        app.address2.AddressApi.queryAddressList(new CallbackHolder.Callback2<AddressList>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(AddressList result) {
                JSONObject answer = new JSONObject();
                try {
                    answer.put("contactList", new JSONArray(JSON.toJSONString(result == null || result.contactList == null
                            ? new ArrayList<Contact>() : result.contactList)));
                } catch (JSONException e) {
                    callback.onFailure(-1, e.getMessage());
                    return;
                }
                callback.onSuccess(answer);
            }
        });
    }

    /**
     * The user's addresses, read as these pages' contacts (each ID number decrypted); a failure with
     * its code and message.
     */
    public void loadContacts(final ResultCallback<List<Contact>> callback) {
        fetchAddressList(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                callback.onSuccess(Contact.getContactListFromJson(answer.optJSONArray("contactList")));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** Makes the contact the user's default address; the server's answer or failure goes to the callback. */
    public void setDefaultAddress(String contactId, final ResultCallback<JSONObject> callback) {
        app.address2.AddressApi.setDefaultAddress(contactId, toCallback2(callback));
    }

    /** Deletes the contact; the server's answer or failure goes to the callback. */
    public void deleteAddress(String contactId, final ResultCallback<JSONObject> callback) {
        app.address2.AddressApi.deleteAddress(contactId, toCallback2(callback));
    }

    private static CallbackHolder.Callback2<JSONObject> toCallback2(final ResultCallback<JSONObject> callback) {
        return new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }
        };
    }
}
