/*
 * Checks the tree kept by style nodes. add and insert take a child out of any list it already sits
 * in, so each child has one parent, and remove clears that parent. findStlbyType matches child
 * nodes by the text of their type rather than by reference, and StlNamingNode builds the same kind
 * of tree.
 */
package jet.report.style;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JetStyleNodeTest {
	@Test
	void eachChildKeepsOneParent() {
		JetStyleNode n = new JetStyleNode("Cat", JetStyleNode.CATEGORY);
		JetStyleNode m = new JetStyleNode("Cat", JetStyleNode.CATEGORY);
		JetStyleField a = new JetStyleField();
		JetStyleField b = new JetStyleField();
		n.add(a);
		// Adding a child twice leaves one entry, so b inserted at 0 ends up before a.
		n.add(a);
		n.insert(b, 0);
		assertEquals(Arrays.asList(b, a), n.getChildren());
		// Adding a to m takes it out of n.
		m.add(a);
		assertSame(m, a.getParent());
		assertEquals(Arrays.asList(b), n.getChildren());
		n.remove(b);
		assertNull(b.getParent());
		assertTrue(n.getChildren().isEmpty());
	}

	@Test
	void findStlbyTypeComparesTypeText() {
		JetStyleNode root = new JetStyleNode();
		JetStyleNode field = new JetStyleNode("Field", JetStyleNode.CATEGORY);
		root.add(new JetStyleNode("Line", JetStyleNode.CATEGORY));
		root.add(field);
		// new String makes an equal but separate object, so the match must compare text.
		assertEquals(Arrays.asList(field), root.findStlbyType(new String("Field")));
		// A node made with no arguments is tagged ROOT.
		assertEquals(JetStyleNode.ROOT, root.getTag());
	}

	@Test
	void namingNodeHoldsAnIndexTree() {
		StlNamingNode index = new StlNamingNode();
		StlNamingNode group = new StlNamingNode();
		StlNamingNode cat = new StlNamingNode();
		cat.setInstName("Field");
		index.add(group);
		group.add(cat);
		assertSame(cat, ((StlNamingNode) index.getChildren().get(0)).getChildren().get(0));
		group.remove(cat);
		assertTrue(group.getChildren().isEmpty());
	}
}
