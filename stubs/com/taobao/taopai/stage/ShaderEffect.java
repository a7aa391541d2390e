// Stand-in for the Taopai renderer's shader effect base (com.taobao.taopai.stage.ShaderEffect): a native effect
// that a ShaderEffectElement runs; doCreate() makes the native effect (the renderer calls it, this build never does).
package com.taobao.taopai.stage;

public abstract class ShaderEffect {

    private ShaderEffectElement owner;

    public abstract long doCreate() throws Exception;

    /** The element that runs this effect, or null. */
    public ShaderEffectElement getOwner() {
        return owner;
    }

    void setOwner(ShaderEffectElement owner) {
        this.owner = owner;
    }
}
