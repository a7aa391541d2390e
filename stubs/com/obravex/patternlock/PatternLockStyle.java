// Stand-in for the pattern-lock SDK's style (com.obravex.patternlock): the resource ids a host app
// gives the lock screen; 0 (or null) keeps the SDK's own.
package com.obravex.patternlock;

public class PatternLockStyle {

    public int getThemeColor() {
        return 0;
    }

    public int getBackgroundRes() {
        return 0;
    }

    public int getStatusBarColor() {
        return 0;
    }

    public int getTextTipColor() {
        return 0;
    }

    public int getTextWarningColor() {
        return 0;
    }

    public TitleBar2 getTitleBar() {
        return null;
    }

    public int getLocusCircleNormalDrawable() {
        return 0;
    }

    public int getLocusCircleSelectedDrawable() {
        return 0;
    }

    public int getLocusCircleErrorDrawable() {
        return 0;
    }

    public int getLocusLineColor() {
        return 0;
    }

    public int getLocusLineErrorColor() {
        return 0;
    }
}
