// Stand-in for Taobao's UT statistics SDK entry (com.taobao.statistic.TBS): no analytics are sent
// from this build, so every hit is dropped.
package com.taobao.statistic;

public class TBS {

    public static class Ext {
        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3,
                String... kvs) {
        }
    }

    public static class Adv {
        public static void ctrlClicked(String page, CT type, String control, String... kvs) {
        }
    }
}
