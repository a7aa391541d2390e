/*
 * Describes a configuration key whose integer value is a 32-bit set of named bits, holding a
 * default and parallel arrays of bit names and bit values.
 */
package com.taobao.tixel.configuration;

public class BitSet32Key extends Key<Integer> {
	public final int defaultValue;
	public final String[] bitNames;
	public final int[] bitValues;

	private BitSet32Key(String name, int defaultValue, String[] bitNames, int[] bitValues) {
		super(name);
		this.defaultValue = defaultValue;
		this.bitNames = bitNames;
		this.bitValues = bitValues;
	}

	/**
	 * The constructor is private, so this factory is the only way to build one; both arrays are
	 * stored as passed, with no length check.
	 */
	public static BitSet32Key of(String name, int defaultValue, String[] bitNames, int[] bitValues) {
		return new BitSet32Key(name, defaultValue, bitNames, bitValues);
	}
}
