package com.quanoto.modules.personalcenter.util;

import com.quanoto.modules.seeding.contact.ContactFeedModel;
import com.quanoto.modules.seeding.contact.model.ContactCheckAllModel;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.seeding.contact.model.DivideLineModel;

import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user lists: a page of users, each with a divide line before it; and a user's row of
 * feeds, ended by the tile that opens the user's page.
 */
public final class ContactFeedItemFactory {

    private ContactFeedItemFactory() {
    }

    /**
     * The users of a page as rows of the given type; on the first page of a list the first user
     * has no line above it.
     */
    public static List<ListItem> build(List<ContactListModel> contacts, boolean firstPage, int modelType) {
        List<ListItem> items = new ArrayList<>();
        if (contacts == null) {
            return items;
        }
        for (ContactListModel contact : contacts) {
            if (contact == null) {
                continue;
            }
            contact.setModelType(modelType);
            if (!(firstPage && items.isEmpty())) {
                items.add(new DivideLineModel());
            }
            items.add(contact);
        }
        return items;
    }

    /** The feeds of the user at row position, then the "check all" tile of that user. */
    public static List<ListItem> create(String openId, List<ContactFeedModel> feeds, int position) {
        List<ListItem> items = new ArrayList<>();
        if (feeds != null) {
            for (ContactFeedModel feed : feeds) {
                if (feed == null) {
                    continue;
                }
                feed.setOuterPosition(position);
                items.add(feed);
            }
        }
        items.add(new ContactCheckAllModel(openId, position));
        return items;
    }
}
