// Stand-in for the Taopai renderer's built-in effect element (com.taobao.taopai.stage.LegacyEffectElement): an
// effect track's effect number over its time span; the renderer that draws it is not in this build.
package com.taobao.taopai.stage;

public class LegacyEffectElement extends Element {

    private int effect;

    @Override
    public long doInitialize() {
        return 0;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }
}
