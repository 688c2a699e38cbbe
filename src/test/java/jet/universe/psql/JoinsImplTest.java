/*
 * Tests how the join helper turns a query's tables and joins into SQL fragments. These are the
 * FROM text of outer joins, the comma list of tables outside it, the qualified select columns and
 * the WHERE conditions of self joins. Self joins put a generated alias into the plain table list
 * instead of the FROM text.
 */
package jet.universe.psql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;

class JoinsImplTest {
	/**
	 * Creates a table under schema dbo with the given columns and registers it in the query, so
	 * every created table shows up in the joined or non-joined list.
	 */
	static PsqlTable table(PsqlQuery q, String name, String... cols) {
		PsqlTable t = new PsqlTable(null, "dbo", name, name, null);
		for (String c : cols)
			t.getColumns().addElement(new PsqlColumn(t, c));
		q.getPsqlTablesVector().addElement(t);
		return t;
	}

	/**
	 * Joins column fc of from to column tc of to with '='; the two flags are set opposite,
	 * according to whether this is a self join.
	 */
	static PsqlJoin join(PsqlTable from, int fc, PsqlTable to, int tc, int type, boolean self) {
		return new PsqlJoin(from, (PsqlColumn) from.getColumns().get(fc), "=", to, (PsqlColumn) to.getColumns().get(tc), type, !self, self);
	}

	@Test
	void outerJoinsPlainTablesAndColumns() {
		PsqlQuery q = new PsqlQuery();
		PsqlTable a = table(q, "A", "id", "name"), b = table(q, "B", "id", "a_id"), c = table(q, "C", "b_id", "my col");
		table(q, "D", "x");
		JoinsImpl j = new JoinsImpl();
		j.setDbQuery(q);
		j.setSQLMapInfo(new SQLMapInfo());
		j.addPsqlJoin(join(a, 0, b, 1, PsqlJoin.LEFT_OUTER_JOIN, false));
		assertEquals("A LEFT JOIN B ON (A.id=B.a_id)", j.getJoinedTables());
		// Tables in no outer join are listed by name, separated by commas.
		assertEquals("C,D", j.getNon_JoinedTables());

		// a join added after a first read: the FROM text is read first, the other lists follow it
		j.addPsqlJoin(join(c, 0, b, 0, PsqlJoin.LEFT_OUTER_JOIN, false));
		// C is the left side of the new join, but B is already in the nested text, so the join is
		// written the other way round as a RIGHT JOIN on C.
		assertEquals("(A LEFT JOIN B ON (A.id=B.a_id)) RIGHT JOIN C ON (C.b_id=B.id)", j.getJoinedTables());
		assertEquals("D", j.getNon_JoinedTables());
		// Every column of every table is qualified by its table, and by default a name with a
		// space is wrapped in double quotes.
		assertEquals("A.id,A.name,B.id,B.a_id,C.b_id,C.\"my col\",D.x", j.getSelectedColumns());
		assertEquals("", j.getSelfJoinConditions());

		// The support info supplies the quote characters, so the column is then written in
		// brackets.
		j.setSupportInfo("[", "]", "");
		assertTrue(j.getSelectedColumns().contains("C.[my col]"));
	}

	@Test
	void selfJoinUnderFreshAlias() {
		PsqlQuery q = new PsqlQuery();
		PsqlTable e = table(q, "EMP", "id", "boss_id", "dept");
		JoinsImpl j = new JoinsImpl();
		j.setDbQuery(q);
		j.addPsqlJoin(join(e, 1, e, 0, PsqlJoin.INNER_JOIN, true));
		// The second copy of EMP gets the alias EMP100 and the join becomes a plain condition, not
		// part of the FROM text.
		assertEquals("EMP.boss_id=EMP100.id", j.getSelfJoinConditions());
		assertEquals("", j.getJoinedTables());
		assertEquals("EMP,EMP EMP100", j.getNon_JoinedTables());

		// outer-joined too: the joined text holds EMP, the plain list still declares the alias
		j.addPsqlJoin(join(e, 2, table(q, "DEPT", "id"), 0, PsqlJoin.LEFT_OUTER_JOIN, false));
		assertEquals("EMP LEFT JOIN DEPT ON (EMP.dept=DEPT.id)", j.getJoinedTables());
		// EMP moves into the joined text, but the aliased copy still has to be declared in the
		// plain list.
		assertEquals("EMP EMP100", j.getNon_JoinedTables());
	}
}
