// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.annotations), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An int that is -1 (unknown), 0 (false) or 1 (true). */
@Retention(RetentionPolicy.SOURCE)
public @interface TriState {
}
