// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): hears changes of the session list.
package com.qiyukf.unicorn.api.pop;

import java.util.List;

public interface OnSessionListChangedListener {
    /** Sessions that are new or have a new last message. */
    void onSessionUpdate(List<Session> sessions);

    /** A session that left the list. */
    void onSessionDelete(String contactId);
}
