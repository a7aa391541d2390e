// Stand-in for the Tixel rendering SDK's stage extension type (com.taobao.tixel.api.stage.Extension);
// the SDK is not on the class path.
package com.taobao.tixel.api.stage;

/**
 * An optional feature of a compositor or player (video output, vision ...), looked up by its type
 * with getExtension(Class).
 */
public interface Extension {
}
