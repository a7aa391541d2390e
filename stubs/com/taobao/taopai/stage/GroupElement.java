// Stand-in for the Taopai renderer's group element (com.taobao.taopai.stage.GroupElement): a list of child
// elements (the effect elements of a composition) replaced as a whole.
package com.taobao.taopai.stage;

import java.util.ArrayList;

public class GroupElement extends Element {

    @Override
    public long doInitialize() {
        return 0;
    }

    public void addChild(Element child) {
        appendChild(child);
    }

    public void removeChildren() {
        for (Element child : new ArrayList<>(getChildren())) {
            removeChild(child);
        }
    }
}
