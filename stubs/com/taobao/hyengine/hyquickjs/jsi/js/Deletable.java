// Stand-in for the HyEngine QuickJS binding's Deletable type (com.taobao.hyengine.hyquickjs), which the tree
// names but does not hold; written from its callers in this package.
package com.taobao.hyengine.hyquickjs.jsi.js;

/**
 * A wrapper that owns a native value and releases it on delete().
 */
public interface Deletable {
    void delete();
}
