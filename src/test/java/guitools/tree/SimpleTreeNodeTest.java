/*
 * Tests SimpleTreeNode: inserting at an index or at the end, name searches among children and
 * among all descendants with and without case, the comparison used for sorting, deep cloning,
 * deletion, and which calls reach a TreeNodeManager. Heard records the manager calls as strings so
 * the test can check their order.
 */
package guitools.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimpleTreeNodeTest {

    static class Heard implements TreeNodeManager {
	List<String> log = new ArrayList<>();
	public void itemInserted(TreeNode p, TreeNode c, int loc) { log.add("ins " + c + " " + loc); }
	public void itemDeleted(TreeNode n) { log.add("del " + n); }
	public void textChanged(TreeNode n, String t) { log.add("text " + t); }
	/**
	 * Refuses every text, so root, which has this manager, refuses text that a node without a
	 * manager accepts.
	 */
	public boolean isTextValid(TreeNode n, String t) { return false; }
    }

    @Test
    void buildSearchSortCloneDelete() {
	SimpleTreeNode root = new SimpleTreeNode(null, "root"), a = new SimpleTreeNode(null, "Alpha", "A"),
		b = new SimpleTreeNode(null, "beta"), leaf = new SimpleTreeNode(null, "leaf");
	Heard m = new Heard();
	root.setManager(m);
	b.setManager(m);
	root.insert(a, -1);
	root.insert(b, -1);
	root.insert(new SimpleTreeNode(null, "Gamma"), 0);
	a.insert(leaf, -1);
	assertEquals("[Gamma, Alpha=>A, beta]", root.getSubNodes().toString());
	assertSame(root, a.getParent());
	// getNodeByName looks at direct children only: leaf, under Alpha, is not found even with
	// matching case, while getFirstNode below searches deeper.
	assertSame(b, root.getNodeByName("BETA", true));
	assertNull(root.getNodeByName("BETA", false));
	assertNull(root.getNodeByName("leaf", false));
	assertSame(leaf, root.getFirstNode("leaf", false));
	assertSame(a, root.getFirstNode("alpha", true));
	// Alpha matches the name but has a child, so getFirstLeafNode passes over it.
	assertNull(root.getFirstLeafNode("Alpha", false));
	assertSame(leaf, root.getFirstLeafNode("LEAF", true));

	root.setSort(SimpleTreeNode.ASCSORT);
	// The sort is set on root only, yet its child is expected to report needSort.
	assertTrue(a.needSort());
	assertTrue(root.compare(a, b) < 0);

	SimpleTreeNode copy = (SimpleTreeNode)root.clone();
	assertEquals("[Gamma, Alpha=>A, beta]", copy.getSubNodes().toString());
	SimpleTreeNode a2 = (SimpleTreeNode)copy.getSubNode(1);
	assertNotSame(a, a2);
	assertSame(copy, a2.getParent());
	assertEquals("[leaf]", a2.getSubNodes().toString());
	assertNotSame(leaf, a2.getSubNode(0));
	assertFalse(copy.needSort());

	// b has its own manager m, so its deletion is logged; the log shows the -1 passed to insert,
	// not the index the node ended up at.
	b.deleted();
	assertEquals("[Gamma, Alpha=>A]", root.getSubNodes().toString());
	assertNull(b.getParent());
	// leaf went into a, which has no manager
	assertEquals(List.of("ins Alpha=>A -1", "ins beta -1", "ins Gamma 0", "del beta"), m.log);

	// With no manager, Alpha applies its own rule and refuses text that starts with a digit; root
	// asks m, which refuses everything.
	assertFalse(a.isTextValid("9x"));
	assertTrue(a.isTextValid("x9"));
	assertFalse(root.isTextValid("x9"));
    }

    @Test
    void unsortedKeepsPlacesAndDescendingTurnsOrder() {
	SimpleTreeNode root = new SimpleTreeNode(null, "root"), a = new SimpleTreeNode(null, "a"),
		b = new SimpleTreeNode(null, "B"), c = new SimpleTreeNode(null, "c");
	root.insert(a, -1);
	root.insert(b, -1);
	root.insert(c, -1);
	// Unsorted, compare is expected to return the difference of the positions: c at 2 minus a at
	// 0.
	assertEquals(2, root.compare(c, a));
	root.setSort(SimpleTreeNode.ASCSORT);
	assertTrue(root.compare(b, c) < 0);
	root.setSort(SimpleTreeNode.DESCSORT);
	assertTrue(root.compare(b, c) > 0);
	// "a" compares greater than "B" under DESCSORT only if names are compared ignoring case: by
	// char codes 'a' already follows 'B', so descending order would give the opposite sign.
	assertTrue(root.compare(a, b) > 0);
    }
}
