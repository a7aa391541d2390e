/*
 * Two fixed scenes, each pairing an int code (0 or 1) with a Chinese description of the savings
 * threshold rule it stands for; both values are set only by the constructor and have no setters.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

public enum RedVipToBlackVipScene {
    SCENE_TWO(0, "当升级钱数 - 预计省钱数 ≤ D  or 预计省钱数 / 升级钱数 ≥ E"),
    SCENE_THREE(1, "当省钱数≥G");

    private int scene;
    private String desc;

    RedVipToBlackVipScene(int scene, String desc) {
        this.scene = scene;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getScene() {
        return scene;
    }
}
