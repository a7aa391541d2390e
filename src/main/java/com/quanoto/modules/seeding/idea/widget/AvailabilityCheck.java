/*
 * Declares one boolean query that implementers answer to report availability.
 */
package com.quanoto.modules.seeding.idea.widget;

public interface AvailabilityCheck {
    boolean isAvailable();
}
