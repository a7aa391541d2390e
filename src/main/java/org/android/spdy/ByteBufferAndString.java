/*
 * Pairs a ByteBuffer with a UTF-8 string that is decoded lazily. It also holds a weight, set to
 * the last access time in milliseconds, and locations, which is its index in the min-heap or -1
 * when it is outside the heap.
 */
package org.android.spdy;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ByteBufferAndString {
	private ByteBuffer buffer;
	private String str;
	public long weight = 0;
	public int locations;

	static {
		ReportUtil.addClassCallTime(-948139602);
	}

	public ByteBufferAndString(ByteBuffer b) {
		buffer = b;
		str = null;
		locations = -1;
		access();
	}

	public void access() {
		weight = System.currentTimeMillis();
	}

	/**
	 * This overloads equals rather than overriding equals(Object): it compares the wrapped buffer
	 * with a raw ByteBuffer, consistent with hashCode.
	 */
	public boolean equals(ByteBuffer b) {
		return buffer.equals(b);
	}

	@Override
	public int hashCode() {
		return buffer.hashCode();
	}

	@Override
	public String toString() {
		if (str == null) {
			synchronized (this) {
				if (str == null) {
					// Decodes only the remaining bytes, from position to limit; str stays null if
					// decoding throws.
					int length = buffer.limit() - buffer.position();
					try {
						str = new String(buffer.array(), buffer.position(),
								length, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return str;
	}
}
