package com.alibaba.security.rp.scanface.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Cached global parameters
 */

public class GlobalParams {
    /**
     * Plain public state with no defaults set here, so numbers start at zero, booleans false and
     * strings null until assigned.
     */
    public String userName;
    public int maxRetry;
    public String verifyToken;
    public String statusCode;		// external output parameter: status code
    public int showTip;
    public boolean needActionImage;// Indicates whether single-frame image data is required for an action
    public boolean bSmallImageMode;// Indicates whether the miniature image is used
    public int serviceType;
    public boolean needDisplayWaitingView;
    public String skinColor;        // Color value to control SDK
    public boolean sessionless;    // Whether to support sessionless non-login scenarios
    public String livenessConfig;    // Configuration parameters related to liveness detection
    public int type;

    public boolean localAccelerateOpen;
    public int poseDetectInterval;
    public String localModelPath;	//the path of local models

    static {
        ReportUtil.addClassCallTime(-646448921);
    }
}
