// Stand-in for Google Play services' call status (not served by the registry).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {
    public static final int CANCELED = 16;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isCanceled() {
        return statusCode == CANCELED;
    }

    /** No resolution can be offered without Play services. */
    public PendingIntent getResolution() {
        return null;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
