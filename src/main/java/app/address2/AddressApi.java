/*
 * Sends the app's address requests and keeps a few local address helpers. Each request method
 * builds a fresh QuanotoRequestEngine and RequestBuilder, sets a parser that turns the reply body
 * into a model, sets a callback, points the builder at the default host and a gateway path, and
 * posts it. Callback2 callers get onSuccess or onFail through a small adapter, while the other
 * methods pass the engine's ResponseCallback straight through. The local helpers convert Contact
 * to AddressAddJson, parse contact arrays and decrypt their idNum, and keep one last-modified
 * Contact as JSON under the preference key "lastModifiyAddress".
 */
package app.address2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.address.manager.AddressDatabase;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.modules.address.model.AddressCode;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import com.quanoto.common.utils.AesCrypto;
import com.quanoto.base.util.json.JsonUtils;
import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressApi extends CallbackHolder {

    /**
     * Passes type -1, which matches neither 2 nor 3, so the request goes to the personal-center
     * address list path.
     */
    public static void queryAddressList(Callback2<AddressList> callback) {
        queryAddressListByType(-1, callback);
    }

    /**
     * A shopId of -1 means no shop filter; only type 2 with a real shopId uses the shop path.
     */
    public static void queryAddressListByType(int type, Callback2<AddressList> callback) {
        queryAddressListByShop(type, -1, callback);
    }

    /**
     * 用户地址列表
     * @param type 地址类型
     * @param shopId 店铺id
     */
    public static void queryAddressListByShop(final int type, int shopId, Callback2<AddressList> callback) {
        // The parser, the callback and the path are all set on one builder before the single post
        // at the end of this method.
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<AddressList> builder = new RequestBuilder<>();
        // The parser removes null entries with the iterator's own remove, because removing inside
        // a for-each loop throws ConcurrentModificationException. A null parse result is returned
        // unchanged.
        builder.setParser(new JsonResponseParser<AddressList>() {
            @Override
            public AddressList onSimpleParse(String body) throws Exception {
                AddressList addressList = JsonUtils.parseObject(body, AddressList.class);
                if (addressList != null) {
                    if (!ListUtils.isEmptyCollection(addressList.contactList)) {
                        Iterator<Contact> iterator = addressList.contactList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                iterator.remove();
                            }
                        }
                    }
                    addressList.encryptIdNum();
                }
                return addressList;
            }
        });
        // Adapts the engine callback to Callback2. A null callback is allowed: the request is
        // still posted and its result is dropped.
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<AddressList>() {
            @Override
            public void onSuccess2(AddressList addressList) {
                if (callback != null) {
                    callback.onSuccess(addressList);
                }
            }

            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }
        });

        // Routing: type 2 with shopId 7 posts {"param":{"shop":{"shopId":7}}} to
        // limitedContactList. Type 2 without a shop, and type 3, post with no body to
        // /gw/address/addressList. Any other type, including -1, uses the personal-center path.
        if (type == 2 || type == 3) {
            if (type == 2 && shopId != -1) {  // 传了shopId时，按店铺查询地址列表
                HashMap<String, Integer> shopMap = new HashMap<>();
                shopMap.put("shopId", shopId);
                com.alibaba.fastjson.JSONObject shopJson = new com.alibaba.fastjson.JSONObject();
                shopJson.put("shop", shopMap);
                com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                body.put("param", shopJson);
                builder.setDomain("/gw/tradecenter/user/limitedContactList").setBody(body);
            } else {
                builder.setDomain("/gw/address/addressList");
            }
            // setMethod returns the same builder, so post receives the builder configured above.
            requestEngine.post(builder.setMethod(ApiHosts.getDefaultHost()));
        } else {
            builder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/app/personalcenter/address/getUserAddressList");
            requestEngine.post(builder);
        }
    }

    /**
     * 保存地址(新增&更新)
     */
    public static void saveContact(AddressAddJson model, Callback2<JSONObject> callback) {
        // With -1 for both type and shopId, the model is sent under "gwContactParam" to the
        // personal-center path.
        saveContact(-1, -1, model, callback);
    }

    /**
     * 保存地址(新增&更新)
     */
    public static void saveContact(int type, final int shopId, final AddressAddJson model, final Callback2<JSONObject> callback) {
        // The reply body is parsed into an org.json JSONObject; text that is not a JSON object
        // makes the parser throw.
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<JSONObject> requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                return new JSONObject(response);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }

        });

        // Type 2 wraps the model under "contactParam" and sends it to the address service. Every
        // other type wraps it under "gwContactParam" and ignores shopId.
        if (type == 2) {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            body.put("contactParam", model);
            // limitedParam is written onto the caller's model object, so it stays set after this
            // call. For example, shopId 12 gives {"force":false,"shopId":12}.
            if (shopId != -1) {
                model.limitedParam = new com.alibaba.fastjson.JSONObject();
                model.limitedParam.put("force", false);
                model.limitedParam.put("shopId", shopId);
            }
            requestBuilder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/address/addOrUpdateAddress");
            requestBuilder.setBody(body);
            requestEngine.post(requestBuilder);
        } else {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            body.put("gwContactParam", model);
            requestBuilder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/app/personalcenter/address/addOrUpdate");
            requestEngine.post(requestBuilder.setBody(body));
        }
    }


    /**
     * Makes the contact the user's default address; the reply body goes to the callback.
     */
    public static void setDefaultAddress(String contactId, Callback2<JSONObject> callback) {
        postContactId("/gw/app/personalcenter/address/setDefault", contactId, callback);
    }

    /**
     * Deletes the contact; the reply body (the remaining "contactList") goes to the callback.
     */
    public static void deleteAddress(String contactId, Callback2<JSONObject> callback) {
        postContactId("/gw/app/personalcenter/address/delete", contactId, callback);
    }

    /**
     * Shared by setDefaultAddress and deleteAddress: it posts {"contactId": contactId} to the
     * given path and hands the parsed reply object to the callback.
     */
    private static void postContactId(String path, String contactId, final Callback2<JSONObject> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<JSONObject> requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                return new JSONObject(response);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
        // HashMap accepts a null value, so a null contactId is still sent as a key with a null
        // value.
        HashMap<String, String> body = new HashMap<>();
        body.put("contactId", contactId);
        requestBuilder.setMethod(ApiHosts.getDefaultHost()).setDomain(path).setBody(body);
        requestEngine.post(requestBuilder);
    }

    /**
     * Contact对象转换成AddressAddJson对象
     */
    public static AddressAddJson toAddressAddJson(Contact contact) {
        // The contact must be non-null, since its getters are called directly. Flag fields are
        // turned into text with String.valueOf before they are set.
        AddressAddJson addressAddJson = new AddressAddJson();
        addressAddJson.setId(contact.getId());
        addressAddJson.setDefaultFlag(String.valueOf(contact.getDefaultFlag()));
        addressAddJson.setName(contact.getName());
        addressAddJson.setAddress(contact.getAddress());
        addressAddJson.setMobile(contact.getMobile());
        addressAddJson.setDefaultFlag(String.valueOf(contact.getDefaultFlag()));
        addressAddJson.setProvinceCode(contact.getProvinceCode());
        addressAddJson.setCityCode(contact.getCityCode());
        addressAddJson.setDistrictCode(contact.getDistrictCode());
        addressAddJson.setForceSave(String.valueOf(contact.getForceSave()));
        // A streetCode of "0" clears the street name but keeps the code. For example, streetCode
        // "0" with streetName "X" gives streetName "" and streetCode "0".
        addressAddJson.streetName = TextUtils.equals("0", contact.streetCode) ? "" : contact.streetName;
        addressAddJson.streetCode = contact.streetCode;
        addressAddJson.latitude = contact.latitude;
        addressAddJson.longitude = contact.longitude;
        return addressAddJson;
    }

    /**
     * 地址列表json数组转换成Contact对象列表
     */
    public static List<Contact> parseContactList(JSONArray jsonArray) {
        // A null array yields an empty, modifiable list instead of null.
        List<Contact> contactList = new ArrayList<>();
        if (jsonArray == null) {
            return contactList;
        }

        contactList = JsonUtils.parseArray(jsonArray.toString(), Contact.class);
        for (Contact contact : contactList) {
            // The try sits inside the loop, so one failed decryption leaves that contact's stored
            // idNum unchanged and the loop goes on to the rest.
            try {
                // Contacts with an empty idNum are skipped, and no decryption is attempted for
                // them.
                if (ObjectUtils.notEmpty(contact.getIdNum())) {
                    contact.setIdNum(AesCrypto.decryptHex(contact.getIdNum(), AesCrypto.DEFAULT_KEY));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contactList;
    }

    public static void saveSearchAddress(String districtCode, String streetCode, String contactId, String addressDetail,
                                         QuanotoRequestEngine.ResponseCallback<Void> responseCallback) {
        // A blank districtCode returns before any request is made, so the callback is never
        // invoked.
        if(StringHelper.isBlank(districtCode)) {
            return;
        }
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        HashMap<String, String> map = new HashMap<>();
        map.put("districtCode", districtCode);
        // streetCode is always put in the map, even when null. contactId and addressDetail are
        // added only when they are non-empty.
        map.put("streetCode", streetCode);
        if (StringHelper.isNotEmpty(contactId)) {
            map.put("contactId", contactId);
        }
        if (StringHelper.isNotEmpty(addressDetail)) {
            map.put("addressDetail", addressDetail);
        }
        RequestBuilder<Void> requestBuilder = new RequestBuilder<>();
        requestBuilder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/search/list/saveAddress").setContentType("/gw/search/list/saveAddress")
                .setBody(map)
                .setCallback(responseCallback);
        requestEngine.post(requestBuilder);
    }

    /**
     * 查询地址编码
     */
    public static void queryAddressCode(String provinceName, String cityName, String districtName,
                                        QuanotoRequestEngine.ResponseCallback<AddressCode> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<AddressCode> builder = new RequestBuilder<>();

        HashMap<String, String> addressParam = new HashMap<>();
        addressParam.put("provinceName", provinceName);
        addressParam.put("cityName", cityName);
        addressParam.put("districtName", districtName);
        // Builds the body {"param":{"provinceName":..., "cityName":..., "districtName":...}}.
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("param", addressParam);

        builder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/tradecenter/adress/queryAddressCode")
                .setBody(body).setParser(new JsonResponseParser<AddressCode>() {
            @Override
            public AddressCode onSimpleParse(String body) throws Exception {
                // The "addressCode" field is read back as JSON text and parsed a second time. For
                // {"addressCode":{...}}, getString returns the inner object's text.
                String jsonData = JSON.parseObject(body).getString("addressCode");
                return JsonUtils.parseObject(jsonData, AddressCode.class);
            }
        }).setCallback(callback);
        requestEngine.post(builder);
    }

    /**
     * 获取所有省份
     */
    public static void queryAllProvinces(QuanotoRequestEngine.ResponseCallback<List<AddressDatabase.AddressObject>> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<List<AddressDatabase.AddressObject>> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/basiclocation/api/getAllSimpleProvinceInfoList")
                .setParser(new JsonResponseParser<List<AddressDatabase.AddressObject>>() {
                    @Override
                    public List<AddressDatabase.AddressObject> onSimpleParse(String body) throws Exception {
                        // The whole reply body is expected to be a JSON array of AddressObject.
                        return JsonUtils.parseArray(body, AddressDatabase.AddressObject.class);
                    }
                }).setCallback(callback);
        requestEngine.post(builder);
    }

    /**
     * 根据地区code获取下级地区信息
     */
    public static void queryLocationByCode(String code,
                                           QuanotoRequestEngine.ResponseCallback<List<AddressDatabase.AddressObject>> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<List<AddressDatabase.AddressObject>> builder = new RequestBuilder<>();
        // The map holds a single entry, "locationCode".
        HashMap<String, String> pairs = new HashMap<>(2);
        pairs.put("locationCode", code);
        builder.setMethod(ApiHosts.getDefaultHost()).setDomain("/gw/basiclocation/api/getBaseLocationByCodeNew")
                .setParser(new JsonResponseParser<List<AddressDatabase.AddressObject>>() {
                    @Override
                    public List<AddressDatabase.AddressObject> onSimpleParse(String body) throws Exception {
                        JSONObject json = new JSONObject(body);
                        // optString returns an empty string when "children" is missing, rather
                        // than throwing.
                        return JsonUtils.parseArray(json.optString("children"), AddressDatabase.AddressObject.class);
                    }
                }).setBody(pairs).setCallback(callback);
        requestEngine.post(builder);
    }

    /**
     * 保存地址修改
     */
    public static void saveLastModifiedAddress(Contact address) {
        // Null or empty contacts are not stored, so the previously saved address stays in place.
        if (ObjectUtils.notEmpty(address)) {
            PreferenceUtils.putString("lastModifiyAddress", JsonUtils.toJSONString(address));
        }
    }

    /**
     *  获取上次修改的地址
     */
    public static Contact getLastModifiedAddress() {
        Contact contact = null;
        // An empty string is the default, which makes an unset key and a cleared key look the
        // same.
        String lastAddress = PreferenceUtils.getString("lastModifiyAddress", "");
        if (ObjectUtils.notEmpty(lastAddress)) {
            contact = JsonUtils.parseObject(lastAddress, Contact.class);
        } else {
            // When nothing is stored, a blank Contact is returned instead of null.
            contact = new Contact();
        }
        return contact;
    }

    /**
     * 清除记录
     */
    public static void clearLastModifiedAddress(){
        // Stores an empty string instead of removing the key; getLastModifiedAddress treats that
        // as nothing saved.
        PreferenceUtils.putString("lastModifiyAddress","");
    }
}
