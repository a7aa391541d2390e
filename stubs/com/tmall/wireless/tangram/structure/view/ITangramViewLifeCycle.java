// Stand-in for the view life cycle of Alibaba's Tangram layout engine (com.tmall.wireless.tangram):
// the callbacks through which the engine hands a cell to the view that shows it.
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

public interface ITangramViewLifeCycle {

    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
