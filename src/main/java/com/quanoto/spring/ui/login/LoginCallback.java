/*
 * Callbacks LoginHandler fires: onSelectionChanged after login or logout replies, onFailure for
 * any other code.
 */
package com.quanoto.spring.ui.login;

public interface LoginCallback {

    void onSelectionChanged();

    void onFailure();
}
