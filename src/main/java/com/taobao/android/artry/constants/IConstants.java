/*
 * Empty interface that declares no constants or methods.
 */
package com.taobao.android.artry.constants;

public interface IConstants {
}
