/*
 * Stage element that holds a color palette path and a blend weight with plain accessors. The path
 * is null and the weight 0 until set, and neither value is checked.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ColorFilterElement extends JElement {

    private String colorPalettePath;
    private float weight;

    static {
        ReportUtil.addClassCallTime(1706203704);
    }

    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public void setWeight(float weight){
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
