// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

/** Told when the board's filter (platform, date, index) changes (DataBoardManager.dispather). */
public interface ISelectedChange {

    void onChange(DataBoardFilter filter);
}
