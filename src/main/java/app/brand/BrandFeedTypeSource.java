/*
 * Supplies a fixed index source at index 2 with size 1.
 */
package app.brand;

import indexing.IndexSource;

public final class BrandFeedTypeSource implements IndexSource {
	@Override
	public int getIndex() {
		return 2;
	}
	@Override
	public int getSize() {
		return 1;
	}
}
