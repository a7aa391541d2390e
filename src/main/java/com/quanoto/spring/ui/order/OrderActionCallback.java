package com.quanoto.spring.ui.order;

import com.quanoto.spring.model.response.StatusStatic;

/**
 * The answer of an order action (cancel, confirm receipt, delete): the order counts after it, or
 * the failure's type (negative: the server refused, with its text) and text.
 */
public interface OrderActionCallback {

    void onSuccess(StatusStatic statusStatic);

    void onFail(int errorType, String text);
}
