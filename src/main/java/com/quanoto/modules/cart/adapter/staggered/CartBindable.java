package com.quanoto.modules.cart.adapter.staggered;

/**
 * Marks a view holder as a cart row: under a staggered grid, CartStaggeredMultiTypeAdapter lets
 * such rows span every column.
 */
public interface CartBindable {
}
