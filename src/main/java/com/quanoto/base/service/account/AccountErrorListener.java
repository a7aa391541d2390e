/*
 * Callback interface whose onError receives an integer code, a message and a tag string.
 */
package com.quanoto.base.service.account;

public interface AccountErrorListener {
    void onError(int code,String msg,String tag);
}
