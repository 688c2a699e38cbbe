/*
 * Tests the growable object buffer: adding, inserting at an index, removing by index and finding
 * by object identity.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObjBufTest {
	@Test
	void addInsertRemoveAndFindByIdentity() {
		ObjBuf b = new ObjBuf(2, 2);
		String c = "c";
		b.add("a");
		b.add(c);
		// Trace: a,c then a,b,c then a,b,c,d then z,a,b,c,d; removing at 0 and then at 3 leaves
		// a,b,c, which also needs several growth steps beyond the initial size of 2.
		b.insert("b", 1);
		b.add("d");
		b.insert("z", 0);
		b.remove(0);
		b.remove(3);
		assertArrayEquals(new Object[] {"a", "b", "c"}, b.toObjArray());
		assertEquals(2, b.indexOf(c));
		// indexOf compares identity, so an equal but distinct string is not found.
		assertEquals(-1, b.indexOf(new String("c")));
	}
}
