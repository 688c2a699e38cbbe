/*
 * Tests the WHERE clause parser and the SQL text built from report queries. Parsing replaces
 * column names with schema-qualified names, and it replaces parameters, SQL formulas and the user
 * name with quoted literals. Query and file query names become subquery statements. The resolved
 * statement writes joins and groups of search terms into FROM and WHERE text, and the chosen quote
 * character affects all of it.
 */
package jet.universe.psql;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;
import toolkit.db.sql.CritNode;
import toolkit.db.sql.WCParser;

class WhereClauseParserTest {
	/**
	 * Prefixes of qualified column names for the two tables, with the schema quoted because it
	 * contains a space.
	 */
	static final String O = "\"My Shop\".ORDERS.", I = "\"My Shop\".ITEMS.";
	final JetUDatabase db = new JetUDatabase("DS", "");
	final JetUJDBCConnection con = new JetUJDBCConnection("C1", "");
	final JetUFormula f1 = new JetUFormula("F1", "", "5", true, null);
	final PsqlTable orders = table("ORDERS", "ID", "AMT"), items = table("ITEMS", "ORDER_ID", "QTY");
	/**
	 * The shared query covers only ORDERS; the tests that need joins build their own query.
	 */
	final RptPsqlQuery q = query(orders);

	/**
	 * Qualified name pattern 1 leads to the schema.table.column form shown in the expected
	 * strings. The catalog views, formula F1 and parameters P1 and P2 are what the parser resolves
	 * names against.
	 */
	WhereClauseParserTest() {
		new JetUUniverse().add(db);
		db.add(con);
		con.qualifiedNamePattern.set(1);
		view("ORDERS", "ID", "AMT");
		view("ITEMS", "ORDER_ID", "QTY");
		db.add(f1);
		db.add(param("P1", "String", "x"));
		db.add(param("P2", "Integer", "3"));
		// The apostrophe in the user name has to be doubled when @UserID becomes a literal.
		q.setRptUserName("o'neil");
	}

	PsqlTable table(String name, String... cols) {
		PsqlTable t = new PsqlTable(null, "My Shop", name, name, null);
		for (String c : cols)
			t.getColumns().addElement(new PsqlColumn(t, c));
		return t;
	}

	void view(String name, String... fields) {
		JetUTableView v = con.addTableView(name, 1, null, "My Shop", name);
		for (String f : fields)
			v.add(new JetUField(f, "", f));
	}

	static JetUParameter param(String name, String type, String dflt) {
		JetUParameter p = new JetUParameter(name, "");
		p.valueType.set(type);
		p.defaultValue.set(dflt);
		return p;
	}

	/**
	 * Builds a query with double quote as identifier quote and no extra names to quote.
	 */
	RptPsqlQuery query(PsqlTable... tables) {
		RptPsqlQuery r = new RptPsqlQuery(db, con);
		r.setSupportInfo(new JetUJdbcSupportInfo("", "\"", ""));
		for (PsqlTable t : tables)
			r.getPsqlTablesVector().addElement(t);
		return r;
	}

	static Vector group(String[]... terms) {
		Vector g = new Vector();
		for (String[] t : terms)
			g.addElement(t);
		return g;
	}

	@Test
	void namesResolved() {
		// The third value lists names that also get quoted; amt matches AMT regardless of case, so
		// the output has "AMT".
		q.setSupportInfo(new JetUJdbcSupportInfo("", "\"", "amt"));
		CritNode n = new WhereClauseParser(0).parse(q,
				"AMT > 100 AND (P1 = 'x' OR ORDERS.ID IN (1,2)) AND @UserID = 'bob' AND F1 > 0 AND NOPE = 1");
		// AMT and ORDERS.ID are qualified, P1 becomes 'x' and the IN list gets spaces. @UserID
		// becomes 'o''neil'. F1 stays as text but is recorded as a formula, and the unknown NOPE
		// is left as written.
		assertEquals(O + "\"AMT\" > 100 AND ('x' = 'x' OR " + O + "ID IN (1, 2)) AND 'o''neil' = 'bob' AND F1 > 0 AND NOPE = 1",
				n.toString());
		assertTrue(q.getFormulaValuePairs().containsKey(f1));
		assertTrue(q.getMappingNameFormulaPairs().containsValue(f1));
	}

	@Test
	void subqueriesPutTheirStatement() {
		RptPsqlQuery q2 = query(items);
		q2.getSearchConditionGroups().addElement(group(new String[] { "ITEMS", "QTY", ">", "P2" }));
		db.add(new JetUQuery("Q2", "", q2));
		// @P2 is replaced by P2's default 3, but the same text inside a string literal is left as
		// it is.
		con.addFileQuery("FQ", new FileQuery("SELECT 1 FROM ITEMS WHERE QTY > @P2 AND NOTE <> '@P2'"));
		String sub = "SELECT " + I + "ORDER_ID," + I + "QTY FROM \"My Shop\".ITEMS WHERE " + I + "QTY > 3";
		// Q2 expands to its full statement including its own WHERE, with P2 resolved to 3; the
		// file query FQ expands to its text.
		assertEquals(O + "ID IN (" + sub + ") AND EXISTS (SELECT 1 FROM ITEMS WHERE QTY > 3 AND NOTE <> '@P2')",
				new WhereClauseParser(0).parse(q, "ORDERS.ID IN (Q2) AND EXISTS FQ").toString());
		assertEquals(1, q.getParameterValuePairs().size());
		assertEquals(2, q.getParameterObjectPairs().size());
	}

