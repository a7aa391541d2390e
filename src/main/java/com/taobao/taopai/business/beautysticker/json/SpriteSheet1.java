/*
 * Serializable sprite sheet pairing a MetaInfo1 with its FrameInfo1 frames. frames starts as a
 * shared empty array rather than null, and ARRAY is its own shared empty array.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SpriteSheet1 implements Serializable {

    static final SpriteSheet1[] ARRAY;

    public MetaInfo1 meta;

    public FrameInfo1[] frames = FrameInfo1.ARRAY;

    static {
        ReportUtil.addClassCallTime(2049289671);
        ARRAY = new SpriteSheet1[0];
    }

}
