// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

/** Told when the data board is closed (DataBoardManager.dispatherCloseEvent, the close callback). */
public interface IDataboardCallback {

    void onClose();
}
