/*
 * LongSparseArray of objects that can be copied, tested for a key, and iterated over its values in
 * key order.
 */
package com.seltedor.mi10launcher.util;

import android.util.LongSparseArray;

import java.util.Iterator;

public final class LongValueSparseArray extends LongSparseArray<Object>
		implements Iterable<Object> {
	public final LongValueSparseArray copy() {
		return (LongValueSparseArray) super.clone();
	}

	public final boolean hasKey(long key) {
		// indexOfKey returns a negative index for absent keys.
		return this.indexOfKey(key)>=0;
	}
	@Override
	public final Iterator<Object> iterator() {
		return new LongSparseArrayIterator(this);
	}
}
