/*
 * Pairs a bout index with its match items. Ordering, equality and the hash all use bout_index
 * alone, so sets and sorted lists treat two items with the same index as one, whatever their
 * matches.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 六场半全场的一场：场次与它的两项，matches 中先半场、后全场，各自选胜平负。按场次排序、区分。
 */
public class BQCListItem implements Comparable<BQCListItem> {
	private final int bout_index;
	private final List<MatchItem> matches;

	public BQCListItem(int bout_index, List<MatchItem> matches) {
		this.bout_index = bout_index;
		this.matches = matches;
	}

	public int getBout_index() {
		return bout_index;
	}

	public List<MatchItem> getMatches() {
		return matches;
	}

	@Override
	public int compareTo(BQCListItem another) {
		// Subtraction gives the sign of the order: bout 3 against bout 5 gives -2.
		return bout_index - another.bout_index;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BQCListItem && ((BQCListItem) o).bout_index == bout_index;
	}

	@Override
	public int hashCode() {
		return bout_index;
	}
}
