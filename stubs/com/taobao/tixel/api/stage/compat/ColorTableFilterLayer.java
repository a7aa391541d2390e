// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.stage.compat), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.stage.compat;

/** A colour lookup-table filter layer of a configured composition. */
public interface ColorTableFilterLayer extends Layer {

    void setColorTablePath(String path);
}
