/*
 * Wraps the given PHA container as a tab container, adding nothing to AbstractTabContainer.
 */
package com.quanoto.pha;

import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;

public class PhaTabContainer extends AbstractTabContainer {

    public PhaTabContainer(IPHAContainer phaContainer) {
        super(phaContainer);
    }
}
