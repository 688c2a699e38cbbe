/*
 * Tests QueryInfo by filling it through its add and set methods and reading each part back through
 * getters. The tests expect name lookups to ignore case, and a column given Integer.MIN_VALUE as
 * its index to be kept but never selected. Update methods are expected to change only entries that
 * already exist. Criteria, sub-links and tables are expected to compare equal, with equal hash
 * codes, when they differ only in letter case.
 */
package toolkit.db.api;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class QueryInfoTest {
	@Test
	void fillAndReadBack() {
		QueryInfo qi = new QueryInfo();
		qi.addTable("Orders", "ORDERS", "O", "dbo", "shop");
		qi.addColumn("OrderId", "ID", null, false, "orders", 0);
		// This index is expected to count for getSelectColumns(false) but not for
		// getSelectColumns(), which lets the test tell the two calls apart.
		qi.addColumn("Amount", "AMT", "java.math.BigDecimal", true, "Orders", Integer.MIN_VALUE + 1);
		qi.addColumn("Hidden", "H", null, false, "Orders", Integer.MIN_VALUE);
		qi.addQbeCriterion("amount", 1, ">100");
		qi.addSubLink("OrderId", "=", "5");
		qi.addOrderBy("amount", "DESC");
		qi.addParameter("P1", "x", "java.lang.String");
		qi.addFormula("F1", "@AMT*2", "AMT*2", false);
		qi.addJoin("OrderId", "=", "Amount", 1, true, false);
		qi.addAnd("ORDERS", "AMT", ">", "100", true);
		qi.setConnection("db", "org.h2.Driver", "jdbc:h2:mem:x", "sa", "pw", "net", "host", 1, 2, 3, 4, 5);

		TableInfo t = qi.getTables()[0];
		assertEquals("shop", t.getCatalogName());
		// Only OrderId (index 0) counts here: Amount is left out by its MIN_VALUE + 1 index,
		// Hidden by MIN_VALUE.
		assertEquals(1, qi.getSelectColumns().length);
		ColumnInfo[] sel = qi.getSelectColumns(false);
		assertEquals("Amount", sel[1].getMappingName());
		assertSame(t, sel[1].getTable());
		// Hidden still counts here, so unselected columns are kept.
		assertEquals(3, qi.getColumns().length);
		// The criterion sits at the position passed in, 1, and lowercase "amount" still finds the
		// Amount column.
		assertEquals(">100", qi.getQbes()[0].getCriteria().get(1));
		assertEquals("5", qi.getSubLinks()[0].getValue());
		assertEquals("DESC", qi.getOrderBys()[0].getAscOrDesc());
		// The order-by is expected to hold the very ColumnInfo found for Amount, not a copy.
		assertSame(sel[1], qi.getOrderBys()[0].getColumn());
		ParameterInfo p = qi.getParameters()[0];
		assertEquals("x java.lang.String", p.getValue() + " " + p.getValueClassName());
		assertEquals("AMT*2", qi.getFormulas()[0].getFacadeName());
		assertSame(sel[1], qi.getJoins()[0].getTo());
		assertEquals("AMT", qi.getAnds()[0].getVerbAndNoun());
		// The last connection argument, 5, is read back as the SQL log level.
		assertEquals(5, qi.getConnection().getSqlLogLevel());
		// getEntityByName searches columns, parameters and formulas, ignoring case.
		assertTrue(qi.getEntityByName("orderid") instanceof ColumnInfo);
		assertTrue(qi.getEntityByName("p1") instanceof ParameterInfo);
		assertTrue(qi.getEntityByName("f1") instanceof FormulaInfo);
		qi.addFormula("Net", "@AMT", false);
		assertTrue(qi.getEntityByName("Net") instanceof FormulaInfo);
		assertSame(sel[1], qi.getColumn("Amount"));
	}

	@Test
	void updatesAndCounters() {
		QueryInfo qi = new QueryInfo();
		qi.addColumn("A", "A", null, false, null, 0);
		qi.addColumn("B", "B", null, false, null, 1);
		// replacing B's index by "not selected" drops it from both counts
		qi.addColumn("b", "B", null, false, null, Integer.MIN_VALUE);
		assertEquals(1, qi.getSelectColumns().length);
		assertEquals(1, qi.getSelectColumns(false).length);
		qi.addParameter("p", "1", "java.lang.Integer");
		// "P" updates parameter "p", since the match ignores case; "nope" on the next line matches
		// nothing and changes nothing.
		qi.updateParameterValue("P", "2");
		qi.updateParameterValue("nope", "3");
		assertEquals("2", qi.getParameters()[0].getValue());
		qi.addSubLink("a", "=", "1");
		// A sub-link naming no known column is expected to be dropped, so only one remains.
		qi.addSubLink("missing", "=", "1");
		qi.updateSubLinkValue("A", "9");
		assertEquals(1, qi.getSubLinks().length);
		assertEquals("9", qi.getSubLinks()[0].getValue());
	}

	@Test
	void equalityOfCriteriaAndLinks() {
		QueryInfo a = new QueryInfo(), b = new QueryInfo();
		a.addColumn("Amt", "AMT", null, false, null, 0);
		b.addColumn("AMT", "amt", null, false, null, 0);
		a.addQbeCriterion("Amt", 0, "> 1");
		b.addQbeCriterion("Amt", 0, "> 1");
		a.addSubLink("Amt", "like", "x%");
		b.addSubLink("Amt", "LIKE", "X%");
		assertEquals(a.getQbes()[0], b.getQbes()[0]);
		// Equality of sub-links ignores case in both the operator ("like" and "LIKE") and the
		// value ("x%" and "X%").
		assertEquals(a.getSubLinks()[0], b.getSubLinks()[0]);
		assertEquals(a.getSubLinks()[0].hashCode(), b.getSubLinks()[0].hashCode());
		a.addTable("Orders", "ORDERS", "O", "dbo", "shop");
		b.addTable("ORDERS", "orders", "o", "DBO", "Shop");
		// All five table names differ only in case, so the tables are expected to be equal.
		assertEquals(a.getTables()[0], b.getTables()[0]);
		assertEquals(a.getTables()[0].hashCode(), b.getTables()[0].hashCode());
		b.addQbeCriterion("Amt", 1, "< 9");
		// The extra criterion at index 1 goes into the same QBE entry, which then no longer equals
		// a's.
		assertNotEquals(a.getQbes()[0], b.getQbes()[0]);
		b.addColumn("AMT", "amt", null, false, null, 1);
		b.addSubLink("Amt", "like", "x%");
		assertNotEquals(a.getSubLinks()[0], b.getSubLinks()[0]);
	}
}
