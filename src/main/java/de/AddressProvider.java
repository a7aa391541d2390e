/*
 * Supplies an address string to show to whoever needs one.
 */
package de;

public interface AddressProvider {
    String getShowAddress();
}
