/*
 * Holds a native module's name, its .so file names and a priority starting at 10; priority takes
 * no part in equality or hashing.
 */
package com.taobao.android.nativelib.updater;

import java.util.List;

public class SoModule {
	public int priority = 10;
	public List<String> soFileNames;
	public String name;

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}

		SoModule that = (SoModule) o;

		// This object's name, and its soFileNames once names match, must be non-null or a
		// NullPointerException is thrown.
		return name.equals(that.name) && soFileNames.equals(that.soFileNames);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
