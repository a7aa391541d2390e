/*
 * Settings for the home "second floor": start and guide images, a link, tracking info, the image's
 * valid-from time and an exposure flag.
 */
package com.quanoto.modules.main.model;

import java.io.Serializable;

public class SecondFloorConfigModel implements Serializable {
    private static final long serialVersionUID = 607856069988484830L;
    public String secondFloorStartImg;
    public long guideDrawingStartTime;//图片开始有效时间
    public String secondFloorBootstrapImg;
    public String linkUrl;
    public String scmInfo;

    /**
     * Changeable per-instance state; equals ignores it, as it does guideDrawingStartTime and
     * scmInfo.
     */
    public boolean exposureComplete = false;//二楼对应的数据是否曝光

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SecondFloorConfigModel) {
            SecondFloorConfigModel mine = (SecondFloorConfigModel) obj;
            // Each comparison treats two nulls as equal and a null against a non-null as
            // different; only the start image, the bootstrap image and linkUrl decide equality.
            boolean firstEquals = (secondFloorStartImg != null && secondFloorStartImg.equals(mine.secondFloorStartImg)) || (secondFloorStartImg == null && mine.secondFloorStartImg == null);
            boolean secondEquals = (secondFloorBootstrapImg != null && secondFloorBootstrapImg.equals(mine.secondFloorBootstrapImg)) || (secondFloorBootstrapImg == null && mine.secondFloorBootstrapImg == null);
            boolean thirdEquals = (linkUrl != null && linkUrl.equals(mine.linkUrl)) || (linkUrl == null && mine.linkUrl == null);
            return secondEquals && firstEquals && thirdEquals;
        }
        return false;
    }

    @Override
    public String toString() {
        // Lists the fields compared by equals together with the start time, one per line.
        return "SecondFloorConfigModel -> "
                + "secondFloorStartImg = " + secondFloorStartImg
                + "\n secondFloorBootstrapImg = " + secondFloorBootstrapImg
                + "\n linkUrl = " + linkUrl
                + "\n guideDrawingStartTime = " + guideDrawingStartTime;
    }
}
