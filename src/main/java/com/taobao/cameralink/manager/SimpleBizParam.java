package com.taobao.cameralink.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * A business graph's run as the simple camera link takes it: the graph (its type, or its content
 * in Base64), the GL context to share, the AR view (whether one is wanted, where and how big) and
 * the configs of the data sources it needs, by source name ("camera", "imu").
 */
public class SimpleBizParam extends BizParam {

    public String mGraphType;
    public String mGraphContent;
    public Object mEglParentContext;
    public boolean mNeedARView;
    public int mARViewLeft;
    public int mARViewTop;
    public int mARViewWidth;
    public int mARViewHeight;
    public Map<String, String> mSourceConfigs = new HashMap<>();

    public SimpleBizParam() {
    }

    /** A copy sharing the other's side packets and source configs, as BizParam's copy does. */
    public SimpleBizParam(SimpleBizParam other) {
        super(other);
        mGraphType = other.mGraphType;
        mGraphContent = other.mGraphContent;
        mEglParentContext = other.mEglParentContext;
        mNeedARView = other.mNeedARView;
        mARViewLeft = other.mARViewLeft;
        mARViewTop = other.mARViewTop;
        mARViewWidth = other.mARViewWidth;
        mARViewHeight = other.mARViewHeight;
        mSourceConfigs = other.mSourceConfigs;
        setLifeListener(other.getLifeListener());
        setMaxFramesInFlight(other.getMaxFramesInFlight());
    }
}
