// Stand-in for the HyEngine QuickJS binding's JSCallback type (com.taobao.hyengine.hyquickjs), which the tree
// names but does not hold; written from its callers in this package.
package com.taobao.hyengine.hyquickjs.jsi.js;

/**
 * The Java side of a JS function or object: JSFunction.onCallFunction hands each call to it.
 */
public interface JSCallback {
    JSValue onCallFunction(Arguments args);
}
