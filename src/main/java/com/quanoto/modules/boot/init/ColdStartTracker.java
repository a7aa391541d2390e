package com.quanoto.modules.boot.init;

/**
 * Records which page a cold start lands on: the default launch (splash), the home page (a launch
 * link naming klpn=homePage, or no link at all), or another page named by the link. The first mark
 * of a process wins; later marks (warm starts) leave it as it is.
 */
public class ColdStartTracker {
    public static final int PAGE_UNKNOWN = -1;
    public static final int PAGE_DEFAULT = 0;
    public static final int PAGE_HOME = 1;
    public static final int PAGE_OTHER = 2;

    private static int sColdStartPage = PAGE_UNKNOWN;
    private static long sMarkTime;

    private ColdStartTracker() {
    }

    public static void markDefaultPage() {
        mark(PAGE_DEFAULT);
    }

    public static void markHomePage() {
        mark(PAGE_HOME);
    }

    public static void markOtherPage() {
        mark(PAGE_OTHER);
    }

    private static synchronized void mark(int page) {
        if (sColdStartPage == PAGE_UNKNOWN) {
            sColdStartPage = page;
            sMarkTime = System.currentTimeMillis();
        }
    }

    public static synchronized int getColdStartPage() {
        return sColdStartPage;
    }

    public static synchronized long getMarkTime() {
        return sMarkTime;
    }

    /** True when the cold start went to the home page, directly or through the splash. */
    public static synchronized boolean isHomeColdStart() {
        return sColdStartPage == PAGE_DEFAULT || sColdStartPage == PAGE_HOME;
    }
}
