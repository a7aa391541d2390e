/*
 * Holds two beauty strengths; init sets skinBeauty to 0.8 and grindingSkin to 0.6, and
 * getSkinWhitening returns grindingSkin while getSmoothSkin returns skinBeauty.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;

@Deprecated
public class AMBeautyData implements Serializable {

    public float grindingSkin;

    public float skinBeauty;

    public void init()
    {
        skinBeauty = 0.8f;
        grindingSkin = 0.6f;
    }

    public float getSkinWhitening()
    {
        return grindingSkin;
    }

    public float getSmoothSkin()
    {
        return skinBeauty;
    }

}