	@Test
	void resolvedStatementOfJoinedQuery() {
		RptPsqlQuery r = query(orders, items);
		r.setDistinct(true);
		r.getPsqlJoinsVector().addElement(new PsqlJoin(orders, new PsqlColumn(orders, "ID"), "=", items,
				new PsqlColumn(items, "ORDER_ID"), PsqlJoin.LEFT_OUTER_JOIN, true, false));
		r.getSearchConditionGroups().addElement(group(new String[] { "ORDERS", "AMT", ">", "100" }));
		assertEquals("SELECT DISTINCT " + O + "ID," + O + "AMT," + I + "ORDER_ID," + I + "QTY FROM \"My Shop\".ORDERS LEFT JOIN"
				+ " \"My Shop\".ITEMS ON (" + O + "ID=" + I + "ORDER_ID) WHERE " + O + "AMT > 100", r.getResolvedStatement());
	}

	@Test
	void formulasAndParametersAsSqlOrLocal() {
		// F2 is a SQL formula whose string value contains a quote; F3 is not a SQL formula, so it
		// keeps its name; P3 has an empty default.
		db.add(new JetUFormula("F2", "", "\"it's\"", true, null));
		db.add(new JetUFormula("F3", "", "AMT * 2", false, null));
		db.add(param("P3", "Integer", ""));
		CritNode n = new WhereClauseParser(0).parse(q, "@F1 = 5 AND @F2 = P1 AND @P3 IS NULL AND (F3 > 1 OR AMT < 0)");
		// F2 becomes 'it''s' with the quote doubled, the empty default of P3 becomes NULL, and @F1
		// becomes its value 5.
		assertEquals("5 = 5 AND 'it''s' = 'x' AND NULL IS NULL AND (F3 > 1 OR " + O + "AMT < 0)", n.toString());
		Hashtable values = new Hashtable();
		values.put(db.getParameterByResourceName("P2"), "7");
		// The map's 7 overrides P2's default, @p1 finds P1 regardless of case, and the unknown @X
		// is left unchanged.
		assertEquals("SELECT 1 WHERE 7 > 'x' AND @X", FileQuery.getResolvedStatement("SELECT 1 WHERE @P2 > @p1 AND @X", values,
				q.getUniverse(), "DS", con, null, null));
		// With this flag set, @F1 stays as written, while @UserID is still replaced.
		q.setJinfonetObjProtocal(true);
		n = new WhereClauseParser(0).parse(q, "@F1 = 5 OR @UserID = 'a'");
		assertEquals("@F1 = 5 OR 'o''neil' = 'a'", n.toString());
	}

	@Test
	void innerJoinsAndOredGroupsGoToWhere() {
		RptPsqlQuery r = query(orders, items);
		r.getPsqlJoinsVector().addElement(new PsqlJoin(orders, new PsqlColumn(orders, "ID"), "=", items,
				new PsqlColumn(items, "ORDER_ID"), PsqlJoin.INNER_JOIN, true, false));
		// Terms in one group are joined with AND and groups with OR. The term with a null table
		// name still resolves QTY to ITEMS.
		r.getSearchConditionGroups().addElement(group(new String[] { "ORDERS", "AMT", ">", "1" }, new String[] { null, "QTY", "=", "2" }));
		r.getSearchConditionGroups().addElement(group(new String[] { "ORDERS", "ID", "IS NULL", "" }));
		// An inner join becomes a comma list in FROM plus a condition in WHERE, placed before the
		// bracketed search groups.
		String s = "SELECT " + O + "ID," + O + "AMT," + I + "ORDER_ID," + I + "QTY FROM \"My Shop\".ORDERS,\"My Shop\".ITEMS WHERE "
				+ O + "ID=" + I + "ORDER_ID AND (" + O + "AMT > 1 AND " + I + "QTY = 2 OR " + O + "ID IS NULL)";
		assertEquals(s, r.getResolvedStatement());
		r.setSupportInfo(new JetUJdbcSupportInfo("", "`", ""));
		// Changing only the quote character changes every quoted identifier in the statement.
		assertEquals(s.replace('"', '`'), r.getResolvedStatement());
	}

	@Test
	void syntaxErrorGivesTheParsersError() {
		// An unclosed bracket passes on the parser's own syntax exception.
		assertThrows(WCParser.SyntaxException.class, () -> new WhereClauseParser(0).parse(q, "AMT > 100 AND (P1 = 'x'"));
	}
}
