/*
 * Tests the quicksort over an adapter interface. The sorter reads nodes by index, exchanges them
 * through swap and calls sortComplete with the range it sorted. It sorts ascending or descending,
 * either the whole vector or a set range.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class QuickSorterTest {
	/**
	 * Node compares by its int value; the cast assumes that only Nodes are compared.
	 */
	record Node(int v) implements QuickSortableNode {
		public int compareTo(QuickSortableNode n) {
			return Integer.compare(v, ((Node) n).v);
		}
	}

	/**
	 * List-backed adapter that records the last range passed to sortComplete.
	 */
	static class Vec implements QuickSortableVector {
		final List<Node> list = new ArrayList<>();
		String completed;

		Vec(int... vs) {
			for (int v : vs) list.add(new Node(v));
		}
		public QuickSortableNode nodeAt(int i) { return list.get(i); }
		public void swap(int i, int j) { Collections.swap(list, i, j); }
		public int size() { return list.size(); }
		public void sortComplete(int s, int e) { completed = s + "-" + e; }
		/**
		 * Joins values with commas; get assumes the list is not empty.
		 */
		String values() { return list.stream().map(n -> "" + n.v).reduce((a, b) -> a + "," + b).get(); }
	}

	@Test
	void sortsAscendingDescendingAndSubRange() {
		Vec v = new Vec(5, 3, 9, 3, 1, 7, 5, 0);
		new QuickSorter(v, QuickSorter.ASCENDING).sort();
		assertEquals("0,1,3,3,5,5,7,9", v.values());
		assertEquals("0-7", v.completed);
		new QuickSorter(v, QuickSorter.DESCENDING).sort();
		assertEquals("9,7,5,5,3,3,1,0", v.values());
		QuickSorter s = new QuickSorter(v, QuickSorter.ASCENDING);
		s.setRange(2, 5);
		s.sort();
		// The range is inclusive: positions 2 to 5 of 9,7,5,5,3,3,1,0 hold 5,5,3,3, which sort to
		// 3,3,5,5 while the rest stays in place.
		assertEquals("9,7,3,3,5,5,1,0", v.values());
		assertEquals("2-5", v.completed);
	}

	@Test
	void emptyVectorSortsToNothing() {
		Vec v = new Vec();
		new QuickSorter(v, QuickSorter.ASCENDING).sort();
		new QuickSorter(v, QuickSorter.DESCENDING).sort();
		// An empty vector still reports completion, with 0 as start and -1 as end, one less than
		// the size.
		assertEquals("0--1", v.completed);
	}
}
