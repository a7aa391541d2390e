package com.quanoto.spring.config;

/**
 * Where the address being added comes from: the pay window sets 1 when it opens its address panel
 * to add one.
 */
public class CartPageConfig {

    public static int addressSource = 0;
}
