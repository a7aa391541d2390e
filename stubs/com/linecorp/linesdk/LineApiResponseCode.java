// Stand-in for the LINE SDK's response codes (com.linecorp.linesdk; not served by the registry).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
