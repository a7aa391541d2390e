// Stand-in for Taobao's TBSpeed (launch-speed switches reported with UT analytics): no analytics here.
package com.taobao.android.speed;

public class TBSpeed {
    public static void updateUTParams() {
    }
}
