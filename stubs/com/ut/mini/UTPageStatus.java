// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
