/*
 * Unchecked exception that pairs a StatusCode with a message. One constructor takes a StatusCode,
 * and its description becomes both messages. The others take an integer status plus text or raw
 * bytes, and read the status as an enum ordinal. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.taobao.cameralink.framework;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CameraLinkException extends RuntimeException {
    /**
     * The status code.
     */
    private final StatusCode statusCode;

    /**
     * The error message.
     */
    private final String statusMessage;

    static {
        ReportUtil.addClassCallTime(1760416354);
    }

    /**
     * Both getMessage and getStatusMessage return the code's description.
     */
    public CameraLinkException(StatusCode statusCode) {
        super(statusCode.description);
        this.statusCode = statusCode;
        this.statusMessage = statusCode.description;
    }

    public StatusCode getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * The status codes, indexed by the integer status.
     */
    public enum StatusCode {
        /**
         * Declaration order defines the integer statuses, because the int constructors use
         * values()[status]: OK is 0, CANCELLED is 1 and UNKNOWN is 2. Inserting or reordering
         * constants changes what every status number means.
         */
        OK("ok"),
        CANCELLED("canceled"),
        UNKNOWN("unknown"),
        ENGINE_GRAPH_RESOURCE_NULL("the content of graph from walle is empty..."),
        NULL_ARGUMENT("null argument"),
        INVALID_ARGUMENT("invalid argument"),
        FAILED_TO_INIT_GRAPH("failed to init graph"),
        TIMEOUT_ADD_VIEW("waiting for adding render view time out"),
        TIMEOUT_CAMERA_PERMISSION("waiting for camera permission view time out"),
        DEADLINE_EXCEEDED("deadline exceeded"),
        NOT_FOUND("not found"),
        NO_VIEW_CONTAINER("the render view do not have a container"),
        ALREADY_EXISTS("already exists"),
        PERMISSION_DENIED("permission denied"),
        RESOURCE_EXHAUSTED("resource exhausted"),
        FAILED_PRECONDITION("failed precondition"),
        ABORTED("aborted"),
        OUT_OF_RANGE("out of range"),
        UNIMPLEMENTED("unimplemented"),
        INTERNAL("internal"),
        UNAVAILABLE("unavailable"),
        DATA_LOSS("data loss"),
        UNAUTHENTICATED("unauthenticated"),
        CAMERA_OPEN_FAIL("failed to open camera api"),
        CAMERA_PERMISSION_FAIL("camera permission failed"),
        FAILED_LOAD_SO("failed to load so"),
        FAILED_START_SOURCE("failed to start source"),
        EMPTY_GRAPH("the content of graph is empty"),
        CL_LOAD_GRAPH_FAIL("the binary data is not correct"),
        FORBID_FROM_ORANGE("forbid from orange"),
        BAD_SURFACE("current surface could not generate a egl surface");

        public final String description;

        StatusCode(String description) {
            this.description = description;
        }

        public String description() {
            return this.description;
        }
    }

    public CameraLinkException(int status, byte[] statusMessage) {
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
        this(status, new String(statusMessage));
    }

    /**
     * Constructor with status code and message.
     */
    public CameraLinkException(int status, String statusMessage) {
        // Example: status 2 with message "x" gives getMessage "unknown: x" and getStatusMessage
        // "x". A negative or too-large status throws ArrayIndexOutOfBoundsException before any
        // field is set.
        super(StatusCode.values()[status].description + ": " + statusMessage);
        this.statusCode = StatusCode.values()[status];
        this.statusMessage = statusMessage;
    }


}
