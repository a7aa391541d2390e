package com.quanoto.modules.seeding.contacts.model;

/**
 * An address-book entry as the contact sync sends it: its phone and name.
 */
public interface OpenFormTracker {
    String getPhone();

    String getName();
}
