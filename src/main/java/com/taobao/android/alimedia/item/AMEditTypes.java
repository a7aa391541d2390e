/*
 * Holds AMBeautyPosition, an annotation type that has no members and is kept only in source.
 */
package com.taobao.android.alimedia.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class AMEditTypes {

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface AMBeautyPosition {
    }

}
