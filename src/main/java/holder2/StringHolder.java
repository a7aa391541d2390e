/*
 * Wraps a public, mutable string so it can be placed in lists as a ListItem.
 */
package holder2;

import app.ui.corner.ListItem;

public class StringHolder implements ListItem {

    public String text;

    public StringHolder(String text) {

        this.text = text;
    }
}
