package com.quanoto.spring.common;

/** Whether the other version's customer-service page is in the background (1) or not (0), as the page sets it. */
public final class ForegroundState {
    public static int state;

    private ForegroundState() {
    }
}
