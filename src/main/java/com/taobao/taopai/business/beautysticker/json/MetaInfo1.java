/*
 * Serializable meta block of a sprite sheet: the texture image name and its size, as in the sample
 * JSON on the class.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * "image": "textures.png", "size": { "w": 552, "h": 234 }
 */
public class MetaInfo1 implements Serializable {

    public String image;

    public SizeObject size;

    static {
        ReportUtil.addClassCallTime(1472222286);
    }

}
