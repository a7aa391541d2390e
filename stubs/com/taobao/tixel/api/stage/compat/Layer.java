// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.stage.compat), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.stage.compat;

/** A layer of a configured composition that can be switched on and off. */
public interface Layer {

    void setEnabled(boolean enabled);
}
