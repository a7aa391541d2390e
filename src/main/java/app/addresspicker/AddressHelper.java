/*
 * Offers address-choosing helpers: a street list fetch, two ways to build a Contact, and two
 * bottom-sheet dialogs for picking an address. loadStreetList posts a district code and hands the
 * parsed street list to the caller's callback. showAddressPicker shows a region picker; once the
 * search address is saved it reports a Contact and closes. showAddressSelectCart first loads the
 * saved contacts and falls back to showAddressPicker when there are none or the query fails.
 * Otherwise it shows them with a title and header that swap when the user switches to picking
 * another address.
 */
package app.addresspicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.address.AddressPickerCallback;
import app.address.OnAddressSelectListener;
import app.address2.AddressApi;
import de.AddressProvider;
import app.dialog.ViewDialog;
import app.util.DensityUtils;
import app.util2.ListUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.address.widget.AddressSelect4Cart;
import com.quanoto.address.widget.AddressSelectWidget;
import com.quanoto.modules.address.manager.AddressDatabase.AddressObject;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressHelper {

    /**
     * 加载街道列表
     * @param code 城区编号
     */
    public static void loadStreetList(String code, final QuanotoRequestEngine.ResponseCallback<List<AddressObject>> callback) {
        // The district code is the only body field. Results reach the caller only through the
        // callback, which may be null.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<List<AddressObject>> builder = new RequestBuilder<>();
        Map<String, String> map = new HashMap<>();
        map.put("districtCode", code);
        // The gateway host and the street list path make up the target of this request.
        builder.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/address/street/list")
                .setBody(map)
                .setParser(new JsonResponseParser<List<AddressObject>>() {
                    @Override
                    public List<AddressObject> onSimpleParse(String body) throws Exception {
                        // The body must be a JSON object whose "list" field holds an array;
                        // optString returns an empty string when that field is absent.
                        JSONObject jsonObject = new JSONObject(body);
                        String list = jsonObject.optString("list");
                        return JSON.parseArray(list, AddressObject.class);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<List<AddressObject>>() {
                    @Override
                    public void onError(int code, String message, Object extras) {
                        if (callback != null) {
                            callback.onError(code, message, extras);
                        }
                    }

                    @Override
                    public void onSuccess2(List<AddressObject> addressObjects) {
                        // A fresh list is always delivered, so the caller gets an empty list and
                        // never null when the server returns nothing.
                        List<AddressObject> list = new ArrayList<AddressObject>();
                        // The placeholder entry with code "0" goes first only when real streets
                        // exist, so an empty response stays empty rather than holding just the
                        // placeholder.
                        if (!ListUtils.isEmptyCollection(addressObjects)) {
                            list.add(new AddressObject("暂不选择", "0"));
                            list.addAll(addressObjects);
                        }
                        if (callback != null) {
                            callback.onSuccess2(list);
                        }
                    }
                });
        engine.post(builder);
    }

    /**
     * Builds a Contact from up to four region objects. A null argument leaves that level's name
     * and code unset, so a partial selection such as province and city only is allowed.
     */
    public static Contact buildContact(AddressObject province, AddressObject city, AddressObject district, AddressObject street) {
        Contact contact = new Contact();
        if (province != null) {
            contact.setProvinceName(province.name);
            contact.setProvinceCode(province.code);
        }

        if (city != null) {
            contact.setCityName(city.name);
            contact.setCityCode(city.code);
        }

        if (district != null) {
            contact.setDistrictName(district.name);
            contact.setDistrictCode(district.code);
        }

        // Street name and code are plain fields on Contact, so they are assigned directly rather
        // than through setters.
        if (street != null) {
            contact.streetName = street.name;
            contact.streetCode = street.code;
        }
        return contact;
    }

    /**
     * Copies all eight values as given, nulls included, with no checks. The picker callback passes
     * its strings straight through here.
     */
    public static Contact buildContactFromStrings(
            String provinceName,
            String provinceCode,
            String cityName,
            String cityCode,
            String districtName,
            String districtCode,
            String streetName,
            String streetCode) {
        Contact contact = new Contact();

        contact.setProvinceName(provinceName);
        contact.setProvinceCode(provinceCode);
        contact.setCityName(cityName);
        contact.setCityCode(cityCode);
        contact.setDistrictName(districtName);
        contact.setDistrictCode(districtCode);
        contact.streetName = streetName;
        contact.streetCode = streetCode;

        return contact;
    }

    public static void showAddressPicker(final Context context, final OnAddressSelectListener listener) {
        // One dialog instance is captured by the callback below so that it can be closed once the
        // save succeeds.
        final ViewDialog dialog = new ViewDialog(context);
        AddressSelectWidget selectWidget = new AddressSelectWidget(context);
        // The widget's own title is hidden because the dialog supplies the title.
        selectWidget.buildTitleVisable(View.GONE);
        selectWidget.setSelectListener(new AddressPickerCallback() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode, String streetName, String streetCode) {
                final Contact contact = buildContactFromStrings(provinceName, provinceCode, cityName, cityCode, districtName, districtCode, streetName, streetCode);
                // The picked district and street are saved with null id and address, since no
                // saved contact is involved. If the save fails the listener is not called and the
                // dialog stays open.
                AddressApi.saveSearchAddress(contact.getDistrictCode(), contact.streetCode, null, null,
                        new QuanotoRequestEngine.ResponseCallback<Void>() {
                    @Override
                    public void onSuccess2(Void v) {
                        if (listener != null) {
                            listener.onAddressSelect(contact);
                        }
                        // Closing happens only after the save succeeds and the listener has been
                        // told.
                        dialog.cancel();
                    }
                    @Override
                    public void onError(int code, String message, Object extras) {
                    }
                });
            }
        });

        (dialog.setTitleAndContent(context.getString(R.string.address_helper_text_1), selectWidget))
                .setFromBottom(true)
                .setContentHeight(DensityUtils.scaleInt(470))
                .setTitleClickable(false)
                .show();
    }

    public static void showAddressSelectCart(final Context context, final String cartTitle, final String contactId, final OnAddressSelectListener listener) {
        // With no context no dialog can be built, so nothing happens and the listener is never
        // called.
        if (context == null) {
            return;
        }

        AddressApi.queryAddressList(new CallbackHolder.Callback2<AddressList>() {
            @Override
            public void onSuccess(AddressList addressList) {
                // With no saved contacts the user still gets a way to choose, through the plain
                // region picker.
                if (addressList == null || ListUtils.isEmptyCollection(addressList.contactList)) {
                    showAddressPicker(context, listener);
                    return;
                }
                // The adapter-side list is a copy, so the dialog does not share the AddressList's
                // own list.
                final ArrayList<AddressProvider> dataArr = new ArrayList(addressList.contactList);
                final ViewDialog dialog = new ViewDialog(context);
                dialog.titleView.setMaxLines(2);
                dialog.titleView.setGravity(Gravity.LEFT);
                dialog.titleView.setPadding(DensityUtils.scaleInt(15), 0, DensityUtils.scaleInt(45), 0);
                dialog.titleView.setTextSize(14);
                dialog.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_helper_img_1, 0, 0, 0);
                dialog.titleView.setCompoundDrawablePadding(12);

                // A linear search for the contact whose id equals contactId; if none matches,
                // currentContact stays null and nothing is preselected.
                Object currentContact = null;
                for (Contact contact : addressList.contactList) {
                    if (contact.getId().equals(contactId)) {
                        currentContact = contact;
                        break;
                    }
                }
                String titleText = cartTitle;
                // A non-empty cartTitle always wins. Otherwise, with a matched contact whose city,
                // district and street are "A", "B" and "C", the string "ABC" fills the title_text
                // resource. With no cartTitle and no match the title stays the empty or null
                // cartTitle.
                if (TextUtils.isEmpty(cartTitle) && (currentContact != null)) {
                    String currentAddreesText = ((Contact) currentContact).getCityName() + ((Contact) currentContact).getDistrictName() + ((Contact) currentContact).getStreetName();
                    titleText = context.getString(R.string.title_text, currentAddreesText);
                }

                // The lambda runs when a saved contact is chosen. It updates the title first, then
                // records the choice locally and on the server.
                final AddressSelect4Cart select4Cart = new AddressSelect4Cart(context, dataArr, (Contact) currentContact, address -> {
                    dialog.titleView.setText(context.getString(R.string.title_text, (((Contact) address).getCityName() + ((Contact) address).getDistrictName() + ((Contact) address).getStreetName())));
                    // The local last-modified record is written before the server save, so it is
                    // kept even if the server call fails.
                    AddressApi.saveLastModifiedAddress((Contact) address);
                    AddressApi.saveSearchAddress(((Contact) address).getDistrictCode(),
                            ((Contact) address).streetCode,
                            ((Contact) address).getId(),
                            ((Contact) address).getAddress(),
                            new QuanotoRequestEngine.ResponseCallback<Void>() {
                        @Override
                        public void onSuccess2(Void v) {
                            if (listener != null) {
                                listener.onAddressSelect(address);
                            }
                            // The dialog closes only on a successful save; on error the listener
                            // is not called and the dialog stays open.
                            dialog.cancel();
                        }
                        @Override
                        public void onError(int code, String message, Object extras) {
                        }
                    });
                });

                // Switches the dialog into the mode for picking another address: a larger plain
                // title, a visible back button and the alternate header.
                select4Cart.setOnOtherClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.titleView.setTextSize(17);
                        dialog.titleView.setText(R.string.address_helper_text_1);
                        dialog.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        dialog.backView.setVisibility(View.VISIBLE);
                        dialog.useAlternateHeader();
                        select4Cart.selectOtherViewIn();
                    }
                });

                // A final copy is needed for capture by the back listener. It holds the title
                // computed at opening, so going back restores that title and not one set by a
                // later selection.
                final String titleStr = titleText;
                dialog.backView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Undoes each change made by the other-address click, in the same order,
                        // and slides the other-address view back out.
                        dialog.titleView.setTextSize(14);
                        dialog.titleView.setText(titleStr);
                        dialog.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_helper_img_1, 0, 0, 0);
                        dialog.backView.setVisibility(View.GONE);
                        dialog.useDefaultHeader();
                        select4Cart.selectOtherViewOut();
                    }
                });

                // The title is clickable here, unlike the plain picker, and the dialog starts in
                // the default header state that the back button returns to.
                dialog.setTitleAndContent(titleStr, select4Cart)
                        .useDefaultHeader()
                        .setFromBottom(true)
                        .setContentHeight(DensityUtils.scaleInt(470))
                        .setTitleClickable(true)
                        .show();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed contact query falls back to the plain region picker, so the user can
                // still choose an address.
                showAddressPicker(context, listener);
            }
        });
    }
}
