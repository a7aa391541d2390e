/*
 * Mutable pair of a URL value set at construction and an optional label.
 */
package model;

public class UrlHolder {
    public String value;
    public String label;

    public UrlHolder(String value) {
        this.value = value;
    }


}
