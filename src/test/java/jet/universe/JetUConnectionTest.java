/*
 * Tests a connection's catalog of tables, views, file queries and procedures. Names are unique
 * without regard to case across one database, including entries of other connections and
 * database-level queries. Adding or removing a table or view is reported to the universe's editor.
 * The second test runs a JDBC connection against an in-memory H2 database to read column metadata
 * and to compare connection settings.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbColDesc;
import jet.universe.psql.FileQuery;
import toolkit.db.ProcInfo;
import toolkit.db.TableInfo;

class JetUConnectionTest {
	/**
	 * Collects the editor callbacks in call order, so the end of the first test can check exactly
	 * which changes reached the editor.
	 */
	private final List<String> told = new ArrayList<>();

	/**
	 * Builds universe, database and connection in that order. The connection finds its database
	 * through its parents, and the editor stub records add and remove calls instead of updating a
	 * view.
	 */
	private JetUJDBCConnection connection(String name) {
		JetUUniverse u = new JetUUniverse();
		u.editor = new JetUEditor() {
			public void addTableView(JetUTableView v, String db) {
				told.add("add " + v.getResourceName() + "@" + db);
			}

			public void removeTableView(String table, String db) {
				told.add("remove " + table + "@" + db);
			}
		};
		JetUDatabase db = new JetUDatabase("SalesDB", "");
		u.add(db);
		JetUJDBCConnection c = new JetUJDBCConnection(name, "");
		db.add(c);
		return c;
	}

	@Test
	void catalogOfTablesViewsQueriesAndProcedures() {
		JetUConnection c = connection("Conn1");
		JetUTableView orders = c.addTableView("Orders", new TableInfo(null, "PUBLIC", "ORDERS", 1));
		// Type 1 entries are counted by getTables and type 2 entries by getViews, as the size
		// checks below show.
		JetUTableView view = c.addTableView("V_Orders", 2, "CAT", "PUBLIC", "V_ORDERS");
		assertNotNull(view);
		// A resource name that differs only in case from Orders is refused with null.
		assertNull(c.addTableView("orders", 1, null, null, "X"));
		assertEquals(1, c.getTables().size());
		assertEquals(1, c.getViews().size());
		assertEquals(2, c.getTableViews().size());
		// Resource name lookup ignores case, but the view lookup does not find a table of that
		// name.
		assertSame(orders, c.GetTableByResourceName("ORDERS"));
		assertNull(c.GetViewByResourceName("Orders"));
		assertSame(orders, c.GetTableOrViewByRealName("orders"));
		// The three-part lookup ignores case in catalog, schema and name; a mismatched catalog
		// gives null.
		assertSame(view, c.getTableViewBy3PartName("cat", "public", "v_orders", 2));
		assertNull(c.getTableViewBy3PartName("other", null, "v_orders", 15));
		// ORDERS exists only as a type 1 entry, so asking for type 2 finds nothing.
		assertEquals(0, c.getTableViewsBy3PartName(null, null, "ORDERS", 2).size());

		JetUFileQuery q = c.addFileQuery("Q1", new FileQuery("select 1"));
		assertEquals("select 1", q.statement.get());
		assertNull(c.addFileQuery("q1", new FileQuery("select 2")));
		c.getDatabase().add(new JetUQuery("CQ", ""));
		// A query added directly to the database also reserves its name against file queries.
		assertNull(c.addFileQuery("cq", new FileQuery("select 2")));
		ProcInfo calc = new ProcInfo(null, "PUBLIC", "CALC", 1);
		JetUProcedure p = c.addProcedure("P1", calc);
		assertEquals("CALC", p.procName.get());
		// Procedures share the same namespace, so the table name ORDERS and the query name q1 are
		// both refused.
		assertNull(c.addProcedure("ORDERS", calc));
		assertNull(c.addProcedure("q1", calc));
		assertSame(p, c.getByResourceName("p1"));
		assertSame(q, c.GetFileQueryByResourceName("Q1"));

		// a second connection of the same database sees the first one's query names
		JetUConnection c2 = new JetUJDBCConnection("Conn2", "");
		c.getDatabase().add(c2);
		assertNull(c2.addFileQuery("P1", new FileQuery("select 3")));
		assertFalse(c2.addProcedure(new JetUProcedure("Q1", "", calc)));
		assertSame(q, c2.getByResourceName("q1"));
		// The connection's own name also resolves, to the connection itself.
		assertSame(c2, c2.getByResourceName("conn2"));

		assertTrue(c.removeTableView("Orders"));
		assertTrue(c.removeTableView(view));
		assertTrue(c.removeFileQUery("Q1"));
		assertTrue(c.removeProcedure("P1"));
		assertFalse(c.removeProcedure("P1"));
		assertEquals(0, c.getChildren().size());
		// Only table and view changes reach the editor. Adding reports the resource name and
		// removing reports the real table name.
		assertEquals(List.of("add Orders@SalesDB", "add V_Orders@SalesDB", "remove ORDERS@SalesDB",
				"remove V_ORDERS@SalesDB"), told);
	}

	@Test
	void jdbcConnectionReadsTheColumnsOfATable() throws Exception {
		// Named in-memory H2 database, which lives as long as the connection db stays open.
		String url = "jdbc:h2:mem:catalog";
		try (Connection db = DriverManager.getConnection(url, "sa", "")) {
			db.createStatement().execute("create table ORDERS(ID int, CUST_NAME varchar(20), AMT decimal(10,2))");
			JetUJDBCConnection c = connection("Conn1");
			c.drv.set("org.h2.Driver");
			c.url.set(url);
			c.user.set("sa");
			// Before connect no metadata can be read, so the table view is created with no field
			// children.
			assertEquals(0, c.addTableView("Closed", new TableInfo(null, "PUBLIC", "ORDERS", 1)).getChildren().size());
			c.connect();
			// With the space character, underscores in column names become spaces in the field
			// resource names, while fldName keeps the real column name, as in CUST_NAME and CUST
			// NAME.
			JetUTableView t = c.addTableView("Orders", new TableInfo(null, "PUBLIC", "ORDERS", 1), ' ');
			List<String> fields = new ArrayList<>();
			for (Object f : t.getChildren())
				fields.add(((JetUField) f).getResourceName() + "=" + ((JetUField) f).fldName.get());
			assertEquals(List.of("ID=ID", "CUST NAME=CUST_NAME", "AMT=AMT"), fields);
			Vector cols = c.getFieldsOfTable(null, "PUBLIC", "ORDERS");
			assertEquals(3, cols.size());
			assertEquals(Types.VARCHAR, ((DbColDesc) cols.elementAt(1)).getSqlType());
			// the name is no LIKE pattern: ORDERXLINE's column stays out
			db.createStatement().execute("create table ORDER_LINE(LINE_NO int); create table ORDERXLINE(OTHER_COL int)");
			assertEquals(1, c.getFieldsOfTable(null, "PUBLIC", "ORDER_LINE").size());

			// With the user cleared on both sides, the copy counts as pointing to the same
			// database, yet it has no open connection of its own and reads no fields.
			c.user.set(null);
			JetUJDBCConnection copy = (JetUJDBCConnection) c.createNew();
			assertTrue(copy.cnntToSameDB(c));
			assertNull(copy.getFieldsOfTable(null, "PUBLIC", "ORDERS"));
			copy.user.set("other");
			assertFalse(copy.cnntToSameDB(c));

			c.disconnect();
			assertNull(c.getFieldsOfTable(null, "PUBLIC", "ORDERS"));
			c.url.set("jdbc:nosuch:x");
			// An unknown URL makes connect throw instead of failing silently.
			assertThrows(SQLException.class, c::connect);
		}
	}
}
