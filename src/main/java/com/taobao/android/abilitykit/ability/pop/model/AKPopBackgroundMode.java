/*
 * Source-only annotation with no members; the compiler discards it.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AKPopBackgroundMode {
}
