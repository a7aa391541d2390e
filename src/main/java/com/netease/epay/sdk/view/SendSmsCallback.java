package com.netease.epay.sdk.view;

/** The page behind an SMS code button: asks the server for a new code (the add-card request again). */
public interface SendSmsCallback {

    void requestAddCard();
}
