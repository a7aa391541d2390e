package com.taobao.android.artry.adapter;

/**
 * The answer of a resource check: each resource's {"isExist"} under its address.
 */
public class CheckResourceCallback extends GeneralCallback {
}
