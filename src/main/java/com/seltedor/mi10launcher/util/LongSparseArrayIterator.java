/*
 * Iterates the values of a LongValueSparseArray by index, rereading the size on every hasNext;
 * removal is not supported.
 */
package com.seltedor.mi10launcher.util;

import java.util.Iterator;

final class LongSparseArrayIterator implements Iterator {
	private int index = 0;
	final LongValueSparseArray owner;

	LongSparseArrayIterator(LongValueSparseArray sparsearray) {
		owner = sparsearray;
	}

	public final boolean hasNext() {
		return index < owner.size();
	}

	public final Object next() {
		return owner.valueAt(index++);
	}

	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
