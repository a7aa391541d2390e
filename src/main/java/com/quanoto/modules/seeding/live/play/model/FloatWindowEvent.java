/*
 * Serializable event describing small-window playback display: a show type, plus an optional
 * texture string that only the two-argument constructor sets.
 */
package com.quanoto.modules.seeding.live.play.model;

import java.io.Serializable;

/**
 * 小窗口播放事件
 */

public class FloatWindowEvent implements Serializable {
    /**
     * 展示类型
     */
    public int showType;

    /**
     * 章贴图
     */
    public String extraInfoTexture;

    public int TYPE;

    private static final long serialVersionUID = -2473331565720843122L;

    /**
     * extraInfoTexture stays null with this constructor.
     */
    public FloatWindowEvent(int showType) {
        this.showType = showType;
    }

    public FloatWindowEvent(int showType, String extraInfoTexture){
        this.showType = showType;
        this.extraInfoTexture = extraInfoTexture;
    }
}
