/*
 * A plain data row for a list: icon, texts, target link and a sort order.
 */
package dc;

import app.ui.corner.ListItem;

public class LinkItem implements ListItem {
    public String iconUrl;
    public String description;
    public String title;
    public String subtitle;
    public String linkUrl;
    public int sortOrder;
}
