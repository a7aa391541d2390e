// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event.eventcallback;

import com.qiyukf.unicorn.api.event.entry.TransferCloseResultEntry;

public interface TransferCloseResultCallback {
    void handlerTransferCloseCallback(TransferCloseResultEntry entry);
}
