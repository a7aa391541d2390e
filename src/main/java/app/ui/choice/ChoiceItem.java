/*
 * Display text plus an arbitrary tag supplied by the caller; both fields are public and mutable.
 */
package app.ui.choice;

public class ChoiceItem {
    public String text;
    public Object tag;

    public ChoiceItem(String text, Object tag) {
        this.text = text;
        this.tag = tag;
    }
}
