/*
 * IOException that wraps an UploadError. Its message is the error's msg, and its int type is set
 * to -1 by the one-argument constructor.
 */
package com.taobao.taopai.business.module.upload;

import java.io.IOException;

import uploader.UploadError;

public class UploaderTaskException extends IOException {

    public final UploadError error;

    public int type;

    public UploaderTaskException(UploadError error) {
        this(error, -1);
    }

    public UploaderTaskException(UploadError error, int type) {
        super(error.msg);
        this.error = error;
        this.type = type;
    }

}
