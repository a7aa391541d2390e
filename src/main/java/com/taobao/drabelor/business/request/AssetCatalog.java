/*
 * Declares AssetCatalog, a class with no fields and no methods.
 */
package com.taobao.drabelor.business.request;

public class AssetCatalog {
}
