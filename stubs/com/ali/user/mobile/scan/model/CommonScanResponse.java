// Stand-in for the sign-in SDK's answer to a scanned sign-in QR code (com.ali.user.mobile).
// A plain stand-in: nothing is scanned here, so no answer is ever produced.
package com.ali.user.mobile.scan.model;

import java.io.Serializable;

public class CommonScanResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Result code of the scan request (for example 14042: the QR code has expired). */
    public int code;
    public String message;
}
