/*
 * Tracks one click marker, biMark, across successive page events and builds the display string
 * mark from it. setBiMark is the only writer of mark: it counts calls in processTimes, restarts
 * the count when a new marker differs from the stored one, and drops the stored marker once the
 * count passes 10.
 */
package com.quanoto.modules.statistics.kpm;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;

import java.io.Serializable;

public class TrackFlowModel implements Serializable {


    private static final long serialVersionUID = -94704936410499839L;
    String biMark;
    public String mark;

    int processTimes = 0;

    /**
     * Five fixed page names count as entry pages; "cartPage" is the same string as
     * CartDotBuilder.TYPE.
     */
    public boolean isEntryPage (String pageName) {

        if ("searchPage".equals(pageName)
                || "discoveryTabPage".equals(pageName)
                || "cartPage".equals(pageName)
                || "categoryTabPage".equals(pageName)
                || "personalPage".equals(pageName)) {
            return true;
        }
        return false;
    }

    /**
     * 如果多次没点击到同一个bimark则清除掉,目前暂定10次
     */
    public void setBiMark(String pageName,String pag,String bmk,String pBmk,String lBmk) {
        try {
            // Example: if the marker never changes, calls one to eleven raise the count to 11, and
            // the twelfth call only clears biMark and the count, ignoring its arguments.
            if (processTimes > 10) {
                biMark = null;
                processTimes = 0;
            }
            else {
                processTimes ++;
                if (bmk != null) {
                    // mark changes only when a marker replaces a different non-null one; the first
                    // marker after a clear is just stored. Example: biMark "a", bmk "b", pBmk "7"
                    // gives "(bimark):b,(p):7"; a pBmk of four or more characters is left out.
                    if (null!=biMark && !biMark.equals(bmk)) {
                        processTimes = 0;
                        mark ="(bimark):"+bmk;
                        if (ObjectUtils.isNotEmpty(pBmk) && pBmk.length()<4) {
                            mark =mark+",(p):"+pBmk;
                        }
                        if (ObjectUtils.isNotEmpty(lBmk) && lBmk.length()<4) {
                            mark =mark+",(l):"+lBmk;
                        }
                    }
                    biMark = bmk;
                }else if (isEntryPage(pageName)){
                    mark = pageName+"."+pag;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e("track",throwable);
        }
    }
    public String getBiMark() {
        return biMark;
    }

    public void clearBiMark() {
        biMark = null;
        processTimes = 0;
    }

    public int getProcessTimes() {
        return processTimes;
    }

    public void setProcessTimes(int processTimes) {
        this.processTimes = processTimes;
    }
}
