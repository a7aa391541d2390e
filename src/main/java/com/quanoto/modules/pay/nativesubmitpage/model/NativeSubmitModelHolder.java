/*
 * Declares an empty final class: it has no fields or methods, and no class can extend it.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

public final class NativeSubmitModelHolder {
}
