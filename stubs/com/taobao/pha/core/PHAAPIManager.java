// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the script that tells page and worker script which native APIs the container offers. The
// container engine and its API table are not here, so the script declares none.
package com.taobao.pha.core;

public class PHAAPIManager {

    public static String getAPIListInjectionCode() {
        return "";
    }
}
