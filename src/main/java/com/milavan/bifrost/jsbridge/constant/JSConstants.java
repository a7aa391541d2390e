/*
 * Empty class kept by @Keep through code shrinking; it declares nothing.
 */
package com.milavan.bifrost.jsbridge.constant;

import androidx.annotation.Keep;

@Keep
public class JSConstants {

}
