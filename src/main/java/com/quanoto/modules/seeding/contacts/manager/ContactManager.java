package com.quanoto.modules.seeding.contacts.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.seeding.contact.model.ContactContext;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contacts.model.ContactBannerModel;
import com.quanoto.modules.net.RequestBuilder;

import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.seeding.contacts.model.ContactSyncModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friend pages' requests on the community host: a page of discovered users or of address-book
 * friends (continuing from the last page's context; a new context for the first page), the
 * address-book sync, and the find-friends page's banners.
 */
public final class ContactManager {

    private ContactManager() {
    }

    public static void requestDiscoverFriends(ContactContext context, RequestCallbacks.RequestCallback2<ContactModel> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("context", context == null ? new ContactContext() : context);
        post("/api/user/discover", body, ContactModel.class, callback);
    }

    /**
     * A page of the address-book friends; syncContacts asks the server to take the address book
     * it holds for this user as synced (sent when the phone's address book reads empty).
     */
    public static void fetchContactFriends(ContactContext context, boolean syncContacts, RequestCallbacks.RequestCallback2<ContactModel> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("context", context == null ? new ContactContext() : context);
        body.put("syncContacts", syncContacts);
        post("/api/user/contact/list", body, ContactModel.class, callback);
    }

    /** Sends the address-book entries added and removed since the last sync; phones go encrypted. */
    public static void syncContacts(List<ContactSyncModel> syncList, List<ContactSyncModel> deleteList, RequestCallbacks.RequestCallback2<Void> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("syncList", encrypted(syncList));
        body.put("deleteList", encrypted(deleteList));
        post("/api/user/contact/sync", body, Void.class, callback);
    }

    private static List<ContactSyncModel> encrypted(List<ContactSyncModel> models) {
        List<ContactSyncModel> result = new ArrayList<>();
        if (models != null) {
            for (ContactSyncModel model : models) {
                ContactSyncModel copy = new ContactSyncModel(model);
                copy.setType(model.getType());
                try {
                    copy.setPhone(AesCrypto.encryptWithDefaultKey(model.getPhone()));
                } catch (Exception e) {
                    continue;
                }
                result.add(copy);
            }
        }
        return result;
    }

    public static void requestBanners(RequestCallbacks.RequestCallback2<ContactBannerModel> callback) {
        post("/api/user/discover/banner", new HashMap<String, Object>(), ContactBannerModel.class, callback);
    }

    private static <T> void post(String path, Object body, final Class<T> type, final RequestCallbacks.RequestCallback2<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost());
        builder.setPath(path);
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String data) throws Exception {
                return type == Void.class ? null : JsonUtils.parseObject(data, type);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override
            public void onSuccess2(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
