/*
 * Serializable bean carrying a header string array and a raw byte body; the accessors store and
 * return the arrays as given, not copies.
 */
package com.quanoto.modules.net.kwtmock;

import java.io.Serializable;

public class LogUploadRequestDTO implements Serializable{
    private String [] header;
    private byte [] body;

    public byte[] getBody() {
        return body;
    }

    public String[] getHeader() {
        return header;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }
}
