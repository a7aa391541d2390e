// Stand-in for the Taopai renderer's shader effect element (com.taobao.taopai.stage.ShaderEffectElement): runs a
// ShaderEffect with float parameters by index; the parameters are only kept (no renderer in this build).
package com.taobao.taopai.stage;

import android.util.SparseArray;

public class ShaderEffectElement extends Element {

    private ShaderEffect effect;
    private final SparseArray<Float> parameters = new SparseArray<>();

    @Override
    public long doInitialize() {
        return 0;
    }

    public void setEffect(ShaderEffect effect) {
        if (null != this.effect) {
            this.effect.setOwner(null);
        }
        this.effect = effect;
        if (null != effect) {
            effect.setOwner(this);
        }
    }

    public ShaderEffect getEffect() {
        return effect;
    }

    public void setParameter1f(int index, float value) {
        parameters.put(index, value);
    }

    public float getParameter1f(int index) {
        return parameters.get(index, 0f);
    }
}
