package com.taobao.taopai.business.image.external;

/**
 * Values shared by the image album and editor pages.
 */
public class Constants {

    /** What the user did in this flow, for the usage statistics. */
    public static class Statictis {

        private static boolean sUsageCut;

        /** Set once the user confirmed a crop. */
        public static void setIsUsageCut(boolean usageCut) {
            sUsageCut = usageCut;
        }
    }
}
