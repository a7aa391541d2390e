/*
 * Cart entry with no data of its own; only its type sets it apart.
 */
package com.quanoto.meta.cart;

public class CartSpaceItem extends CartItem {
}
