/*
 * Builds and posts the contact sync request. Each given entry is copied, and the copy gets its
 * phone encrypted with AesCrypto's default key. The copies go into a body with the sync type, and
 * the request engine posts that body to the community host's contact sync path. The answer is
 * passed on unparsed, and it reaches the caller through a ContactListCallback wrapper.
 */
package com.quanoto.modules.seeding.contacts.sync;

import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.contacts.model.ContactSyncModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the address-book changes to the community host: the sync type (1 the whole book, 2 the
 * changes) and the entries with their change type, phones encrypted. An entry whose phone cannot
 * be encrypted is left out.
 */
public final class ContactSyncRequester {

    private ContactSyncRequester() {
    }

    public static void syncContacts(List<ContactSyncModel> contactList, int type, final RequestCallbacks.RequestCallback2<Object> callback) {
        // Only the copies get the encrypted phone, so the models in the caller's list keep their
        // plain phones.
        List<ContactSyncModel> encrypted = new ArrayList<>();
        // A null list still sends a request, with an empty contactList.
        if (contactList != null) {
            for (ContactSyncModel model : contactList) {
                ContactSyncModel copy = new ContactSyncModel(model);
                copy.setType(model.getType());
                try {
                    copy.setPhone(AesCrypto.encryptWithDefaultKey(model.getPhone()));
                } catch (Exception e) {
                    continue;
                }
                encrypted.add(copy);
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("contactList", encrypted);
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost());
        builder.setPath("/api/user/contact/sync");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String simpleBody) {
                return simpleBody;
            }
        });
        builder.setCallback(new ContactListCallback<>(callback));
        new QuanotoRequestEngine().post(builder);
    }
}
