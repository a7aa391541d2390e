// Stand-in for the race effect engine's version helper (com.taobao.drabelor.business.util.RaceVersionHelper); the
// native race engine is not in this build, so there is no material version: 0, as BasicSessionBootstrap answers.
package com.taobao.drabelor.business.util;

public class RaceVersionHelper {

    public static int getMaterialVer() {
        return 0;
    }
}
