package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 3D face shape materials
 */
public class FaceArtUnit extends BaseUnit {
    /**
     * 3D Material Path - Top of Face
     */
    public String topTextureUrl;
    /**
     * 3D Material Path - Lower Face
     */
    public String bottomTextureUrl;
    /**
     * Location - Upper Face
     */
    public String topPosition;
    /**
     * Location - Lower Face
     */
    public String bottomPosition;

    static {
        // Texture and position fields pair up as top and bottom. All four are strings that start
        // null.
        ReportUtil.addClassCallTime(-759015296);
    }
}
