/*
 * Mutable pair of an int index and an untyped value, both public.
 */
package util.holder;

public class ValueIndexHolder {
    public int index;
    public Object value;
}
