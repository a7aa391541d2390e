/*
 * Unchecked exception pairing a numeric error code with its message, so callers need not declare
 * it.
 */
package com.quanoto.modules.comment.detail.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommentException extends RuntimeException {

    public int code;

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(-1933841017);
    }

    public CommentException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
    }
}
