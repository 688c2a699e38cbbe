/*
 * Tests a placeholder node in the folder tree: its locator follows its current parent path, and
 * its name can be matched against wildcard patterns.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JetUDBFakeNodeTest {
	@Test
	void placeholderUnderAFolder() {
		JetUDBFolder a = new JetUDBFolder("a");
		JetUDBFakeNode n = new JetUDBFakeNode("Report1", "d");
		a.add(n);
		assertEquals("/a/Report1", n.getLocator());
		assertEquals("/a/Report1", n.toString());
		// The second argument makes matching case-sensitive, so rep* only matches Report1 when
		// case is ignored; ? stands for one character and * for any run.
		assertTrue(n.isMatch("rep*", false));
		assertFalse(n.isMatch("rep*", true));
		assertTrue(n.isMatch("Re?ort?", true));
		assertTrue(n.isMatch("*rt1", false));
		// Patterns are checked against the node's name, not its locator, so a path pattern does
		// not match.
		assertFalse(n.isMatch("/a/*", false));
		assertSame(n, n.getObjectInfo().getObject());

		JetUDBFolder b = new JetUDBFolder("b");
		a.add(b);
		// Adding the node to b moves it out of a, which is left with b as its only child and gives
		// the node a longer locator.
		b.add(n);
		assertEquals("/a/b/Report1", n.getLocator());
		assertEquals(1, a.getChildren().size());
	}
}
