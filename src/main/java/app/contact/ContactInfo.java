/*
 * List item that pairs a contact with its display name and detail text.
 */
package app.contact;

import com.quanoto.modules.address.model.Contact;

import app.ui.corner.ListItem;

public class ContactInfo implements ListItem {
    public String displayName;
    public String detail;
    public Contact contact;
}
