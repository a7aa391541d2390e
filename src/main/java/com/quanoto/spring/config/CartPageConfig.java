package com.quanoto.spring.config;

/**
 * The cart's page state: where the address being added comes from (the pay window sets 1 when it
 * opens its address panel to add one) and which page holds the cart.
 */
public class CartPageConfig {

    /** 1 when the pay window's address panel opens to add an address. */
    public static int addressSource = 0;

    /** Which page the cart shows in: 2 when its own page (CartContainerActivity) holds it. */
    public static int pageSource = 0;
}
