/*
 * Callbacks that QuanotoPrivacyDialog invokes from its accept and cancel buttons.
 */
package com.ali.user.mobile.login.ui.kaola.dialog;

public interface IPrivacyButton {
    void onAcceptClick();

    void onCancelClick();
}
