/*
 * Public mutable index and untyped value; fields start as 0 and null.
 */
package util.holder;

public class ValueIndexPair {

    public int index;
    public Object value;
}
