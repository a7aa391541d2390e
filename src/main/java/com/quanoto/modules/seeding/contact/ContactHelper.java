package com.quanoto.modules.seeding.contact;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.seeding.contact.model.ContactHeaderModel;
import com.quanoto.modules.seeding.contacts.model.ContactBannerModel;
import com.quanoto.seeding.R;

import java.util.List;

import app.ui.corner.ListItem;

/**
 * The header and banner rows of the contact lists.
 */
public final class ContactHelper {

    private ContactHelper() {
    }

    /** The header of a list of the given type: type 1 shows the address-book friend count, the others a title. */
    public static ContactHeaderModel createHeader(int type, int contactNumber) {
        ContactHeaderModel header = new ContactHeaderModel();
        header.modelType = type;
        header.setTitle(type == 1 ? String.valueOf(contactNumber) : StringUtils.getString(R.string.contacts_friends));
        return header;
    }

    /** Writes the address-book friend count into the list's header of that type, if the list has one. */
    public static void updateContactNumber(List<ListItem> list, int type, int contactNumber) {
        if (list == null) {
            return;
        }
        for (ListItem item : list) {
            if (item instanceof ContactHeaderModel && ((ContactHeaderModel) item).modelType == type && type == 1) {
                ((ContactHeaderModel) item).setTitle(String.valueOf(contactNumber));
            }
        }
    }

    public static boolean hasBanner(List<ListItem> list) {
        if (list != null) {
            for (ListItem item : list) {
                if (item instanceof ContactBannerModel) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Puts the banner row under the header (at the top of a list without one); a banner without entries is left out. */
    public static void insertBanner(List<ListItem> list, ContactBannerModel banner) {
        if (list == null || banner == null || banner.getBannerItemMVoList() == null || banner.getBannerItemMVoList().isEmpty()) {
            return;
        }
        int index = !list.isEmpty() && list.get(0) instanceof ContactHeaderModel ? 1 : 0;
        list.add(index, banner);
    }
}
