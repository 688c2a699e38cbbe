/*
 * Tests a query field backed by a computed select column, whose expression is taken from that
 * column.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import toolkit.db.PsqlSelColumn;

class JetUCompColQueryFieldTest {
	/**
	 * Wraps an expression in an otherwise empty select column, which is all the field reads from
	 * it.
	 */
	private static PsqlSelColumn column(String expression) {
		PsqlSelColumn col = new PsqlSelColumn();
		col.setExpressionOfCompCol(expression);
		return col;
	}

	@Test
	void computedColumnField() {
		JetUCompColQueryField f = new JetUCompColQueryField("Total", "sum", column("PRICE*QTY"));
		assertEquals("PRICE*QTY", f.getExpression());
		assertNull(f.getTable());
		// Similarity ignores name case and description and compares the expression. A changed
		// expression fails, and so does a plain field that has no computed column.
		assertTrue(f.isSimilar(new JetUCompColQueryField("total", "other", column("PRICE*QTY"))));
		assertFalse(f.isSimilar(new JetUCompColQueryField("Total", "", column("PRICE+QTY"))));
		assertFalse(f.isSimilar(new JetUField("Total", "", "TOTAL")));
		// The copy is a separate object that keeps name, description and expression, so it is
		// still similar to the original.
		JetUCompColQueryField copy = f.copy();
		assertNotSame(f, copy);
		assertEquals("PRICE*QTY", copy.getExpression());
		assertEquals("Total sum", copy.getResourceName() + " " + copy.description.get());
		assertTrue(f.isSimilar(copy));
	}
}
