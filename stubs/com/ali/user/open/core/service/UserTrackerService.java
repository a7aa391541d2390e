// Stand-in for the Ali member / UCC account SDK (com.ali.user.open): its user-track service, which
// hands the account pages' events to the UT analytics stand-in (nothing is uploaded).
package com.ali.user.open.core.service;

import java.util.Map;

public interface UserTrackerService {

    /** A custom event (UT event 19999) of the page. */
    void send(String page, String eventName, Map<String, String> properties);

    /** A control click (UT event 2101) of the page. */
    void sendControl(String page, String controlName, String arg2, Map<String, String> properties);
}
