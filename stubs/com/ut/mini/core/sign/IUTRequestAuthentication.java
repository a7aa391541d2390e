// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {

    String getAppkey();

    String getSign(String toBeSigned);
}
