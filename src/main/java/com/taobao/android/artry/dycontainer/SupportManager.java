package com.taobao.android.artry.dycontainer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.manager.OrangeUtils;

/**
 * Whether this device can run the try-on a page asks about: the AR features must be switched on
 * and the device must draw with OpenGL ES 3.0.
 */
public class SupportManager {

    public static JSONObject isSupport(boolean fromH5, JSONObject param) {
        boolean glSupported = Utils.getApplication() != null && Utils.isSupportOpenGLES30(Utils.getApplication());
        boolean enabled = OrangeUtils.enableAR();
        JSONObject result = new JSONObject();
        result.put("isSupport", glSupported && enabled);
        result.put("isSupportOpenGLES30", glSupported);
        result.put("isEnableAR", enabled);
        return result;
    }
}
