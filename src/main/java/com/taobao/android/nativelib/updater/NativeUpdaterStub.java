/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.taobao.android.nativelib.updater;

public final class NativeUpdaterStub {
}
