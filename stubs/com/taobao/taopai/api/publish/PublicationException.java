// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): an upload failure with the
// uploader's code, sub code and message.
package com.taobao.taopai.api.publish;

public class PublicationException extends Exception {
    public final String code;
    public final String subcode;
    public final String info;

    public PublicationException(String code, String subcode, String info) {
        super(info);
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
