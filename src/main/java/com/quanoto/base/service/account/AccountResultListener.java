/*
 * Callback taking a result code, a message, a success flag and an untyped Map of result data.
 */
package com.quanoto.base.service.account;

import java.util.Map;

public interface AccountResultListener {
    void onResult(int code, String message, boolean success, Map result);
}
