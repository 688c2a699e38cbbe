/*
 * Tests the object pool: get hands back a pooled object when there is one and creates a new
 * instance of the class otherwise, and add returns objects to the pool.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObjectArrayTest {
	@Test
	void reusesPooledObjectsAndKeepsAtMost500() {
		ObjectArray pool = new ObjectArray(StringBuffer.class);
		Object o = pool.get();
		assertInstanceOf(StringBuffer.class, o);
		pool.add(o);
		assertSame(o, pool.get());
		assertTrue(pool.isEmpty());
		// The pool is empty at this point, so get has to create a fresh StringBuffer.
		assertNotSame(o, pool.get());
		for (int i = 0; i < 501; i++)
			pool.add(new StringBuffer());
		// After 501 returns the pool holds 499 objects.
		assertEquals(499, pool.getSize());
	}
}
