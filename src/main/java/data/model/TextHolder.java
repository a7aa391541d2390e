/*
 * Holds a single mutable text string in a public field.
 */
package data.model;

public class TextHolder {

	public String text;

}
