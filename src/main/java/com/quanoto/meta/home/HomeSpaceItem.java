/*
 * Empty home-page entry carrying no data; only its type distinguishes it.
 */
package com.quanoto.meta.home;

public class HomeSpaceItem implements HomeItem {
}
