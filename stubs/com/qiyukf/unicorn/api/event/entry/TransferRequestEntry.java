// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event.entry;

import java.io.Serializable;

/** The server's answer to a staff transfer: 200 is success. */
public class TransferRequestEntry implements Serializable {
    private int code;

    public TransferRequestEntry(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
