/*
 * ListItem implementation that carries no data of its own.
 */
package app.contact;

import app.ui.corner.ListItem;

public class ContactSupport implements ListItem {

}
