/*
 * Immutable result of a contact pick posted on the EventBus, holding the digits-only phone number
 * and a success flag. ContactTransitActivity posts failures with an empty number.
 */
package com.quanoto.address.model;

import java.io.Serializable;

public class SelectContactEvent implements Serializable {
    private final String phoneNumber;
    private final boolean isSucceed;

    public SelectContactEvent(String phoneNumber, boolean isSucceed) {
        this.phoneNumber = phoneNumber;
        this.isSucceed = isSucceed;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isSucceed() {
        return isSucceed;
    }
}
