// Stand-in for the Taopai renderer's scene root (com.taobao.taopai.stage.SceneElement): the element a Stage
// draws, holding the composition's elements in drawing order.
package com.taobao.taopai.stage;

public class SceneElement extends Element {

    @Override
    public long doInitialize() {
        return 0;
    }
}
