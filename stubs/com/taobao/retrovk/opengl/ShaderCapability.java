// Stand-in for the RetroVK graphics SDK's shader capability flags (com.taobao.retrovk.opengl.ShaderCapability),
// an int-flag annotation on the native 2D renderer's shader mask; a device SDK that is not part of this build.
package com.taobao.retrovk.opengl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds a set of shader capability bits. */
@Retention(RetentionPolicy.SOURCE)
public @interface ShaderCapability {
}
