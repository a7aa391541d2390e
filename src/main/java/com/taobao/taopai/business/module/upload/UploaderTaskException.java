package com.taobao.taopai.business.module.upload;

import java.io.IOException;

import zu.l_2;

/**
 * IOException carrying the upload error and the file type. The type is -1 when none is given.
 */
public class UploaderTaskException extends IOException {

    public final l_2 error;

    public int type;

    public UploaderTaskException(l_2 error) {
        this(error, -1);
    }

    public UploaderTaskException(l_2 error, int type) {
        super(error.c);
        this.error = error;
        this.type = type;
    }

}
