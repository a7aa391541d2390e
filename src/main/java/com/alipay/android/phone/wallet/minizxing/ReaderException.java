/*
 * Abstract checked exception that never records a stack trace.
 */
package com.alipay.android.phone.wallet.minizxing;

public abstract class ReaderException extends Exception {

	@Override
	public final Throwable fillInStackTrace() {
		return null;
	}
}
