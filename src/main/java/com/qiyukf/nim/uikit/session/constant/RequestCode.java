/*
 * Empty interface; it declares no request code constants or methods.
 */
package com.qiyukf.nim.uikit.session.constant;

public interface RequestCode {
}
