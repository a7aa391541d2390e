// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
