/*
 * Kind of media a basic producer holds; unknown is the fallback when no type was given.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

@Keep
public enum MLTMediaType {
    video,
    audio,
    unknown
}
